/*
 * Builds the shop endpoint URLs once, at class load, by appending "/v1" and a fixed path to the
 * protocol and service host taken from TpDeviceConstants.
 */
package tp.device;

public class CoffeeConstants {
	
	/**
	 * URI_PATH
	 */
	private static String ASS_PREFIX_API = TpDeviceConstants.PROTOCAL + TpDeviceConstants.assWebHost + "/v1";

	/**
	 * uri path
	 */
	public static class ASS_API {
		public static String MAKE_ORDER = ASS_PREFIX_API + "/shop/makeorder";
		public static String QUERY_DEVICE_GOODS = ASS_PREFIX_API + "/shop/device/goods";
		public static String APPLY_REFUND = ASS_PREFIX_API + "/shop/refund/apply";
	}
	
}
