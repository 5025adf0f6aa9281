/*
 * Drives DeviceInfo getters through Robolectric shadows of Android services and checks the
 * formatted strings they return. A fresh Activity per test supplies the Context and the
 * TelephonyManager shadow that the imsi and netType helpers write to before calling the getter.
 * Within a test, order matters: getIMSIInfo and getNetType are called first because later
 * getProvider and getNetInfo assertions read what they leave behind.
 */
package com.fendevik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import java.util.Arrays;
import java.util.UUID;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 2 to 12. DeviceInfo is a singleton whose provider and netInfo outlive a test, so each test
 * sets what it reads first.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

	private final DeviceInfo info = DeviceInfo.getInstance();
	private Activity activity;
	private ShadowTelephonyManager telephony;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
	}

	/**
	 * Sets the subscriber id on the shadow, then returns what getIMSIInfo derives from the whole
	 * telephony state.
	 */
	private String imsi(String subscriberId) {
		telephony.setSubscriberId(subscriberId);
		return info.getIMSIInfo(activity);
	}

	private String netType(int type, int subType) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type installs no active network, so the getter sees null NetworkInfo.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED));
		return info.getNetType(activity);
	}

	@Test
	public void systemIdentity() {
		ShadowBuild.setVersionRelease("15");
		ShadowBuild.setModel("Pixel 9");
		ShadowBuild.setBrand("google");
		assertEquals("15", info.getOS());
		assertEquals("Pixel 9", info.getDeviceName());
		// getModel is expected to return the brand and getDeviceName the model, as asserted here.
		assertEquals("google", info.getModel());
		assertEquals(Build.DISPLAY, info.getOSEx());
		assertEquals(35, info.getSDKVer());
		assertEquals(System.getProperty("os.version"), info.getKernelVersion());
		// The CPU string must not be the fallback value and must end with a space.
		assertTrue(!info.getCPUInfo().equals("其它") && info.getCPUInfo().endsWith(" "));
		assertTrue(info.getClock().matches("\\d+|其它"));
		// An empty model makes getDeviceName return the fallback value.
		ShadowBuild.setModel("");
		assertEquals("其它", info.getDeviceName());
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void screenSizeIsHeightByWidth() {
		// At mdpi one dp is one pixel, so a 480dp by 800dp screen is 480 by 800 pixels, reported
		// height first as "800*480".
		assertEquals("800*480", info.getPhonePixels(activity));
	}

	@Test
	public void networkTypeSetsProviderAndNetInfo() {
		imsi("460011234567890");
		assertEquals("WiFi", netType(ConnectivityManager.TYPE_WIFI, 0));
		assertEquals("联通/WiFi", info.getNetInfo());

		imsi("460001234567890");
		// With a 46000 IMSI, EDGE and HSDPA keep that carrier string, but CDMA switches both
		// netInfo and getProvider to another carrier, so the subtype can override the IMSI.
		assertEquals("2G", netType(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
		assertEquals("移动/GSM", info.getNetInfo());
		assertEquals("3G", netType(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSDPA));
		assertEquals("移动/TD-SCDMA", info.getNetInfo());
		assertEquals("2G", netType(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_CDMA));
		assertEquals("电信/CDMA", info.getNetInfo());
		assertEquals("电信", info.getProvider());

		// With no IMSI, the carrier comes only from the subtype: UMTS and EVDO_A each give their
		// own, while LTE and no network give the fallback for both parts.
		imsi(null);
		assertEquals("3G", netType(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS));
		assertEquals("联通/WCDMA", info.getNetInfo());
		assertEquals("联通", info.getProvider());
		assertEquals("3G", netType(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EVDO_A));
		assertEquals("电信", info.getProvider());
		assertEquals("其它", netType(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
		assertEquals("其它", netType(-1, 0));
		assertEquals("其它/其它", info.getNetInfo());
	}

	@Test
	public void imsiFallsBackAndMapsPrefixToCarrier() {
		// A non-empty subscriber id is returned unchanged, and prefix 46007 maps to the same
		// carrier string as 46000.
		assertEquals("460071234567890", imsi("460071234567890"));
		assertEquals("移动", info.getProvider());

		telephony.setSimState(TelephonyManager.SIM_STATE_READY);
		telephony.setSimOperator("46006");
		// An empty subscriber id with a ready SIM falls back to the SIM operator.
		assertEquals("46006", imsi(""));
		assertEquals("联通", info.getProvider());

		telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		telephony.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		// With the SIM absent, a CDMA phone yields the fixed "46003" even though no operator was
		// set.
		assertEquals("46003", imsi(null));
		assertEquals("电信", info.getProvider());

		telephony.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		telephony.setNetworkOperator("46005");
		// A GSM phone with the SIM absent uses the network operator; an empty one ends in the
		// fallback for both IMSI and provider.
		assertEquals("46005", imsi(null));
		assertEquals("电信", info.getProvider());

		telephony.setNetworkOperator("");
		assertEquals("其它", imsi(null));
		assertEquals("其它", info.getProvider());
	}

	@Test
	public void memory() {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		// 1073741824 bytes divided by 1024 twice gives "1024M".
		memoryInfo.availMem = 1073741824L;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
		assertEquals("1024M", info.getAvailMemory(activity));
		String total = info.getTotalMemory(activity);
		assertTrue(total.matches("\\d+M") && !total.equals("0M"));
	}

	@Test
	public void storage() {
		// ShadowStatFs uses 4096-byte blocks: 2560 blocks are 10485760 bytes or "10M" total, and
		// 1280 available blocks give "5M".
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 2560, 0, 1280);
		assertEquals("5M", info.getAvailableInternalMemorySize());
		assertEquals("10M", info.getTotalInternalMemorySize());

		// External storage: 768 blocks give "3M" total and 512 give "2M" available, but only while
		// the state is mounted; unmounted gives "0M" for both.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 768, 0, 512);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals("2M", info.getAvailableExternalMemorySize());
		assertEquals("3M", info.getTotalExternalMemorySize());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals("0M", info.getAvailableExternalMemorySize());
		assertEquals("0M", info.getTotalExternalMemorySize());
	}

	private static PackageInfo app(String name, int flags) {
		PackageInfo packageInfo = new PackageInfo();
		packageInfo.packageName = "com.example." + name;
		packageInfo.applicationInfo = new ApplicationInfo();
		packageInfo.applicationInfo.packageName = packageInfo.packageName;
		packageInfo.applicationInfo.nonLocalizedLabel = name;
		packageInfo.applicationInfo.flags = flags;
		return packageInfo;
	}

	@Test
	public void appLists() {
		shadowOf(activity.getPackageManager()).installPackage(app("Notes", 0));
		shadowOf(activity.getPackageManager()).installPackage(app("Dialer", ApplicationInfo.FLAG_SYSTEM));
		String installed = info.getPhoneInstallPackage(activity).toString();
		// The Notes app appears by its label, while the FLAG_SYSTEM app is left out.
		assertTrue(installed, installed.contains("{\"Name\":\"Notes\"}") && !installed.contains("Dialer"));

		RunningServiceInfo service = new RunningServiceInfo();
		service.process = "com.example.sync";
		service.pid = 42;
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setServices(Arrays.asList(service));
		shadowOf(am).setProcesses(Arrays.asList(new RunningAppProcessInfo("com.example.main", 7, null)));
		assertEquals("[{\"Name\":\"com.example.sync\",\"ID\":42}]", info.getRunningServicesInfo(activity).toString());
		assertEquals("[{\"Name\":\"com.example.main\",\"ID\":7}]", info.getRunningProcessesInfo(activity).toString());
	}

	@Test
	public void deviceIdFallsBackToMacAddress() {
		telephony.setDeviceId("123");
		telephony.setSimSerialNumber("456");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
		// The expected UUID takes the ANDROID_ID hash as the high 64 bits and packs the device id
		// hash into the high half and the SIM serial hash into the low half of the low 64 bits.
		UUID expected = new UUID("abc".hashCode(), ((long) "123".hashCode() << 32) | ("456".hashCode() & 0xffffffffL));
		assertEquals(expected.toString(), info.getUUID(activity));

		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setMacAddress("aa:bb:cc:dd:ee:ff");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
		// With no device id, getUUID returns the Wi-Fi MAC address instead.
		telephony.setDeviceId(null);
		assertEquals("aa:bb:cc:dd:ee:ff", info.getUUID(activity));
	}

	@Test
	public void timeInAppAddsNothingOnFirstCall() throws Exception {
		// Zeroing both static fields makes the next call the first one, which adds nothing and
		// returns 0.
		ReflectionHelpers.setStaticField(DeviceInfo.class, "lastTime", 0L);
		ReflectionHelpers.setStaticField(DeviceInfo.class, "totalTime", 0L);
		assertEquals(0L, info.getCurrentDate());
		Thread.sleep(50);
		long total = info.getCurrentDate();
		// At least the 50 ms slept must be counted; the 10000 bound still fails on a large total.
		assertTrue(String.valueOf(total), total >= 50 && total < 10000);
	}

	@Test
	public void rootCheck() {
		assertEquals("UnRoot", info.IsRoot());
	}

	@Test
	public void deviceType() {
		// No phone radio gives one device-type string and a GSM phone another.
		telephony.setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		assertEquals("平板电脑", info.getDeviceType(activity));
		telephony.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		assertEquals("手机", info.getDeviceType(activity));
	}

	@Test
	public void sound() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		shadowOf(audio).setStreamMaxVolume(15);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		// 7 of a 15 maximum is 0.4666, reported as "46%", so the fraction is truncated, not
		// rounded.
		assertEquals("46%", info.getVolumeInfo(activity));
		String[] modes = {"静音", "振动", "响铃"};
		// The ringer mode constants run 0, 1, 2 for silent, vibrate and normal, so each indexes
		// its expected string in modes.
		for (int mode = AudioManager.RINGER_MODE_SILENT; mode <= AudioManager.RINGER_MODE_NORMAL; mode++) {
			audio.setRingerMode(mode);
			assertEquals(modes[mode], info.getRingMode(activity));
		}
	}
}
