/*
 * Keeps CDN and Mtop request timings plus tuning parameters, stores them in a private
 * SharedPreferences file under keys prefixed "SPEED_MODEL_STORE.", and classifies the connection
 * as Fast or Slow. The constructor loads any stored values over the field defaults, and
 * applyParameterFromConfig overwrites and persists values from a string map. The timing setters
 * shift the current sample into a previous slot, so computeNetworkSpeed can blend the two before
 * comparing them with the thresholds. networkChanged clears every sample so timings from an old
 * network are not carried over.
 */
package anetwork.channel.monitor.speed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import anetwork.channel.http.NetworkStatusHelper.NetworkStatus;

import java.util.Map;

/**
 * Speed model.
 */
class SpeedModel {
	public static final String SPEED_SWITCH = "Monitor_Speed";

	public static final String MTOP_THRESHOLD_KEY = "Monitor_Speed_MtopThreshold";

	public static final String CDN_THRESHOLD_KEY = "Monitor_Speed_CdnThreshold";

	public static final String CDN_NETWORK_TIME_KEY = "Monitor_Speed_CDNNetworkTime";

	public static final String MTOP_NETWORK_TIME_KEY = "Monitor_Speed_MtopNetworkTime";

	public static final String CDN_SERVER_URL = "Monitor_Speed_CDN_Server_Url";

	public static final String MTOP_SERVER_URL = "Monitor_Speed_Mtop_Server_Url";

	public static final String METER_DELAY_TIME_KEY = "Monitor_Speed_MeterDelayTime";

	public static final String A_KEY = "Monitor_Speed_a";

	public static final String NETWORK_STATE = "Monitor_Speed_State";

	private long mMtopThreshold = 1200;
	private long mCdnThreshold = 1200;
	/**
	 * Milliseconds; getMeterDelayTime raises any value at or below this 300000 floor back up to
	 * it.
	 */
	private int mMeterDelayTime = 300000; // 5 min
	/**
	 * Weight given to the previous sample when smoothing; with 0.4, the result is 40% previous and
	 * 60% current.
	 */
	private float mA = 0.4f;
	private long mCDNNetworkTime;
	private long mMtopNetworkTime;
	/**
	 * Previous samples are filled only by the timing setters and are never persisted, so the first
	 * computation after a restart uses unsmoothed times.
	 */
	private long mPreCDNNetworkTime;
	private long mPreMtopNetworkTime;
	private NetworkStatus networkStatus = NetworkStatus.NONE;
	private NetworkSpeed currentNetworkSpeed;
	private SharedPreferences sharedPreferences;
	private String mMtopServerUrl = "http://api.example/status";
	private String mCDNServerUrl = "http://cdn.example/status?SERVICE=tengine";
	private Context mContext;
	private String speedSwitch;

	public SpeedModel(Context context) {
		this.mContext = context;
		sharedPreferences = mContext.getSharedPreferences("MtopConfigStore", Context.MODE_PRIVATE);
		this.applyParameterFromSharePreference();
	}

