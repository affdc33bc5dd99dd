package tp.manage.device.po;

/**
 * 设备附加信息, sent with the device query
 */
public class DeviceAttach {

	private String compCode;

	public void setCompCode(String compCode) {
		this.compCode = compCode;
	}
}
