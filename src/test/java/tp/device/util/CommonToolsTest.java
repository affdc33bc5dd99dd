/*
 * Checks CommonTools' device and app facts on a Robolectric application. Before anything is read,
 * the test sets the phone state permission, the device id and the package version through shadows.
 * It expects a 32-character uppercase hex UUID, a lowercase colon-separated MAC, and a 320 by 470
 * screen whose display height excludes the status bar.
 */
package tp.device.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonToolsTest {

	@Test
	public void tellsTheDeviceAndAppFacts() {
		// one instance a process: bound to the application of the test that made it first
		CommonTools tools = CommonTools.createInstance(RuntimeEnvironment.getApplication());
		Application app = (Application) tools.getAppContext();
		// Granted before the device id is set, so that getIMEI is allowed to read it.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		// Both version fields are set on the installed package info, and getVersionCode returns
		// the code as the string 21.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.1";
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 21;

		assertTrue(tools.getUUID().matches("[0-9A-F]{32}"));
		assertEquals("2.1", tools.getVersionName());
		assertEquals("21", tools.getVersionCode());
		assertTrue(tools.isApplicationInstalled(app.getPackageName()));
		assertFalse(tools.isApplicationInstalled("no.such.app"));
		// 320*470 is width*height of Robolectric's default display.
		assertEquals("320*470", tools.getDisplayMetrics());
		assertEquals(Build.VERSION.RELEASE, tools.getAndroidSystemVersion());
		assertEquals(Build.MODEL, tools.getPhoneModel());
		assertTrue(tools.getMacAddress().matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
		assertEquals("860000000000001", tools.getIMEI());

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		tools.setScreenParams(activity);
		assertEquals(320, tools.getScreenWidth());
		assertTrue(tools.getStatusBarHeight() > 0);
		// Display height is the screen height less the status bar, for example 470 minus a 25
		// pixel bar gives 445.
		assertEquals(470 - tools.getStatusBarHeight(), tools.getDisplayHeight());
		// countPixels(320) must give half of the 320 screen width, that is 160.
		assertEquals(tools.getScreenWidth() / 2, CommonTools.countPixels(320));
	}
}