	/**
	 * apply writes asynchronously on API 9 and later; commit is the synchronous path for older
	 * releases.
	 */
	private void saveEditor(SharedPreferences.Editor editor) {
		// SDK版本9及以上用apply方法保存数据
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	/**
	 * A null map is ignored and absent keys leave their values untouched. A value that fails to
	 * parse throws NumberFormatException, and any keys checked after it are not applied.
	 */
	public void applyParameterFromConfig(Map<String, String> mss) {
		if (mss != null) {
			if (mss.containsKey(MTOP_THRESHOLD_KEY)) {
				setMtopThreshold(Long.parseLong(mss.get(MTOP_THRESHOLD_KEY)));
			}
			if (mss.containsKey(CDN_THRESHOLD_KEY)) {
				setCdnThreshold(Long.parseLong(mss.get(CDN_THRESHOLD_KEY)));
			}
			if (mss.containsKey(METER_DELAY_TIME_KEY)) {
				setMeterDelayTime(Integer.parseInt(mss.get(METER_DELAY_TIME_KEY)));
			}
			if (mss.containsKey(A_KEY)) {
				setA(Float.parseFloat(mss.get(A_KEY)));
			}
			if (mss.containsKey(CDN_SERVER_URL)) {
				setCDNServerUrl(mss.get(CDN_SERVER_URL));
			}
			if (mss.containsKey(MTOP_SERVER_URL)) {
				setMtopServerUrl(mss.get(MTOP_SERVER_URL));
			}
			if (mss.containsKey(SPEED_SWITCH)) {
				// The switch is stored without a setter, so it is assigned and saved directly.
				speedSwitch = mss.get(SPEED_SWITCH);
				saveString(SPEED_SWITCH, speedSwitch);
			}
		}
	}

	/**
	 * Each value is read only when its key exists, so the field initialisers stay in effect for
	 * unset keys and the fallback arguments passed here are never used.
	 */
	public void applyParameterFromSharePreference() {
		if (sharedPreferences.contains("SPEED_MODEL_STORE." + CDN_NETWORK_TIME_KEY)) {
			mCDNNetworkTime = getLong(CDN_NETWORK_TIME_KEY, 0);
		}
		if (sharedPreferences.contains("SPEED_MODEL_STORE." + MTOP_NETWORK_TIME_KEY)) {
			mMtopNetworkTime = getLong(MTOP_NETWORK_TIME_KEY, 0);
		}
		if (sharedPreferences.contains("SPEED_MODEL_STORE." + MTOP_THRESHOLD_KEY)) {
			mMtopThreshold = getLong(MTOP_THRESHOLD_KEY, 0);
		}

		if (sharedPreferences.contains("SPEED_MODEL_STORE." + CDN_THRESHOLD_KEY)) {
			mCdnThreshold = getLong(CDN_THRESHOLD_KEY, 0);
		}
		if (sharedPreferences.contains("SPEED_MODEL_STORE." + METER_DELAY_TIME_KEY)) {
			mMeterDelayTime = getInt(METER_DELAY_TIME_KEY, mMeterDelayTime);
		}

		if (sharedPreferences.contains("SPEED_MODEL_STORE." + A_KEY)) {
			mA = getFloat(A_KEY, 0.4f);
		}
		if (sharedPreferences.contains("SPEED_MODEL_STORE." + CDN_SERVER_URL)) {
			mCDNServerUrl = getString(CDN_SERVER_URL, mCDNServerUrl);
		}
		if (sharedPreferences.contains("SPEED_MODEL_STORE." + MTOP_SERVER_URL)) {
			mMtopServerUrl = getString(MTOP_SERVER_URL, mMtopServerUrl);
		}
		if (sharedPreferences.contains("SPEED_MODEL_STORE." + SPEED_SWITCH)) {
			speedSwitch = getString(SPEED_SWITCH, "");
		}
		// Read unconditionally, with Fast's code as the fallback when nothing is stored.
		currentNetworkSpeed = NetworkSpeed.valueOfCode(getInt(NETWORK_STATE, NetworkSpeed.Fast.getCode()));
	}

	public NetworkSpeed computeNetworkSpeed() {
		// On 2G the result is Slow at once, and the remembered level and stored state are left
		// unchanged.
		if (this.is2G()) {
			return NetworkSpeed.Slow;
		} else {
			NetworkSpeed tempSpeedLevel = currentNetworkSpeed;
			if (tempSpeedLevel == null) {
				tempSpeedLevel = NetworkSpeed.Fast;
			}

			// Both samples present: each is blended with its earlier value if one exists. Example
			// with mA 0.4, previous CDN 1000 and current 1500: 400 + 900 = 1300, which is above
			// the default 1200 threshold, so the result is Slow.
			if (mCDNNetworkTime > 0 && mMtopNetworkTime > 0) {
				long cdnTime = mCDNNetworkTime;
				long mtopTime = mMtopNetworkTime;
				if (mPreCDNNetworkTime > 0) {
					cdnTime = (long) (mPreCDNNetworkTime * mA + mCDNNetworkTime * (1 - mA));
				}
				if (mPreMtopNetworkTime > 0) {
					mtopTime = (long) (mPreMtopNetworkTime * mA + mMtopNetworkTime * (1 - mA));
				}

				if (cdnTime <= mCdnThreshold && mtopTime <= mMtopThreshold) {
					tempSpeedLevel = NetworkSpeed.Fast;
				} else {
					tempSpeedLevel = NetworkSpeed.Slow;
				}
			} else if (mCDNNetworkTime > 0 || mMtopNetworkTime > 0) {
				if (this.networkStatus == NetworkStatus.NONE || this.networkStatus == NetworkStatus.NO) {
					long currentTime = Math.max(mCDNNetworkTime, mMtopNetworkTime);
					if (currentTime > mMtopThreshold) {
						tempSpeedLevel = NetworkSpeed.Slow;
					}
				} else {
					tempSpeedLevel = NetworkSpeed.Slow;
				}
			} else {
				// no measurement yet: report slow without storing the state
				return NetworkSpeed.Slow;
			}
			// Writes only when the level changes, which avoids a preference write on every
			// computation.
			if (tempSpeedLevel.getCode() != currentNetworkSpeed.getCode()) {
				saveInt(NETWORK_STATE, tempSpeedLevel.getCode());
			}
			currentNetworkSpeed = tempSpeedLevel;
			return tempSpeedLevel;
		}
	}

	public float getA() {
		return mA;
	}

	public long getCDNNetworkTime() {
		return mCDNNetworkTime;
	}

	public String getCDNServerUrl() {
		return mCDNServerUrl;
	}

	public long getCdnThreshold() {
		return mCdnThreshold;
	}

	public float getFloat(String k, float v) {
		String key = "SPEED_MODEL_STORE." + k;
		return sharedPreferences.getFloat(key, v);
	}

	public int getInt(String k, int v) {
		String key = "SPEED_MODEL_STORE." + k;
		return sharedPreferences.getInt(key, v);
	}

	public long getLong(String k, long v) {
		String key = "SPEED_MODEL_STORE." + k;
		return sharedPreferences.getLong(key, v);
	}

	/**
	 * The clamp is written back to the field but not persisted.
	 */
	public int getMeterDelayTime() {
		if (mMeterDelayTime <= 60000 * 5) {
			mMeterDelayTime = 60000 * 5;
		}
		return mMeterDelayTime;
	}

	public long getMtopNetworkTime() {
		return mMtopNetworkTime;
	}

	public String getMtopServerUrl() {
		return mMtopServerUrl;
	}

	public long getMtopThreshold() {
		return mMtopThreshold;
	}

	public NetworkStatus getNetworkStatus() {
		return networkStatus;
	}

	public String getString(String k, String v) {
		String key = "SPEED_MODEL_STORE." + k;
		return sharedPreferences.getString(key, v);
	}

	public boolean is2G() {
		return this.networkStatus.is2G();
	}

	public boolean isSwitchOff() {
		// Only the exact string "off" disables the feature; null or any other value counts as on.
		return speedSwitch == null ? false : "off".equals(speedSwitch);
	}

	/**
	 * -1 fails every "> 0" test in computeNetworkSpeed, so until new samples arrive the result is
	 * Slow and is not stored. Smoothing resumes only after each setter has been called twice.
	 */
	public void networkChanged() {
		mPreCDNNetworkTime = -1;
		mPreMtopNetworkTime = -1;
		mMtopNetworkTime = -1;
		mCDNNetworkTime = -1;
	}

	public void saveFloat(String k, float v) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String key = "SPEED_MODEL_STORE." + k;
		editor.putFloat(key, v);
		saveEditor(editor);
	}

