/*
 * Couples a coffee device's event callbacks to a DeviceSimulator. The constructor builds the
 * simulator, registers itself with the event object, then starts a background query. When that
 * query loads, the event's onLoad calls back through getSimulator to start the simulator.
 */
package tp.device.coffee.adapter;

import android.content.Context;

import java.util.List;

import tp.ass.device.po.Device;
import tp.device.DeviceInterface;
import tp.device.DeviceSimulator;
import tp.device.coffee.event.CoffeeDeviceEvent;
import tp.manage.device.po.DeviceAttach;

/**
 * 
 * 设备接口
 * 
 */
public class CoffeeDeviceInterfaceAdapter implements DeviceInterface {

	private CoffeeDeviceInterfaceAdapter me=this;
	private Device device;
	private Context ctx;
	private MyHandler handler;
	private DeviceSimulator simu;
	private CoffeeDeviceEvent de;

	public CoffeeDeviceInterfaceAdapter(Context ctx, MyHandler handler, CoffeeDeviceEvent de) {
		this.ctx=ctx;
		this.handler=handler;
		this.de=de;
		
		// getDeviceName returns a constant, so it can be used here before the remaining fields are
		// set.
		this.simu = new DeviceSimulator(ctx, de, me, getDeviceName());
		
		// This registration must come before startup(), because onLoad reaches the simulator
		// through this reference and would find it unset if the query finished first.
		this.de.setDeviceInterfaceAdapter(me);
		
		// 查询设备
		this.startup();
	}

	public DeviceSimulator getSimulator() {
		return simu;
	}
	
	/**
	 * 启动
	 */
	public void startup() {
		// The query runs on a new thread, so the constructor returns without waiting for it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				simu.query();
			}
		}).start();
	}
	/**
	 * 返回产品密钥
	 */
	public String getProductSecret() {
		return "YOUR_PRODUCT_SECRET";
	}

	/**
	 * 返回设备对像
	 */
	public Device getDevice() {
		return device;
	}

	/**
	 * 设置设备对象
	 */
	public void setDevice(Device device) {
		this.device = device;
	}

	/**
	 * 返回设备类型标识
	 */
	public String getDeviceName() {
		return "coffee";
	}

	/**
	 * 返回DEVICE-ATTACH
	 */
	public DeviceAttach getDeviceAttach() {
		DeviceAttach da=new DeviceAttach();
		da.setCompCode("WSD");
		return da;
	}

	/**
	 * 返回各版本号
	 * 
	 */
	public List<Long> getVers() {
		return null;
	}

	/**
	 * 返回UI主线程处理对象
	 */
	public MyHandler getHandler() {
		return handler;
	}
}
