/*
 * Looks up a device's goods in the background. It puts the first argument into a JSON request as
 * the feed id, posts it to the goods endpoint and parses the reply with Gson.
 */
package tp.device.coffee.task;

import android.os.AsyncTask;

import coffee.shop.po.request.QueryDeviceGoodsReq;
import coffee.shop.po.response.QueryDeviceGoodsRsp;

import com.clib.HttpClientUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import tp.device.CoffeeConstants;

public class QueryDeviceGoodsAsyncTask extends AsyncTask<String, Integer, QueryDeviceGoodsRsp> {

	private String TAG = QueryDeviceGoodsAsyncTask.class.getSimpleName();

	/**
	 * Any failure, whether in the network call or in parsing, is printed and becomes a null
	 * result.
	 */
	protected QueryDeviceGoodsRsp doInBackground(String... param) {
		try {
			// 请求内容
			QueryDeviceGoodsReq reqObj = new QueryDeviceGoodsReq();
			reqObj.setFeedId(param[0]);
			Gson gson = new Gson();
			String reqContent = gson.toJson(reqObj);

			// 接口调用
			String rspStr = HttpClientUtil.httpPostUTF8Content(CoffeeConstants.ASS_API.QUERY_DEVICE_GOODS, null, reqContent);

			// 解析结果
			Gson hrgson = new GsonBuilder().disableHtmlEscaping().create();
			return hrgson.fromJson(rspStr, QueryDeviceGoodsRsp.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Runs on the UI thread with the parsed response, which is null when the request failed.
	 */
	protected void onPostExecute(QueryDeviceGoodsRsp rspObj) {
		if (rspObj != null) {
			rspObj.getErrcode();
		}
	}
}
