/*
 * Holds the did the cloud gives back for a queried device.
 */
package tp.ass.device.po;

/**
 * 设备: the device as the cloud server knows it
 */
public class Device {

	private String did;

	public String getDid() {
		return did;
	}
}