	public void saveInt(String k, int v) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String key = "SPEED_MODEL_STORE." + k;
		editor.putInt(key, v);
		saveEditor(editor);
	}

	public void saveLong(String k, long v) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String key = "SPEED_MODEL_STORE." + k;
		editor.putLong(key, v);
		saveEditor(editor);
	}

	public void saveString(String k, String v) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String key = "SPEED_MODEL_STORE." + k;
		editor.putString(key, v);
		saveEditor(editor);
	}

	public void setA(float a) {
		mA = a;
		saveFloat(A_KEY, a);
	}

	/**
	 * The old value moves into the previous slot before being replaced; this order is what the
	 * smoothing depends on.
	 */
	public void setCDNNetworkTime(long cDNNetworkTime) {
		mPreCDNNetworkTime = mCDNNetworkTime;
		mCDNNetworkTime = cDNNetworkTime;
		saveLong(CDN_NETWORK_TIME_KEY, cDNNetworkTime);
	}

	public void setCDNServerUrl(String cDNServerUrl) {
		mCDNServerUrl = cDNServerUrl;
		saveString(CDN_SERVER_URL, cDNServerUrl);
	}

	public void setCdnThreshold(long cdnThreshold) {
		this.mCdnThreshold = cdnThreshold;
		saveLong(CDN_THRESHOLD_KEY, cdnThreshold);
	}

	public void setMeterDelayTime(int meterDelayTime) {
		mMeterDelayTime = meterDelayTime;
		saveInt(METER_DELAY_TIME_KEY, meterDelayTime);
	}

	/**
	 * Same shift-then-store order as setCDNNetworkTime, with the Mtop pair.
	 */
	public void setMtopNetworkTime(long mtopNetworkTime) {
		mPreMtopNetworkTime = mMtopNetworkTime;
		this.mMtopNetworkTime = mtopNetworkTime;
		saveLong(MTOP_NETWORK_TIME_KEY, mtopNetworkTime);
	}

	public void setMtopServerUrl(String serverUrl) {
		this.mMtopServerUrl = serverUrl;
		saveString(MTOP_SERVER_URL, serverUrl);
	}

	public void setMtopThreshold(long mtopThreshold) {
		this.mMtopThreshold = mtopThreshold;
		saveLong(MTOP_THRESHOLD_KEY, mtopThreshold);
	}

	/**
	 * Unlike the other setters, this value is kept only in memory. It also decides the 2G
	 * short-circuit and the single-sample branch.
	 */
	public void setNetworkStatus(NetworkStatus networkStatus) {
		this.networkStatus = networkStatus;
	}
}
