/*
 * Turns control streams into payment callbacks. onControl picks out "@notify" streams, and
 * onReceiveNotify parses their values into onPaySuccess or onPayFail, which the subclass
 * implements. onLoad starts the simulator through the adapter, which must have registered itself
 * first.
 */
package tp.device.coffee.event;

import java.util.List;

import tp.ass.device.web.response.TPResponse;
import tp.device.DeviceSimulator;
import tp.device.coffee.adapter.CoffeeDeviceInterfaceAdapter;

/**
 * 设备事件回调接口
 *
 */
public abstract class CoffeeDeviceEvent implements DeviceSimulator.DeviceEvent {
	
	private CoffeeDeviceInterfaceAdapter deviceInterface;
	
	public void setDeviceInterfaceAdapter(CoffeeDeviceInterfaceAdapter da) {
		this.deviceInterface=da;
	}
	
	/**
	 * 设备加载完成后启动模拟器
	 */
	@Override
	public void onLoad() {
		deviceInterface.getSimulator().startup();
	}

	@Override
	public void onControl(List<CtrlStream> data) {
		// Streams with any other id are ignored.
		for (CtrlStream cs : data) {
			if ("@notify".equals(cs.streamId)) {
				this.onReceiveNotify(cs.value);
			}
		}
	}

	private void onReceiveNotify(String notify) {
		if (notify != null && notify.length() > 0) {
			// For "pay_1_1001" the parts are pay, 1 and 1001, which calls onPaySuccess(1001);
			// "pay_-1_1001" calls onPayFail(1001). Any other status, and any parts after the
			// third, are ignored.
			String[] arr = notify.split("_");
			if (arr.length >= 3) {
				if (arr[0].equals("pay")) {
					// 订单号
					Long orderId = Long.parseLong(arr[2]);
					// 1-支付成功
					if (arr[1].equals("1")) {
						this.onPaySuccess(orderId);
					}
					// -1-支付失败
					else if (arr[1].equals("-1")) {
						this.onPayFail(orderId);
					}
				}

			}
		}
	}

	/**
	 * 支付成功
	 * 
	 * @param orderId
	 */
	public abstract void onPaySuccess(Long orderId);

	/**
	 * 支付失败
	 * 
	 * @param orderId
	 */
	public abstract void onPayFail(Long orderId);

	@Override
	public void onReportData(TPResponse wsdRsp) {
	}
}
