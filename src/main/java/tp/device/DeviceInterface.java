/*
 * Declares what a device implementation provides (secret, device record, name, attach info,
 * versions), along with shared message codes and a base Handler for UI updates. MyHandler shows a
 * short toast for WHAT_SHOW_TOAST messages and then passes every message, toast or not, to the
 * subclass's myHandleMessage. showMsg is how code on any thread asks for such a toast.
 */
package tp.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.List;

import tp.ass.device.po.Device;
import tp.manage.device.po.DeviceAttach;

/**
 * 硬件抽象接口
 *
 */
public interface DeviceInterface {

	/**
	 * 系统流
	 *
	 */
	static class SystemStream {
		/**
		 * These values are the same strings as TpDeviceConstants.StreamId.SYS_STREAM_CONFIG and
		 * SYS_DEVICE_UPGRADE.
		 */
		public static final String STREAM_CONFIG = "@stream_config";
		public static final String DEVICE_UPGRADE = "@device_upgrade";
	}
	
	static final int LOAD_DEVICE_SUCCESS = 0x01000000;
	static final int REPORT_DATA_SUCCESS = 0x00100000;
	static final int WHAT_EVENT_ONCONTROL = 0x00010000;
	static final int DOWNLOAD_UPGRADE_RESOURCE_SUCCESS = 0x00010001;
	
	/** 
	 * 显示toast
	 */
	static final int WHAT_SHOW_TOAST = 0x00020000;

	/**
	 * 启动
	 */
	public void startup();

	/**
	 * 获取产品密钥
	 * 
	 * @return
	 */
	public String getProductSecret();

	/**
	 * 返回设备信息
	 * 
	 * @return
	 */
	public Device getDevice();

	/**
	 * 设置设备，通常为web查询到的结果。
	 * 
	 * @param device
	 */
	public void setDevice(Device device);

	/**
	 * 返回设备名称；
	 * 
	 * @return
	 */
	public String getDeviceName();

	/**
	 * 返回设备附加信息
	 */
	public DeviceAttach getDeviceAttach();

	/**
	 * 版本号
	 * @return
	 */
	public List<Long> getVers();

	/**
	 * 返回主线程的handler
	 */
	public MyHandler getHandler();

    /**
     * UI更新Handler
     */
    public abstract class MyHandler extends Handler {

    	private Context context;

        /**
         * The context is kept only to build toasts.
         */
        public MyHandler(Context ctx) {
        	this.context=ctx;
        }
        public abstract void myHandleMessage(Message msg);

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // For toast messages msg.obj must be a String, because any other type makes the cast
            // below throw.
            if(msg.what == WHAT_SHOW_TOAST) {
            	String m = (String) msg.obj;
            	Toast.makeText(context, m, Toast.LENGTH_SHORT).show();
            }else if(msg.what == WHAT_EVENT_ONCONTROL) {
            }
            // Every message reaches this call, so subclasses also see WHAT_SHOW_TOAST after the
            // toast is shown.
            myHandleMessage(msg);
        }
        
        /**
         * The toast is queued rather than shown directly, so it appears on this handler's thread
         * whichever thread calls showMsg.
         */
        public void showMsg(String msg) {
            Message m = obtainMessage();
            m.obj = msg;
            m.what=WHAT_SHOW_TOAST;
            sendMessage(m);
        }
    }
}
