/*
 * Runs the coffee device library under Robolectric against a local cloud server started once for
 * the class. Each test builds a CoffeeDeviceInterfaceAdapter, which loads its device on
 * construction, then waits through await for handler messages. The handler records every message
 * code in whats, while the event records paid and failed order ids. Control streams are injected
 * by posting to the publish path and reach the app through the device's polling.
 */
package tp.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Message;


import com.clib.HttpClientUtil;

import java.net.BindException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudServer;
import coffee.shop.po.response.QueryDeviceGoodsRsp;
import tp.device.DeviceSimulator.DeviceEvent.CtrlStream;
import tp.device.coffee.adapter.CoffeeDeviceInterfaceAdapter;
import tp.device.coffee.event.CoffeeDeviceEvent;
import tp.device.coffee.task.QueryDeviceGoodsAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CoffeeDeviceTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Synchronized lists, since the handler and event callbacks may add entries from threads other
	 * than the test's.
	 */
	private final List<Integer> whats = Collections.synchronizedList(new ArrayList<>());
	private final List<Long> paid = Collections.synchronizedList(new ArrayList<>());
	private final List<Long> failed = Collections.synchronizedList(new ArrayList<>());

	private final DeviceInterface.MyHandler handler = new DeviceInterface.MyHandler(ctx) {
		@Override
		public void myHandleMessage(Message msg) {
			whats.add(msg.what);
		}
	};

	private final CoffeeDeviceEvent event = new CoffeeDeviceEvent() {
		@Override
		public void onPaySuccess(Long orderId) {
			paid.add(orderId);
		}

		@Override
		public void onPayFail(Long orderId) {
			failed.add(orderId);
		}
	};

	@BeforeClass
	public static void startServer() throws Exception {
		// tp.device.ip holds host:port, and the part after the colon is the port. A BindException
		// is taken to mean a server already listens there, so it is ignored.
		String ip = System.getProperty("tp.device.ip");
		try {
			CloudServer.start(Integer.parseInt(ip.substring(ip.indexOf(':') + 1)));
		} catch (BindException alreadyRunning) {
		}
	}

	private void await(BooleanSupplier done) throws InterruptedException {
		// Waits up to 200 rounds of 25 ms, about five seconds. Each round idles the main looper so
		// queued handler messages are delivered. The final idle and assert fail the test if the
		// condition never held.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	private CoffeeDeviceInterfaceAdapter loadDevice() throws InterruptedException {
		CoffeeDeviceInterfaceAdapter adapter = new CoffeeDeviceInterfaceAdapter(ctx, handler, event);
		// No call starts the load here; waiting for LOAD_DEVICE_SUCCESS relies on the constructor
		// doing it.
		await(() -> whats.contains(DeviceInterface.LOAD_DEVICE_SUCCESS));
		return adapter;
	}

	private void publish(String did, String streams) throws Exception {
		// Sent without headers, since the local server asks for TP_KEY only on device queries.
		HttpClientUtil.httpPostUTF8Content(TpDeviceConstants.getPublishDatapointPath(did), null, streams);
	}

	@Test
	public void startsTheDeviceAndKeepsItsDidUnderItsName() throws Exception {
		String did = loadDevice().getDevice().getDid();
		// The did must be stored under the device name coffee, and a second adapter must load the
		// same did.
		assertEquals(did, ctx.getSharedPreferences(TpDeviceConstants.SP_FILE, 0).getString("coffee", null));
		// Cleared so the next await waits for the second load's message rather than seeing the
		// first one's.
		whats.clear();
		assertEquals(did, loadDevice().getDevice().getDid());
	}

	@Test
	public void paymentNoticesReachTheApp() throws Exception {
		String did = loadDevice().getDevice().getDid();
		// Two notices in one publish. Per the asserts, pay_1_1001 records order 1001 as paid and
		// pay_-1_1002 records 1002 as failed.
		publish(did, "[{\"streamId\":\"@notify\",\"value\":\"pay_1_1001\"},{\"streamId\":\"@notify\",\"value\":\"pay_-1_1002\"}]");
		await(() -> whats.contains(DeviceInterface.WHAT_EVENT_ONCONTROL));
		assertEquals(Arrays.asList(1001L), paid);
		assertEquals(Arrays.asList(1002L), failed);
	}

	@Test
	public void otherStreamsAndMalformedNoticesChangeNothing() {
		List<CtrlStream> streams = new ArrayList<>();
		// A non-notify stream, a notice without an order id, empty and null values, another action
		// and status 0 must each record nothing.
		for (String[] s : new String[][] { { "@stock", "pay_1_7" }, { "@notify", "pay_1" }, { "@notify", "" },
				{ "@notify", "refund_1_7" }, { "@notify", "pay_0_7" }, { "@notify", null } }) {
			CtrlStream cs = new CtrlStream();
			cs.streamId = s[0];
			cs.value = s[1];
			streams.add(cs);
		}
		// Called directly, with no server or looper involved, so no await is needed.
		event.onControl(streams);
		assertTrue(paid.isEmpty() && failed.isEmpty());
	}

	@Test
	public void aRefusedDeviceQueryShowsItsMessageAndLoadsNothing() throws Exception {
		CoffeeDeviceInterfaceAdapter adapter = new CoffeeDeviceInterfaceAdapter(ctx, handler, event) {
			@Override
			public String getProductSecret() {
				// An empty secret makes the server refuse the device query with the message
				// missing TP_KEY.
				return "";
			}
		};
		await(() -> whats.contains(DeviceInterface.WHAT_SHOW_TOAST));
		assertEquals("missing TP_KEY", ShadowToast.getTextOfLatestToast());
		assertNull(adapter.getDevice());
		// Only the toast code arrives: because query returns on a refusal, LOAD_DEVICE_SUCCESS is
		// never sent.
		assertEquals(Arrays.asList(DeviceInterface.WHAT_SHOW_TOAST), whats);
	}

	@Test
	public void queriesTheDeviceGoods() throws Exception {
		String did = loadDevice().getDevice().getDid();
		// The feed id is the device's did. The server accepts only dids registered by a device
		// query and answers with three goods.
		QueryDeviceGoodsRsp rsp = new QueryDeviceGoodsAsyncTask().execute(did).get();
		assertEquals(0, rsp.getErrcode());
		assertEquals(3, rsp.getData().size());
		assertNotNull(rsp.getData().get(0).name);
		assertTrue(new QueryDeviceGoodsAsyncTask().execute("no-such-feed").get().getErrcode() != 0);
	}

	@Test
	public void showMsgShowsAToastAndHandsTheMessageOn() throws Exception {
		handler.showMsg("hello");
		await(() -> whats.contains(DeviceInterface.WHAT_SHOW_TOAST));
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		// The five message codes must all differ, or the handler could not tell its messages
		// apart.
		assertEquals(5, new HashSet<>(Arrays.asList(DeviceInterface.LOAD_DEVICE_SUCCESS, DeviceInterface.REPORT_DATA_SUCCESS,
				DeviceInterface.WHAT_EVENT_ONCONTROL, DeviceInterface.DOWNLOAD_UPGRADE_RESOURCE_SUCCESS, DeviceInterface.WHAT_SHOW_TOAST)).size());
	}

	@Test
	public void everyServerUrlIsBuiltFromTheHostSetting() {
		// Both API paths are built from the same host:port property the server was started on.
		String host = "http://" + System.getProperty("tp.device.ip");
		assertEquals(host + "/coffee-ass/v1/shop/device/goods", CoffeeConstants.ASS_API.QUERY_DEVICE_GOODS);
		assertEquals(host + "/coffee-ass/v2/deviceapi/device/datapoint/subscribe", TpDeviceConstants.getSubscribeDatapointPath());
	}
}
