/*
 * Links one named device to the cloud over JSON POSTs made by post. query must come first: it
 * finds or creates the device's did, registers it, and on success stores the returned Device in
 * the DeviceInterface, posts LOAD_DEVICE_SUCCESS and calls onLoad. startup then polls the
 * subscribe path on a daemon thread, sending that stored Device each time. Each non-empty stream
 * list goes to both the event and the handler, so both see it on the polling thread's schedule.
 */
package tp.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.clib.HttpClientUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import tp.ass.device.po.Device;
import tp.ass.device.web.response.TPResponse;
import tp.device.util.CommonTools;

/**
 * 设备模拟器: the device's link to the cloud server
 */
public class DeviceSimulator {

	/**
	 * 设备事件
	 */
	public interface DeviceEvent {

		/**
		 * 控制流
		 */
		class CtrlStream {
			public String streamId;
			public String value;
		}

		void onLoad();

		void onControl(List<CtrlStream> data);

		void onReportData(TPResponse wsdRsp);
	}

	private final Gson gson = new Gson();
	private Context ctx;
	private DeviceEvent event;
	private DeviceInterface di;
	private String deviceName;

	public DeviceSimulator(Context ctx, DeviceEvent event, DeviceInterface di, String deviceName) {
		this.ctx = ctx;
		this.event = event;
		this.di = di;
		this.deviceName = deviceName;
	}

	/**
	 * 查询设备: the did kept under the device name, made when there is none
	 */
	public void query() {
		try {
			SharedPreferences sp = ctx.getSharedPreferences(TpDeviceConstants.SP_FILE, Context.MODE_PRIVATE);
			// The did is keyed by deviceName, so each named device keeps one did across runs and
			// only its first query creates one.
			String did = sp.getString(deviceName, null);
			if (did == null) {
				did = CommonTools.getInstance(ctx).getUUID();
				// commit writes at once, so the did is saved before the network call, and a failed
				// query reuses it on the next try.
				sp.edit().putString(deviceName, did).commit();
			}
			TPResponse<Device> rsp = post(TpDeviceConstants.getQueryDevicePath(did), di.getDeviceAttach(),
					new TypeToken<TPResponse<Device>>() {});
			// On a refusal, only the server's errmsg is shown. The device is not set,
			// LOAD_DEVICE_SUCCESS is not sent and onLoad does not run.
			if (rsp.getErrcode() != TpDeviceConstants.RSP_SUCCESS) {
				di.getHandler().showMsg(rsp.getErrmsg());
				return;
			}
			di.setDevice(rsp.getData());
			di.getHandler().sendEmptyMessage(DeviceInterface.LOAD_DEVICE_SUCCESS);
			event.onLoad();
		} catch (Exception e) {
			e.printStackTrace();
			di.getHandler().showMsg(e.getMessage());
		}
	}

	/**
	 * 启动: subscribes to the device's control streams about once a second
	 */
	public void startup() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						TPResponse<List<DeviceEvent.CtrlStream>> rsp = post(TpDeviceConstants.getSubscribeDatapointPath(),
								di.getDevice(), new TypeToken<TPResponse<List<DeviceEvent.CtrlStream>>>() {});
						List<DeviceEvent.CtrlStream> streams = rsp.getData();
						// A missing or empty list means nothing was queued since the last poll, so
						// no event fires.
						if (rsp.getErrcode() == TpDeviceConstants.RSP_SUCCESS && streams != null && !streams.isEmpty()) {
							event.onControl(streams);
							di.getHandler().obtainMessage(DeviceInterface.WHAT_EVENT_ONCONTROL, streams).sendToTarget();
						}
					} catch (Exception e) {
						// Errors are only logged, so one failed poll does not stop the loop.
						e.printStackTrace();
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						// An interrupt during the pause ends the thread. Being a daemon, it does
						// not keep the process alive otherwise.
						return;
					}
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	private <T> T post(String url, Object body, TypeToken<T> type) throws Exception {
		// Every call sends the product secret under HEADER_TP_KEY. The TypeToken keeps the generic
		// answer type that Gson needs, which a plain class literal would lose.
		Map<String, String> headers = Collections.singletonMap(TpDeviceConstants.HEADER_TP_KEY, di.getProductSecret());
		String rsp = HttpClientUtil.httpPostUTF8Content(url, headers, gson.toJson(body));
		return gson.fromJson(rsp, type.getType());
	}
}
