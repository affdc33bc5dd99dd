/*
 * Goods query answer: a TPResponse whose data lists goods, each with id, name and price.
 */
package coffee.shop.po.response;

import java.util.List;

import tp.ass.device.web.response.TPResponse;

/**
 * 查询设备商品结果: the goods of the device
 */
public class QueryDeviceGoodsRsp extends TPResponse<List<QueryDeviceGoodsRsp.Goods>> {

	public static class Goods {
		public long id;
		public String name;
		public long price;
	}
}
