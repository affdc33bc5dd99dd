/*
 * Gathers the service addresses and device constants in one place. The host comes from the
 * "tp.device.ip" system property, with a built-in default. Each static getter joins the protocol,
 * service host, a fixed API path and the caller's identifier into a full URL.
 */
package tp.device;

import android.os.Environment;

public class TpDeviceConstants {
	public static class StreamId {
		public static String SYS_STREAM_CONFIG = "@stream_config";
		public static String SYS_DEVICE_UPGRADE = "@device_upgrade";
		public static String SUGGEST_TIMERE = "@timer";
	}
	
	/**
	 * The property is read once at class initialisation, so changing it later does not affect the
	 * derived host strings.
	 */
	public static final String ip = System.getProperty("tp.device.ip", "203.0.113.10");
	public static final String assWebHost = ip + "/coffee-ass";
	public static final String TCP_PORT = "16666";
	public static final String PROTOCAL = "http://";
	public static final String cdnHost = ip + "/coffee-cdn";
	
	/**
	 * resPath is appended as given, so it needs a leading "/" to land under the coffee-cdn path.
	 */
	public static String getResourceHttpPath(String resPath) {
		return PROTOCAL + cdnHost + resPath;
	}

	/**
	 * 上传文件
	 */
	public static String getDeviceUploadPath(String fileType) {
		return PROTOCAL + assWebHost + "/v2/deviceapi/device/upload/" + fileType;
	}

	/**
	 * DID查询
	 */
	public static String getQueryDevicePath(String did) {
		// The did is appended without encoding; for did "abc" the result is PROTOCAL + assWebHost
		// + "/v2/deviceapi/device/did/abc".
		return PROTOCAL + assWebHost + "/v2/deviceapi/device/did/" + did;
	}

	/**
	 * 上报数据
	 */
	public static String getReportDatapointPath(String did) {
		return PROTOCAL + assWebHost + "/v2/deviceapi/device/" + did
				+ "/datapoint";
	}

	/**
	 * 告警数据上报
	 */
	public static String getWarnDatapointPath(String did) {
		return PROTOCAL + assWebHost + "/v2/deviceapi/device/" + did + "/warndata";
	}

	/**
	 * 激活
	 */
	public static String getDeviceActivatePath() {
		return PROTOCAL + assWebHost + "/v2/deviceapi/device/activate";
	}
	
	/**
	 * 升级检查
	 */
	public static String getDeviceUpgradeCheckPath() {
		return PROTOCAL + assWebHost + "/v2/deviceapi/device/upgrade/check";
	}
	
	/**
	 * 数据点发布(控制某个或多个数据点)
	 */
	public static String getPublishDatapointPath(String did) {
		return PROTOCAL + assWebHost + "/v2/deviceapi/device/" + did
				+ "/datapoint/publish";
	}

	/**
	 * 数据点订阅
	 */
	public static String getSubscribeDatapointPath() {
		return PROTOCAL + assWebHost + "/v2/deviceapi/device/datapoint/subscribe";
	}

	/**
	 * 获取资源
	 */
	public static String getResource(String resUuid) {
		return "http://" + assWebHost + "/v2/resource/" + resUuid + "/query";
	}

	/**
	 * 请求头TP_KEY
	 */
	public static String HEADER_TP_KEY = "TP_KEY";
	
	/**
	 * 成功返回
	 */
	public static final int RSP_SUCCESS = 0;
	
	/**
	 * 设备版本
	 */
	public static final int DEFAULT_VERSIOIN = 2;
	public static final int VER_1 = 1;
	public static final int VER_2 = 2;
	
	/**
	 * This path is evaluated once, when the class loads, from the external storage directory at
	 * that moment.
	 */
	public static final String SDCARD_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tpdevice/";
	public static final String SP_FILE = "spfile";
	
	/**
	 * Unlike the other constants these two are mutable, so any code can change the shared size
	 * values.
	 */
	public static int qrWidth = 250;
	public static int qrHeight = 250;
}
