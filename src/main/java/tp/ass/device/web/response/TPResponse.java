/*
 * Envelope for every cloud answer; with no setters, its fields are filled only when Gson parses
 * JSON into it.
 */
package tp.ass.device.web.response;

/**
 * The cloud server's answer: errcode (0 = success), errmsg and data
 */
public class TPResponse<T> {

	private int errcode;
	private String errmsg;
	private T data;

	public int getErrcode() {
		return errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public T getData() {
		return data;
	}
}
