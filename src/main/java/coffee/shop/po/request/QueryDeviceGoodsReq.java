/*
 * Holds the single field of a device goods query, the feed id.
 */
package coffee.shop.po.request;

/**
 * 查询设备商品请求
 */
public class QueryDeviceGoodsReq {

	private String feedId;

	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}
}
