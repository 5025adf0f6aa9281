/*
 * Gathers device, network, carrier, memory, storage, audio and usage facts and returns most of
 * them as display strings. When a system call or /proc read fails, it returns a fallback instead:
 * 其它, 0M, 0, UnknownUUID or a null JSON array. Callers share one instance through getInstance.
 * getIMSIInfo sets imsi and provider, getNetType reads provider and may overwrite it while setting
 * netInfo, and getProvider and getNetInfo only return what those calls last stored. So getIMSIInfo
 * and then getNetType must run before the getters show anything but the defaults.
 */
package com.fendevik.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfo {

	/**
	 * Created lazily by getInstance and returned on every later call.
	 */
	private static DeviceInfo instance = null;
	/**
	 * Wall-clock time of the previous getCurrentDate call, starting at 0. Because it starts at 0,
	 * the first call sees a gap far above one day and adds nothing.
	 */
	private static long lastTime = 0;
	/**
	 * Running sum of the gaps between getCurrentDate calls that did not exceed maxIntervalMillis.
	 */
	private static long totalTime = 0;
	/**
	 * One day, 86400000 ms. A gap longer than this between two getCurrentDate calls adds nothing
	 * to the total.
	 */
	private long maxIntervalMillis = DateUtils.DAY_IN_MILLIS;//间隔时间大于一天时不累计
	/**
	 * Carrier label shared by getIMSIInfo and getNetType. It stays 其它 until one of them recognises
	 * a carrier.
	 */
	private String provider="其它";
	/**
	 * Last carrier code found by getIMSIInfo, or 其它. getIMSIInfo compares its prefix against the
	 * carrier table.
	 */
	private String imsi="其它";
	/**
	 * Written only by getNetType as carrier/technology, for example 联通/WCDMA, and returned
	 * unchanged by getNetInfo.
	 */
	private String netInfo="其它/其它";
	/**
	 * 获取DeviceInfo单例
	 */
	public static synchronized DeviceInfo getInstance() {
		// The method is synchronized, so two threads calling for the first time cannot each build
		// their own instance.
		if (instance != null) {
			return instance;
		}
		instance = new DeviceInfo();
		return instance;
	}
	
	/**
	 * The constructor is private, so getInstance is the only way to obtain an object and the
	 * shared carrier fields exist only once.
	 */
	private DeviceInfo(){
		
	}

	
	/**
	 * 读取/proc/version 文件的第三个字段（内核版本）
	 */
	public String getKernelVersion() {
		String result = null;
		String filePath = "/proc/version";
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader(filePath);
			if (fr != null) {
				try {
                    br = new BufferedReader(fr, 8 * 1024);
                    String str = br.readLine();
                    // The first line looks like "Linux version 4.14.117 ...", and splitting on
                    // whitespace puts the version number at index 2, here 4.14.117.
                    String[] vstr = str.split("\\s+");
                    result = vstr[2];
                    // A failed read yields 其它 instead of a partial value.
                    if(result==null || result.equals("")){
                    	result="其它";
                    }
                } catch (IOException e) {
                	result = "其它";
                }
			}
		} catch (IOException e) {
			// This handler catches a failure to open the file, while the inner handler covers a
			// failure while reading it.
			result = "其它";
		} finally {
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException localIOException) {
				}
			}
			if (br != null) {
				try {
					br.close();
				} catch (IOException localIOException1) {
				}
			}
		}
		return result;
	}

	/**
	 * 获取android的版本号
	 */
	public String getOS() {
		String result = null;
		try {
			result = android.os.Build.VERSION.RELEASE;
			// Build fields can be empty on some builds, so an empty value is turned into the
			// shared fallback like a missing one.
			if(result==null || result.equals("")){
		    	result="其它";
		    }
		} catch (Exception localException) {
			result = "其它";
		}
		return result;
	}

	/**
	 * 获取手机型号
	 */
	public String getDeviceName() {
		String result = null;
		try {
			result = android.os.Build.MODEL;
			if(result==null || result.equals("")){
		    	result="其它";
		    }
		} catch (Exception localException) {
			result = "其它";
		}
		return result;
	}
	
	/**
	 * 获取手机品牌
	 */
	public String getModel() {
		String result = null;
		try {
			result = android.os.Build.BRAND;
			if(result==null || result.equals("")){
		    	result="其它";
		    }
		} catch (Exception localException) {
			result = "其它";
		}
		return result;
	}
	
	/**
	 * 获取系统版本信息
	 */
	public String getOSEx() {
		String result = null;
		try {
			result = android.os.Build.DISPLAY;
			if(result==null || result.equals("")){
		    	result="其它";
		    }
		} catch (Exception localException) {
			result = "其它";
		}
		return result;
	}

	/**
	 * 获取CPU信息（/proc/cpuinfo 第一行）
	 */
	public String getCPUInfo() {
		String filePath = "/proc/cpuinfo";
		String result = "";
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader(filePath);
			if (fr != null) {
				br = new BufferedReader(fr, 8192);
                String str = br.readLine();
                // Words 0 and 1 are the field name and the colon. For "Processor : AArch64
                // Processor rev 4" the loop builds "AArch64 Processor rev 4 " with a trailing
                // space.
                String[] fields = str.split("\\s+");
                for (int i = 2; i < fields.length; i++) { 
                	result = result + fields[i] + " ";  
                }
                // result starts as "" and is never null here, so this only fires when the line has
                // fewer than three words.
                if(result==null || result.equals("")){
        	    	result="其它";
        	    }
			} 
		} catch (IOException localIOException) {
			result = "其它";
		} finally {
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException localIOException1) {
				}
			}
			if (br != null) {
				try {
					br.close();
				} catch (IOException localIOException2) {
				}
			}
		}
		return result;
	}
	
	/**
	 * 获取CPU频率
	 */
	public String getClock(){
		FileReader fr = null;
		BufferedReader br = null;
		String result = null;
		try{
			fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");  
            br = new BufferedReader(fr);  
            String text = br.readLine();
            // The file holds kHz, and shifting right by 10 divides by 1024. For example, 1500000
            // becomes 1464, roughly MHz.
            result = Integer.toString((Integer.parseInt(text.trim())>>10));
            if(result==null || result.equals("")){
    	    	result="其它";
    	    }
		}catch(Exception ex){
           	result="其它";
        }finally{
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException localIOException1) {
				}
			}
			if (br != null) {
				try {
					br.close();
				} catch (IOException localIOException2) {
				}
			}
		}
		return result;
	}

	/**
	 * 获取系统SDK版本
	 */
	public int getSDKVer() {
		int result=0;
		try {
			String strOSVer = "";
			strOSVer = android.os.Build.VERSION.RELEASE;
			// For these oldest releases the level is parsed from the SDK string. If that parse
			// fails, result stays 0, the same value returned when anything else throws.
			if (strOSVer.startsWith("1.5") || strOSVer.startsWith("1.1")) {
				try {
					result = Integer.parseInt(android.os.Build.VERSION.SDK);
				} catch (NumberFormatException nfe) {
					// DO NOTHING
				}
			} else {
				result = android.os.Build.VERSION.SDK_INT;
			}
		} catch (Exception ex) {
			result=0;
		}
		return result;
	}
	
	/**
	 * 获取当前设备分辨率
	 */
	public String getPhonePixels(Activity activity) {
		int width = 0;
		int height = 0;
		String result = null;
		try {
			// SDK 13 and above read the height through reflection. Where getRawHeight is missing
			// (SDK 17 on) or throws, the height comes from getRealMetrics.
			int SDKVer = getSDKVer();
			// getMetrics supplies the width in all cases. It also supplies the height below SDK
			// 13, which includes the 0 that getSDKVer returns on failure.
			DisplayMetrics dm = new DisplayMetrics();   
			Display display = activity.getWindowManager().getDefaultDisplay();   

			display.getMetrics(dm);     

			width = dm.widthPixels;
			if (SDKVer < android.os.Build.VERSION_CODES.HONEYCOMB_MR2)
				height = dm.heightPixels;
			else if (SDKVer == android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
				try {
	                Method mt = display.getClass().getMethod("getRealHeight");
	                height = (Integer) mt.invoke(display);
	            } catch (Exception e) {
	            }
			}
            else if(SDKVer > android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
                try {
                    Method mt = display.getClass().getMethod("getRawHeight");
                    height = (Integer) mt.invoke(display);
                } catch (Exception e) {
                    DisplayMetrics real = new DisplayMetrics();
                    display.getRealMetrics(real);
                    height = real.heightPixels;
                }
            }
			// The height comes first in the output, so a 1080-wide, 1920-high screen gives
			// "1920*1080". If no branch set the height, it stays 0.
			result = Integer.toString(height) + "*" + Integer.toString(width);

		} catch (Exception localException) {
			result = "其它";
		}
		return result;
	}
	
	/**
	 * 获取连接当前网络类型和运营商
	 */
	public String getNetType(Activity activity) {
		String result = null;
		try {
			// Each branch sets both the returned type and netInfo. Some branches also correct
			// provider, so this depends on provider having been set by getIMSIInfo beforehand.
			ConnectivityManager conMan = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = conMan.getActiveNetworkInfo();
			if (null == activeNetInfo) {//没有网络
				result = "其它";
				this.netInfo = "其它/其它";
			} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) { //WiFi
	            result = "WiFi";
	            this.netInfo = this.provider+"/WiFi";
	        } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) { //移动网络
	        	int subType = activeNetInfo.getSubtype();
	            // CDMA is treated as proof of 电信, so provider is overwritten even if getIMSIInfo
	            // had found another carrier.
	            if (subType == TelephonyManager.NETWORK_TYPE_CDMA) {
	            	result = "2G";
	            	this.netInfo = "电信/CDMA";
	            	if (!this.provider.equals("电信")) {
	            		this.provider = "电信";
	            	}
	            } else if ((subType == TelephonyManager.NETWORK_TYPE_GPRS) || (subType == TelephonyManager.NETWORK_TYPE_EDGE)) {
	            	result = "2G";
	            	// GPRS and EDGE keep whatever carrier provider already holds, for example
	            	// 移动/GSM, or 其它/GSM if none was found.
	            	this.netInfo = this.provider+"/GSM";
	            } else if ((subType == TelephonyManager.NETWORK_TYPE_EVDO_A) || (subType == TelephonyManager.NETWORK_TYPE_EVDO_0)
	                 || (subType == TelephonyManager.NETWORK_TYPE_EVDO_B)) {
	            	result = "3G";
	            	this.netInfo = "电信/CDMA";
	            	if (!this.provider.equals("电信")) {
	            		this.provider = "电信";
	            	}
	            } else if ((subType == TelephonyManager.NETWORK_TYPE_HSDPA) || (subType == TelephonyManager.NETWORK_TYPE_UMTS)
						|| (subType == TelephonyManager.NETWORK_TYPE_HSUPA)) {
	            	result = "3G";
	            	// These UMTS-family subtypes map to 移动/TD-SCDMA only when the carrier is
	            	// already 移动. Otherwise they map to 联通/WCDMA, and an unknown carrier is
	            	// promoted to 联通 while a known one is kept.
	            	if (this.provider.equals("移动")) {
	            		this.netInfo = "移动/TD-SCDMA";
	            	} else {
	            		this.netInfo = "联通/WCDMA";
	            		if (this.provider.equals("其它")) {
	            			this.provider = "联通";
	            		}
	            		result = "3G";
	            	}
	            } else {
	            	result = "其它";
	            	this.netInfo = "其它/其它";
	            }
	        } else {
	        	result = "其它";
	        	this.netInfo = "其它/其它";
	        }
		} catch (Exception e) {
            result = "其它";
            this.netInfo = "其它/其它";
        }
		return result;
	}
	
	/**
	 * 获取运营商(中国移动 中国联通 中国电信)
	 */
	public String getProvider() {
		// The value reflects the last getIMSIInfo or getNetType call. Before either runs it is 其它.
		return this.provider;
	}
	
	
	/**
	 * 获取网络和运营商
	 */
	public String getNetInfo() {
		return this.netInfo;
	}
	
	
	/**
	 * 获取可用内存值
	 */
	public String getAvailMemory(Activity activity) {
		String result = "0M";
		try {
			ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			// Shifting right by 20 turns bytes into whole MiB, so 3221225472 available bytes gives
			// 3072M.
			long megabytes = (mi.availMem >> 20);
			result = megabytes+"M";
		} catch (Exception localException) {
			result = "0M";
		} 
		return result;
	}
	
	/**
	 * 获取总内存
	 */
	public String getTotalMemory(Activity activity) {
		String filePath = "/proc/meminfo";
		String result = "0M";
		FileReader fr = null;
		BufferedReader br = null;
		long totalMemory=0;
		try {
			fr = new FileReader(filePath);
			if (fr != null) {
				br = new BufferedReader(fr, 8192);
                String str = br.readLine();
                // The first line of /proc/meminfo reads like "MemTotal: 2048000 kB". Field 1 is in
                // kB, and shifting right by 10 gives 2000M.
                String[] fields = str.split("\\s+");
                totalMemory = Integer.parseInt(fields[1]) >> 10;
                result=totalMemory + "M";
			} 
		} catch (Exception localIOException) {
			result = "0M";
		} finally {
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException localIOException1) {
				}
			}
			if (br != null) {
				try {
					br.close();
				} catch (IOException localIOException2) {
				}
			}
		}
		return result;
	}
	
	/**
	 * 获取应用列表
	 */
	public JSONArray getPhoneInstallPackage(Activity activity) {
		// result stays null only if the package query throws before the array is created. A
		// failure during the loop returns the entries added so far.
		JSONArray result = null;
		try {
			 PackageManager pm =  activity.getPackageManager();
			 List<PackageInfo> installedPackages = pm.getInstalledPackages( 
					 0);
			 result = new JSONArray();
			 JSONObject deviceObject = null;
			 String appName = null;
			 int pkCount = installedPackages.size();
			 for (int i = 0; i < pkCount; i++) { 
				 PackageInfo packageInfo = installedPackages.get(i); 
			     //得到应用名 
			     appName =  packageInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString(); 
			     // Packages with the system flag are skipped, so only user-installed app labels
			     // reach the array, each as {"Name": label}.
			     if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) { //非系统应用 
			    	 deviceObject = new JSONObject(); 
			    	 deviceObject.put("Name", appName);
				     result.put(deviceObject);
			     } 
			 } //循环结束   
			} catch (Exception localException) {
			} 
		return result;
	}
	
	
	/**
	 * 获取正在运行的服务列表
	 */
	public JSONArray getRunningServicesInfo(Activity activity) {
		JSONArray result = null;
		try {
			result = new JSONArray();
			JSONObject serviceObject = null;
		    ActivityManager myManager =(ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		    // The platform is asked for at most 100 services, so the array never holds more than
		    // 100 entries.
		    List<RunningServiceInfo> runningServices = myManager.getRunningServices(100);
		    for(RunningServiceInfo servInfo : runningServices){        
		    	serviceObject = new JSONObject(); 
		    	serviceObject.put("Name", servInfo.process);
		    	serviceObject.put("ID", servInfo.pid); 
		    	result.put(serviceObject);
		    }
		} catch (Exception localException) {
		} 
	    return result;
	}
	
	/**
	 * 获取正在运行的进程列表
	 */
	public JSONArray getRunningProcessesInfo(Activity activity) {
		JSONArray result = null;
		try {
			
			result = new JSONArray();
			JSONObject processObject = null;
		    ActivityManager myManager =(ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		    // Each process is stored as {"Name": processName, "ID": pid}. A failure partway
		    // through returns what was collected so far.
		    List<RunningAppProcessInfo> runningProcesses = myManager.getRunningAppProcesses();
		    for(RunningAppProcessInfo processInfo : runningProcesses){        
		    	processObject = new JSONObject(); 
		    	processObject.put("Name", processInfo.processName);
		    	processObject.put("ID", processInfo.pid); 
		    	result.put(processObject);
		    }
		} catch (Exception localException) {
		} 
	    return result;
	}
	
	
	/**
	 * 获取IMSI或运营商代码，并据此设置运营商(中国移动 中国联通 中国电信)
	 */
	public String getIMSIInfo(Activity activity) {
		try {
			// First stage: the subscriber ID. A missing or empty ID resets both imsi and provider
			// to 其它, so the later checks only need to test for that pair.
			try {
				TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
				imsi = tm.getSubscriberId();
				if(imsi==null || imsi.equals("")){
		        	imsi="其它";
		        	provider="其它";
		        }
			} catch (Exception ex) {
				imsi="其它";
	        	provider="其它";
			}
			// Second stage, tried only when the first found nothing: the SIM operator code, and
			// only when the SIM reports ready. With the SIM in any other state, imsi stays 其它.
			if(imsi.equals("其它") && provider.equals("其它")){
				try {
					 TelephonyManager telManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		             int simState = telManager.getSimState();
		             if (simState == TelephonyManager.SIM_STATE_READY) { 
		            	 imsi = telManager.getSimOperator();
		            	 if(imsi==null || imsi.equals("")){
		 		        	imsi="其它";
		 		        	provider="其它";
		 		        }
		            } 
		         }catch (Exception ex) {
		        	 imsi="其它";
		        	 provider="其它";
		         }
			}
			// Third stage: a CDMA phone is assumed to be 电信 and gets the fixed code 46003. Other
			// phone types fall back to the network operator code.
			if(imsi.equals("其它") && provider.equals("其它")){
				try {
					 TelephonyManager telManager  = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		             int phoneType = telManager.getPhoneType(); 
		             if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {  
		            	 imsi = "46003";
		            	 provider="电信";
		             } else { 
		            	 imsi = telManager.getNetworkOperator();
		             } 
		             if(imsi==null || imsi.equals("")){
		 		        	imsi="其它";
		 		        	provider="其它";
		 		     }
		         }catch (Exception ex) {
		        	 imsi="其它";
		        	 provider="其它";
		         }
			}
		}catch (Exception ex) {
    		imsi="其它";
        	provider="其它";
		}
		try {
			// The leading five digits are matched against a fixed prefix table. Prefixes outside
			// the table leave provider as it was, so a value set by the 46003 branch or by
			// getNetType survives. For example, a code starting 46001 sets 联通.
			if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
				provider="移动";
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
				provider="联通";
			} else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
				provider="电信";
			}
		} catch (Exception e) {
		}
		return imsi;
	}
	
	
	/**
	 * 获取UUID
	 */
	public String getUUID(Activity activity) {
		String results = "UnknownUUID";
		try {
			final TelephonyManager tm = (TelephonyManager) activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
			final String tmDevice, tmSerial, androidId;
			tmDevice = tm.getDeviceId();
			if(tmDevice==null || tmDevice.equals("")){
				results = getMacAddress(activity);
				return results;
			}
			// Concatenating with "" turns a null serial or Android ID into the text "null", so
			// hashCode below never sees null.
			tmSerial = "" + tm.getSimSerialNumber();
			androidId = "" + android.provider.Settings.Secure.getString(activity.getContentResolver(),   android.provider.Settings.Secure.ANDROID_ID);
			// The Android ID hash forms the high 64 bits, sign-extended from int. The device ID
			// hash fills the upper half of the low 64 bits, and the serial hash, masked to
			// unsigned, fills the lower half. The same three inputs always give the same UUID.
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
			results = deviceUuid.toString();
			if(results==null || results.equals("")){
				results = "UnknownUUID";
	        }
		}catch (Exception ex) {
			// Both an empty device ID and any exception fall back to the MAC address. That method
			// returns UnknownUUID when it fails as well.
			results = getMacAddress(activity);
		}
		return results;
	}
	
	/**
	 * 获取mac物理地址
	 */
	public String getMacAddress(Activity activity) {
		String result = null;
		try{
			 WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE); 
		     WifiInfo info = wifi.getConnectionInfo(); 
		     // A null address makes the following equals call throw, and the catch then returns
		     // UnknownUUID, the same as for an empty one.
		     result = info.getMacAddress(); 
		     if(result.equals("")){
		    	 result = "UnknownUUID";
		     }
		} catch (Exception ex) {
			result = "UnknownUUID";
		}
		return result;
	}

	/**
	 * 获取从进入应用到现在的使用时长
	 */
	public long getCurrentDate() {
		try {
			long curTime = System.currentTimeMillis();
			// For example, calls at 10:00:00 and 10:01:00 add 60000 ms to the total. Two calls 25
			// hours apart add nothing but still move lastTime forward.
			long interval = curTime - lastTime;
			//间隔时间大于一天时不累计
			if (interval > maxIntervalMillis) {
				interval = 0;
			}
			lastTime = curTime;
			// lastTime and totalTime are static and shared, and this method is not synchronized,
			// so they are updated without locking.
			totalTime = totalTime+interval;
		} catch (Exception localException) {
		}
		return totalTime;
	}
	
	/**
	 * 判断是否root过
	 */
	public String IsRoot() {
		boolean rooted = false;
		String result = null;
		// The device counts as rooted if an su file exists in any one of these five directories.
		// Otherwise the result is UnRoot.
		String[] suDirs = { "/system/bin/", "/system/xbin/", "/system/sbin/","/sbin/", "/vendor/bin/" };
		try {
			for (int j = 0; j < suDirs.length; j++) {
				File suFile = new File(suDirs[j] + "su");
				if (suFile.exists()) {
					rooted = true;
				}
			}
		} catch (Exception localException) {
		}

		if (rooted) {
			result = "Root";
		} else {
			result = "UnRoot";
		}
		return result;
	}
	
	/**
	 * 内部可用存储空间
	 */
	@SuppressWarnings("deprecation")
	public  String getAvailableInternalMemorySize() {
		long availableSize = 0;
		try {
		    File path = Environment.getDataDirectory(); 
		    StatFs stat = new StatFs(path.getPath()); 
		    long blockSize = stat.getBlockSize(); 
		    long availableBlocks = stat.getAvailableBlocks(); 
		    // The multiplication runs before the shift. For example, 262144 blocks of 4096 bytes
		    // is 1073741824 bytes, which shifted right by 20 gives 1024M.
		    availableSize = availableBlocks * blockSize>>20;
		} catch (Exception e) {
			availableSize = 0;
		}
		return Long. toString(availableSize)+"M";
	}
	
	/**
	 * 内部总存储空间
	 */
	@SuppressWarnings("deprecation")
	public  String getTotalInternalMemorySize() {
		long totalSize = 0;
		try {
            File path = Environment.getDataDirectory(); 
            StatFs stat = new StatFs(path.getPath()); 
            long blockSize = stat.getBlockSize(); 
            long totalBlocks = stat.getBlockCount(); 
            // Same arithmetic as the available-space method, but with the total block count of the
            // data partition.
            totalSize = totalBlocks * blockSize>>20;
        } catch (Exception e) {
        	totalSize = 0;
        }
		return Long. toString(totalSize)+"M";
	}
	
    /**
     * An exception counts as not mounted, so both external-size methods then report 0M.
     */
    private static boolean isExternalStorageMounted() {
        try {
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) { 
        }
	    return false;
	}
	
    /**
     * 外部存储可用空间
     */
    @SuppressWarnings("deprecation")
	public  String getAvailableExternalMemorySize() {
    	long availableSize = 0;
        try {
            // When storage is not mounted, the method does not touch the storage path and reports
            // 0M.
            if (isExternalStorageMounted()) {
            	File path = Environment.getExternalStorageDirectory();
            	StatFs stat = new StatFs(path.getPath());
            	long blockSize = stat.getBlockSize();
            	long availableBlocks = stat.getAvailableBlocks();
            	availableSize = availableBlocks * blockSize>>20;
            }
        } catch (Exception e) {
            availableSize = 0;
        }
    	return Long.toString(availableSize)+"M";
    }
    
    /**
     * 外部存储总空间
     */
    @SuppressWarnings("deprecation")
	public  String getTotalExternalMemorySize() {
    	long totalSize = 0;
        try {
            if (isExternalStorageMounted()) {
            	File path = Environment.getExternalStorageDirectory();
            	StatFs stat = new StatFs(path.getPath());
            	long blockSize = stat.getBlockSize();
            	long totalBlocks = stat.getBlockCount();
            	totalSize = totalBlocks * blockSize>>20;
            }
        } catch (Exception e) {
            totalSize = 0;
        }
    	return Long.toString(totalSize)+"M";
    }
    
    /**
     * 获取设备类型
     */
    public  String getDeviceType(Activity activity) {
    	String results = "";
		try{
			TelephonyManager telManager  = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
	        int phoneType = telManager.getPhoneType(); 
	        // Only a phone type of NONE marks a tablet. GSM, CDMA and SIP types all count as a
	        // phone.
	        if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {  
	        	results = "平板电脑";
	        } else { 
	        	results = "手机";
	        } 
		} catch (Exception e) {
			results = "其它";
		}
		return results;
    }
    
    /**
     * 获取音量
     */
    public String getVolumeInfo(Activity activity){
    	int result = 0;
    	try{
    		// 媒体音量占最大音量的百分比
    		AudioManager mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    		float max = mAudioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
    		float current = mAudioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
    		// The division is done in float and the cast truncates. For example, volume 7 of 15
    		// gives 46.67, which becomes 46%.
    		result = (int)(current/ max*100.0f);
    	} catch (Exception e) {
    		result = 0;
    	}
    	return result+"%";
    }
    
    
    /**
     * 获取当前手机的铃声模式
     */
    public String getRingMode(Activity activity) {
    	String results = null;
		try{
			AudioManager audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
			int currentPhoneRingState = audioManager.getRingerMode();
			// Each of the three known ringer modes maps to its label, and any other value yields
			// 其它.
			switch (currentPhoneRingState) {  
	        case AudioManager.RINGER_MODE_SILENT:{ 
	            results = "静音";
	            break;  
	        }
	        case AudioManager.RINGER_MODE_VIBRATE:{  
	        	results = "振动";
	            break;  
	        }
	        case AudioManager.RINGER_MODE_NORMAL:{
	        	results = "响铃";
	            break;  
	        }
	        default:
	        	results = "其它";  
	            break;  
	        } 
		} catch (Exception localException) {
			results = "其它";
		}
		return results;
	}
}
