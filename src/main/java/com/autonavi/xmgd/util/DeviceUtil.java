/*
 * Static helpers for device identity, hashing, formatting, network state and external storage
 * paths. getDeviceId falls back from the telephony id to getSerialNumber and then to
 * getWifiMacAddress. md5String feeds md5, getVersionDigits builds on getAppVersionName, and
 * isNetworkAvailable delegates to isNetworkConnected. The only shared state is the constant
 * serverHosts array read by isServerUrl.
 */
package com.autonavi.xmgd.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import com.autonavi.xmgd.log.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DeviceUtil {

	public static String formatNow() {
		return formatDate(new Date());
	}

	public static String formatMegabytes(int size) {
		String strSize = "";
		// Converts bytes to megabytes and formats them with at most two decimals, so 1572864 bytes
		// gives 1.5 and the result "1.5M".
		float megabytes = size / 1024.0f / 1024.0f;
		String strButes = "####.##";
		DecimalFormat df = new DecimalFormat(strButes);
		strSize = strSize + df.format(megabytes);
		strSize = strSize + "M";

		return strSize;
	}

	public static String getDeviceId(Context context) {
		String deviceId = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// An empty or missing telephony id moves on to the hardware serial, then to the colon-free
		// Wi-Fi MAC.
		if (deviceId == null || deviceId.length() <= 0) {
			deviceId = getSerialNumber(); // 序列号（sdk大于等于9）
		}
		if (deviceId == null || deviceId.length() <= 0) {
			deviceId = getWifiMacAddress(context); // MAC地址
		}
		// If every source fails, the method returns a fixed constant, so callers never receive
		// null or an empty string.
		if (deviceId == null || deviceId.equalsIgnoreCase("")) {
			return "123456789012345";
		}
		return deviceId;
	}

	public static String getStringSafe(Context context, int resid) {
		String strReuslt = null;
		try {
			// Any lookup failure, such as an unknown resource id, leaves the result null instead
			// of throwing.
			strReuslt = context.getResources().getString(resid);
		} catch (Exception e) {
		}

		return strReuslt;
	}

	public static String getVersionDigits(Context context, boolean hasDot) {
		String version = getAppVersionName(context);
		// Each dot-separated part becomes exactly two characters: it is zero-padded when short,
		// keeps its last two characters when long, and becomes "00" when empty. For example,
		// "1.2.345" gives "010245", or "01.02.45" when hasDot is true.
		String[] digits = version.split("\\.");
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < digits.length; i++) {
			if (digits[i].length() == 1) {
				buffer.append("0" + digits[i]);
			} else if (digits[i].length() == 2) {
				buffer.append(digits[i]);
			} else if (digits[i].length() > 2) {
				buffer.append(digits[i].substring(digits[i].length() - 2));
			} else if (digits[i].length() == 0) {
				buffer.append("00");
			}
			if (hasDot && i < digits.length - 1) {
				buffer.append(".");
			}
		}
		return buffer.toString();
	}

	public static String md5String(String origin) {
		String resultString = null;
		try {
			// Hashes the UTF-8 bytes. The result is null only if that encoding is unsupported.
			byte[] bs = origin.getBytes("UTF-8");
			resultString = md5(bs);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return resultString;
	}

	public static String formatDate(Date date) {
		// Yields a 14-digit local timestamp running from year to second. A new formatter is built
		// on each call, so no SimpleDateFormat instance is shared between threads.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return sdf.format(date);
	}

	public static String md5(byte[] bs) {

		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
		byte[] result = digest.digest(bs);
		StringBuilder buffer = new StringBuilder(result.length * 2);
		for (byte b : result) {
			// b & 0xff maps the signed byte to 0–255, and the zero pad keeps two hex characters
			// per byte. For example, 10 gives "0a" and -1 gives "ff", so the result is always 32
			// characters.
			if ((b & 0xff) < 0x10)
				buffer.append("0");
			buffer.append(Integer.toHexString(b & 0xff));
		}
		return buffer.toString();

	}

	public static void writeLog(String filename, String logInfo,
			String strRootPath) {
		// Log files go in a "weatherResp" subfolder of strRootPath, which is created with mkdirs
		// when missing.
		String logcat_path = strRootPath + java.io.File.separator
				+ "weatherResp" + java.io.File.separator;
		AppLog.log("[writeLog] : logcat_path = ", logcat_path);

		String log = "";
		String now;
		now = DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis())
				.toString();
		log += now + ":(Demo_WriteFile)  ";
		log += logInfo + "\n";

		File file = new File(logcat_path);
		if (!file.exists()) {
			file.mkdirs();
		}
		FileOutputStream fos = null;
		try {
			File logFile = new File(logcat_path + filename);
			if (!logFile.exists()) {
				logFile.createNewFile();
			}
			// Append mode adds each logInfo after the existing content, followed by CRLF. Any
			// exception while creating or writing is ignored, and finally still closes the stream.
			fos = new FileOutputStream(logFile, true);
			fos.write((logInfo + "\r\n").getBytes());
			fos.flush();

		} catch (Exception e) {

		} finally {
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static String getSerialNumber() {
		String serialID = null;
		// The string SDK level is parsed. Build.SERIAL is read only from API 9 upward, and a
		// NoSuchFieldError at runtime gives null. Below API 9 the result is also null, so
		// getDeviceId falls through to the MAC address.
		if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 9) {
			try {
				serialID = android.os.Build.SERIAL;
			} catch (NoSuchFieldError e) {
				serialID = null;
			}
			return serialID;
		}
		return serialID;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(null == conMgr){
			return false;
		}
		// Returns true as soon as any network reports CONNECTED. A missing service, a null array
		// or no connected entry all give false.
		NetworkInfo[] infos = conMgr.getAllNetworkInfo();
		if(null == infos){
			return false;
		}
		for(int i = 0; i < infos.length; ++i) {
			if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}

	public static boolean isNetworkAvailable(Context context) {
		return isNetworkConnected(context);
	}

	public static boolean isServerUrl(String url) {
		boolean retValue = false;
		if (null != url) {
			// Plain prefix match, scheme included, against each entry of serverHosts. A null url
			// gives false.
			for (String host : serverHosts) {
				if (url.startsWith(host)) {
					retValue = true;
					break;
				}
			}
		}

		return retValue;
	}

	public static String getAppVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(context.getPackageName(), 0);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return packageInfo.versionName;
	}

	/**
	 * Prefixes checked by isServerUrl, so a URL must start with one of them exactly.
	 */
	private static final String[] serverHosts = { "http://da.testing.example",
			"http://ts.example" };

	/**
	 * 获取所有可用外部存储设备的文件路径
	 * 
	 * @return 没有则返回null
	 */
	@SuppressLint("NewApi")
	public static ArrayList<String> getStoragePaths(Context ctx) {
		// android >= 4.4：主外部存储加上各 obb 目录所在的其他存储
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			// From KitKat on, the list starts with the primary external storage root, followed by
			// each obb directory that is not under that root. The kept entries are the obb
			// directory paths themselves, not volume roots. If getObbDirs returns null, control
			// skips to the primary-only fallback at the end.
			File[] files = ctx.getObbDirs();
			if (files != null) {
				AppLog.log("[Tool] enumExternalStroragePath : files = ",files.length);
				ArrayList<String> list = new ArrayList<String>();
				String innerFile = Environment.getExternalStorageDirectory()
						.toString();

				AppLog.log("[Tool] enumExternalStroragePath : innerFile = ",  innerFile);

				list.add(innerFile);

				// The trailing slash limits the containment test to real children of the primary
				// root, so a sibling path that merely shares the prefix is not skipped.
				innerFile += "/";
				for (File file : files) {
					if (file != null) {
						String filePath = file.getAbsolutePath();

						AppLog.log("[Tool] enumExternalStroragePath : file.getAbsolutePath() = ", filePath);
						AppLog.log("[Tool] enumExternalStroragePath : filePath.indexOf(innerFile) = ", filePath.indexOf(innerFile));


						// Sometimes exFile.getAbsolultePath will return
						// something like "/Android/data/packagename/files"
						// continuous with externalStorage direction, skip
						// this.
						if (filePath.indexOf(innerFile) < 0) {
							list.add(filePath);
						}
					}
				}
				return list;
			}
		} 
		// android 3.1～4.3：通过反射获取已挂载的存储卷
		else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
			try {
				StorageManager mStorageManager = (StorageManager) ctx
						.getSystemService(Context.STORAGE_SERVICE);
				// Hidden StorageManager methods are reached by reflection. A volume's path is kept
				// only when its reported state equals MEDIA_MOUNTED. Any reflection or invocation
				// exception is swallowed, and control falls through to the primary-only fallback.
				Class<?>[] paramClasses = {};
				Method getVolumeList = StorageManager.class.getMethod(
						"getVolumeList", paramClasses);
				Method getVolumeState = StorageManager.class.getMethod(
						"getVolumeState", String.class);
				Object[] params = {};
				Object[] invokes = (Object[]) getVolumeList.invoke(
						mStorageManager, params);
				ArrayList<String> external = new ArrayList<String>();
				for (Object obj : invokes) {
					Method getPath = obj.getClass().getMethod("getPath");
					String path = (String) getPath.invoke(obj);
					String state = (String) getVolumeState.invoke(
							mStorageManager,
							getPath.invoke(obj));

					if (path != null && state != null
							&& state.equals(Environment.MEDIA_MOUNTED)) {
						external.add(path);
					}
				}
				return external;
			} catch (Exception e) {
			}
		}

		// 其他情况只返回已挂载的主外部存储
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ArrayList<String> list = new ArrayList<String>();
			list.add(Environment.getExternalStorageDirectory().toString());
			return list;
		}
		// Null means nothing usable is mounted. DataFileManager.getDataDir indexes the result
		// without checking for this.
		return null;
	}

    /**获取wifi mac地址（去掉冒号）
	 */
	private static String getWifiMacAddress(Context context) {  
    	// Returns null if the Wi-Fi service, connection info or address is unavailable. Otherwise
    	// the address is trimmed and its colons removed, so six colon-separated octets become 12
    	// hex characters.
    	String macadd = null;
    	String result = null;
    	WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    	if (null != wifiMgr) {
    		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
    		if (null != wifiInfo) {
    			result = wifiInfo.getMacAddress();
    			if (result != null) {
    				macadd = result.trim().replaceAll(":", "");
    			}
    		}
    	}

    	return macadd;
    }
	
}
