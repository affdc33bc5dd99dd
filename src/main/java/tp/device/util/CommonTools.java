/*
 * Process-wide helper that caches device and display facts. One instance is created on the first
 * request and then kept; the Context given at that point supplies the application context for all
 * later lookups. setScreenParams must be called with an Activity before the screen getters or
 * countPixels return anything but zero. The MAC, IMEI, version and display-size lookups are cached
 * once they produce a non-null value.
 */
package tp.device.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;
import java.util.UUID;

/**
 * 摘要：提供一些通用方法
 */
@SuppressLint("DefaultLocale")
public class CommonTools {

	/**
	 * All three factory methods share this instance; only the first call constructs it, and any
	 * context passed afterwards is ignored.
	 */
	private static CommonTools mInstance = null;

	/**
	 * 获取一个实例化对象
	 * 
	 * @param context
	 * @return
	 */
	public static CommonTools createInstance(Context context) {
		if (mInstance == null) mInstance = new CommonTools(context);
		return mInstance;
	}

	/**
	 * 获取已经实例好的对象
	 * 
	 * @return
	 */
	public static CommonTools getInstance() {
		// If this method runs first, the instance has no context. getContentResovler then returns
		// null, the other context-based lookups would dereference null, and a later call with a
		// context does not replace the instance.
		if (mInstance == null) mInstance = new CommonTools();
		return mInstance;
	}

	public static CommonTools getInstance(Context mAppContext) {
		if (mInstance == null) mInstance = new CommonTools(mAppContext);
		return mInstance;
	}

	private ContentResolver mContentResolver = null;
	private Context mAppContext = null;
	/**
	 * This field is static so the static countPixels can read it without an instance.
	 */
	private static int mScreenWidth = 0;
	private int mScreenHeight = 0;
	private int mDisplayHeight = 0;
	private int mStatusBarHeight = 0;
	private String mMacAddress = null;
	private String mGuid = null;
	private String mIMEI = null;
	private String mVersionName = null;
	private String mVersionCode = null;
	private String mDisplayMetrics = null;
	private int mDensityDpi = 0;

	private long mMainThreadId = 0;

	private CommonTools() {
	}

	private CommonTools(Context context) {
		// The application context is kept instead of the caller's, so the singleton does not keep
		// an Activity alive.
		this.mAppContext = context.getApplicationContext();
		this.mDensityDpi = mAppContext.getResources().getDisplayMetrics().densityDpi;
		// Records the id of the constructing thread, which is the main thread only if the first
		// factory call is made there.
		this.mMainThreadId = Thread.currentThread().getId();
	}

	public long getMainThreadId() {
		return mMainThreadId;
	}

	/**
	 * 销毁
	 */
	public void destroy() {
	}

	/**
	 * 获取Context上下文
	 */
	public Context getAppContext() {
		return mAppContext;
	}

	/**
	 * 获取ContentResolver
	 */
	public ContentResolver getContentResovler() {
		if (mAppContext == null) return null;
		if (mContentResolver == null) {
			mContentResolver = mAppContext.getContentResolver();
		}
		return mContentResolver;
	}

	/**
	 * 截取屏幕相关参数
	 * 
	 * @param activity
	 */
	public void setScreenParams(Activity activity) {
		mScreenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		mScreenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// When the visible frame starts at 0, the status bar height is read instead from the
		// framework's internal dimension resource by reflection; if that fails it stays 0.
		mStatusBarHeight = rect.top;
		if (mStatusBarHeight == 0) {
			@SuppressWarnings("rawtypes")
			Class c;
			try {
				c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				mStatusBarHeight = activity.getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// For a 1920-pixel screen and a 72-pixel status bar this gives 1848.
		mDisplayHeight = mScreenHeight - mStatusBarHeight;
	}

	public int getScreenWidth() {
		return mScreenWidth;
	}

	public int getScreenHeight() {
		return mScreenHeight;
	}

	public int getStatusBarHeight() {
		return mStatusBarHeight;
	}

	public int getDisplayHeight() {
		return mDisplayHeight;
	}

	public void setDisplayHeight(int height) {
		mDisplayHeight = height;
	}

	/**
	 * 设置手机全屏高度
	 * 
	 * @param height
	 */
	public void setStatusBarHeight(int height) {
		mScreenHeight = height;
	}

	public String getMacAddress() {
		// A null result is not cached, so the lookup runs again on the next call.
		if (mMacAddress != null) return mMacAddress;
		WifiManager wifiManager = (WifiManager) mAppContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		mMacAddress = wifiInfo.getMacAddress();
		return mMacAddress;
	}

	public String getIMEI() {
		if (mIMEI != null) return mIMEI;
		TelephonyManager telephonyManager = (TelephonyManager) mAppContext.getSystemService(Context.TELEPHONY_SERVICE);
		mIMEI = telephonyManager.getDeviceId();
		return mIMEI;
	}

	/**
	 * 生成GUID
	 */
	@SuppressLint("DefaultLocale")
	public String getUUID() {
		// The result is 32 uppercase hexadecimal characters.
		return UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
	}

	/**
	 * 获取当前的版本号
	 */
	public String getVersionCode() {
		if (mVersionCode != null) return mVersionCode;
		try {
			PackageManager packageManager = mAppContext.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(mAppContext.getPackageName(), 0);
			// On failure the field stays null, so null is returned and the next call tries again.
			mVersionCode = String.valueOf(packInfo.versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mVersionCode;
	}

	/**
	 * 获取当前版本名称
	 */
	public String getVersionName() {
		if (mVersionName != null) return mVersionName;
		try {
			PackageManager packageManager = mAppContext.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(mAppContext.getPackageName(), 0);
			mVersionName = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mVersionName;
	}

	/**
	 * 通过包名判断应用是否已经安装
	 * 
	 * @param packageName
	 * @return
	 */
	public boolean isApplicationInstalled(String packageName) {
		PackageInfo packageInfo = null;
		try {
			// getPackageInfo throws when the package is not installed, and that exception ends up
			// here as a false result.
			packageInfo = mAppContext.getPackageManager().getPackageInfo(packageName, 0);
		} catch (Exception e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	public String getDisplayMetrics() {
		if (mDisplayMetrics != null) return mDisplayMetrics;
		DisplayMetrics metric = mAppContext.getResources().getDisplayMetrics();
		if (metric == null) return "unknown";
		int width = metric.widthPixels;
		int height = metric.heightPixels;
		// For a 1080 by 1920 display this caches "1080*1920"; a zero size returns "unknown"
		// without caching, so the next call retries.
		if (width > 0 && height > 0) {
			mDisplayMetrics = width + "*" + height;
		} else {
			return "unknown";
		}
		return mDisplayMetrics;
	}

	public String getAndroidSystemVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public String getPhoneModel() {
		return android.os.Build.MODEL;
	}

	public static int countPixels(float size) {
		// Scales a size designed for a 640-pixel-wide layout to the current screen width, rounding
		// to the nearest integer. For example, 32 on a 1280-pixel screen gives 32*1280/640 + 0.5 =
		// 64.5, which truncates to 64. Before setScreenParams runs the width is 0, so the result
		// is 0.
		return (int) (size * mScreenWidth / 640.0f + 0.5);
	}
}
