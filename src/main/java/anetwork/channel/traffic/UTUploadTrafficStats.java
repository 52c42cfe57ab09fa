/*
 * Sends a day's traffic totals to AppMonitor as the NetworkSDK/TrafficStats stat, after
 * registering its four dimensions and size measure on construction. upload() splits each counter
 * key on the dollar separator and groups hosts under their bizId and second key part. It then
 * commits one size value per host, together with the date rebuilt from the day of year.
 */
package anetwork.channel.traffic;

import anetwork.channel.traffic.TrafficStatistics.IUploadTrafficStats;
import anetwork.channel.traffic.TrafficStatistics.TrafficStatsDO;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;

public class UTUploadTrafficStats implements IUploadTrafficStats {

	private static final String TAG = "ANet.UTUploadTrafficStats";

	private static final String MODULE = "NetworkSDK";

	private static final String MONITOR_POINT = "TrafficStats";

	private static final String DIMENSION_BIZID = "bizId";

	private static final String DIMENSION_HOST = "host";

	private static final String DIMENSION_DATE = "date";

	private static final String DIMENSION_ISBACKGROUND = "isBackground";

	private static final String MEASURE_SIZE = "size";

	private static final String SEPERATOR_DOLLAR = "\\$";

	public UTUploadTrafficStats() {
		registerAppMonitor();
	}


	/**
	 * Sets the day of year on a calendar for today, so the year is taken from today. For example,
	 * day 32 becomes February 1st of that year, formatted as yyyy-MM-dd.
	 */
	private String parseCalenderDay(int dateOfYear) {
		Calendar calender = Calendar.getInstance();
		calender.set(Calendar.DAY_OF_YEAR, dateOfYear);
		Date date = calender.getTime();
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	private Map<String, Map<String, Long>> parseTrafficStats(TrafficStatsDO tds) {
		Map<String, Map<String, Long>> statsMap = new HashMap<String, Map<String, Long>>();
		Iterator<Entry<String, Long>> it = tds.bizIdDomainStats.entrySet().iterator();
		Entry<String, Long> entry;
		while (it.hasNext()) {
			entry = it.next();
			String key = entry.getKey();
			// Keys with fewer than three parts are skipped, and any parts after the third are
			// ignored.
			String[] args = StringUtils.splitString(key, SEPERATOR_DOLLAR);
			if (args != null && args.length >= 3) {
				// Example: "7$1$a.com"=500 and "7$1$b.com"=300 share one group built from parts 7
				// and 1, whose inner map is {a.com=500, b.com=300}.
				key = StringUtils.concatStr2LowerCase(args[0], args[1]);
				Map<String, Long> subMap = statsMap.get(key);
				if (null == subMap) {
					subMap = new HashMap<String, Long>();
				}
				subMap.put(args[2], entry.getValue());
				// Put back on every pass so a newly created inner map is stored.
				statsMap.put(key, subMap);
			}
		}
		return statsMap;
	}

	/**
	 * A failed registration is only logged; upload() still commits.
	 */
	private void registerAppMonitor() {
		try {
			DimensionSet dimensionSet = DimensionSet.create();
			dimensionSet.addDimension(DIMENSION_DATE);
			dimensionSet.addDimension(DIMENSION_BIZID);
			dimensionSet.addDimension(DIMENSION_ISBACKGROUND);
			dimensionSet.addDimension(DIMENSION_HOST);

			MeasureSet measureSet = MeasureSet.create();
			measureSet.addMeasure(MEASURE_SIZE);

			AppMonitor.register(MODULE, MONITOR_POINT, measureSet, dimensionSet);
		} catch (Throwable e) {
			TBSdkLog.e(TAG, "[registerAppMonitor] register appmonitor error ---" + e.toString());
		}
	}

	@Override
	public void upload(TrafficStatsDO tds) {
		TBSdkLog.d(TAG, "[upload] called");
		// A null or invalid snapshot (see TrafficStatsDO.isValid()) sends nothing.
		if (tds == null || !tds.isValid()) {
			return;
		}
		final String date = parseCalenderDay(tds.getDate());
		Map<String, Map<String, Long>> statsMap = parseTrafficStats(tds);
		Iterator<Entry<String, Map<String, Long>>> it = statsMap.entrySet().iterator();
		Entry<String, Map<String, Long>> entry;
		String key;
		while (it.hasNext()) {
			entry = it.next();
			key = entry.getKey();
			final String[] keyArray = StringUtils.splitString(key, SEPERATOR_DOLLAR);
			// The group key must split back into at least two parts: bizId and the value sent as
			// isBackground. Otherwise the group is skipped.
			if (keyArray != null && keyArray.length >= 2) {
				Map<String, Long> subMap = entry.getValue();
				// The page name and event id appear only in this debug line, not in the committed
				// stat.
				if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
					StringBuilder sb = new StringBuilder();
					sb.append("PageName=").append("Page_Net_Traffic");
					sb.append(", eventId=").append(65126);
					sb.append(", arg1=").append(date);
					sb.append(", arg2=").append(keyArray[0]);
					sb.append(", arg3=").append(keyArray[1]);
					sb.append(", args=").append(subMap);
					TBSdkLog.d(TAG, "[upload] " + sb.toString());
				}
				// One failing commit stops the rest of this group's hosts, but later groups still
				// upload.
				try {
					for (final Entry<String, Long> subEntry : subMap.entrySet()) {
						Map<String, String> dimensions = new HashMap<String, String>();
						dimensions.put(DIMENSION_DATE, date);
						dimensions.put(DIMENSION_BIZID, keyArray[0]);
						dimensions.put(DIMENSION_ISBACKGROUND, keyArray[1]);
						dimensions.put(DIMENSION_HOST, subEntry.getKey());

						DimensionValueSet dimensionValues = DimensionValueSet.create();
						dimensionValues.setMap(dimensions);
						// The counter value is sent as the size measure, converted to double.
						AppMonitor.Stat.commit(MODULE, MONITOR_POINT, dimensionValues, subEntry.getValue().doubleValue());
					}
				} catch (Throwable e) {
					TBSdkLog.w(TAG, "[upload]upload traffic Stats error." + e.toString());
				}
			}
		}
	}

}
