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
		public static String MAKE_ORDER = new StringBuilder().append(ASS_PREFIX_API).append("/shop/makeorder").toString();
		public static String QUERY_DEVICE_GOODS = new StringBuilder().append(ASS_PREFIX_API).append("/shop/device/goods").toString();
		public static String APPLY_REFUND = new StringBuilder().append(ASS_PREFIX_API).append("/shop/refund/apply").toString();
	}
	
}
