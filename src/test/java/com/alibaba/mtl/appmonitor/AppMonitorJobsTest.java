/*
 * Exercises the monitoring library's event pipeline through its public entry points, then reads
 * back what EventManager holds pending. EventManager is a process-wide singleton, so the @Before
 * step empties every event type before each test. Each test commits through AppMonitor or
 * EventManager and checks getEventCount. It then turns the pending aggregates into EventLog
 * records with takeLogs and inspects their arg2, arg3 and args fields. register gives every point
 * the same two dimensions plus requestCount, which the stat assertions rely on.
 */
package com.alibaba.mtl.appmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.mtl.appmonitor.event.BaseEvent;
import com.alibaba.mtl.appmonitor.event.EventLog;
import com.alibaba.mtl.appmonitor.event.EventManager;
import com.alibaba.mtl.appmonitor.event.EventType;
import com.alibaba.mtl.appmonitor.event.Loggable;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.mtl.appmonitor.model.MetricRepo;
import com.alibaba.mtl.appmonitor.model.UTDimensionValueSet;
import com.ut.mini.UTAnalytics;
import com.ut.mini.base.UTLogFieldsScheme;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Monitor points, counters and alarms, transactions and UT log records, as the network SDKs use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppMonitorJobsTest {

	/**
	 * Event ids are read once; the tests pass these ints to EventManager and compare them with the
	 * aggregate keys' getEventId.
	 */
	private static final int STAT = EventType.STAT.getEventId();
	private static final int COUNTER = EventType.COUNTER.getEventId();
	private static final int ALARM = EventType.ALARM.getEventId();

	/**
	 * This is the shared singleton, so state committed by one test would reach the next one
	 * without drainPendingEvents.
	 */
	private final EventManager events = EventManager.getInstance();

	@Before
	public void drainPendingEvents() {
		// takeEvents hands over what it returns, so calling it and discarding the result clears
		// each type; without this the counts asserted below would include earlier tests' events.
		for (EventType type : EventType.values()) {
			events.takeEvents(type.getEventId());
		}
	}

	/** The pending aggregates of the type, written as their log records. */
	private List<EventLog> takeLogs(int eventId) {
		List<EventLog> logs = new ArrayList<EventLog>();
		// takeEvents groups events per UTDimensionValueSet key, and the groups are flattened here,
		// so callers lose the key and must tell records apart by their own fields; every pending
		// event is cast to Loggable.
		for (List<BaseEvent> list : events.takeEvents(eventId).values()) {
			for (BaseEvent event : list) {
				logs.add(((Loggable) event).toEventLog());
			}
		}
		return logs;
	}

	private static DimensionValueSet dimensions(String name, String value) {
		DimensionValueSet values = DimensionValueSet.create();
		values.setValue(name, value);
		return values;
	}

	/**
	 * Every point gets the dimensions host and bizId, the given measures, and requestCount built
	 * with 1d; no commit sets requestCount, yet the stat test expects it to add 1 per commit.
	 */
	private static void register(String module, String point, String... measures) {
		DimensionSet dimensionSet = DimensionSet.create();
		dimensionSet.addDimension("host");
		dimensionSet.addDimension("bizId");
		MeasureSet measureSet = MeasureSet.create();
		for (String measure : measures) {
			measureSet.addMeasure(measure);
		}
		measureSet.addMeasure(new Measure("requestCount", 1d));
		AppMonitor.register(module, point, measureSet, dimensionSet);
	}

	@Test
	public void registeredPointTakesStatsAndUnregisteredOneIsRefused() {
		register("NetworkSDK", "TrafficStats", "size");
		MeasureValueSet measures = MeasureValueSet.create();
		measures.setValue("size", 100);
		// One commit sets size through a MeasureValueSet and one passes a bare double; the
		// expected 100 + 50 = 150.0 under size shows the bare 50.0 is counted toward size.
		AppMonitor.Stat.commit("NetworkSDK", "TrafficStats", dimensions("host", "a.com"), measures);
		AppMonitor.Stat.commit("NetworkSDK", "TrafficStats", dimensions("host", "a.com"), 50.0);
		// These two commits target a point never registered.
		AppMonitor.Stat.commit("NetworkSDK", "Unregistered", dimensions("host", "a.com"), 7.0);
		AppMonitor.Stat.commit("NetworkSDK", "Unregistered", dimensions("host", "a.com"), MeasureValueSet.create());

		// Only the two TrafficStats commits count, so the commits to the unregistered point are
		// refused rather than queued.
		assertEquals(2, events.getEventCount(STAT).intValue());
		List<EventLog> logs = takeLogs(STAT);
		// Both commits share the dimension value host=a.com and fold into one aggregate, which
		// gives a single log.
		assertEquals(1, logs.size());
		String records = logs.get(0).arg2;
		// one record for host a.com: sizes summed, the constant measure filled in, the missing dimension "null"
		assertTrue(records, records.contains("\"host\":\"a.com\"") && records.contains("\"bizId\":\"null\""));
		assertTrue(records, records.contains("\"size\":150.0") && records.contains("\"requestCount\":2.0"));
		// count is the number of commits folded into the aggregate.
		assertTrue(records, records.contains("\"count\":2"));
	}

	@Test
	public void countersAndAlarmsAggregatePerKeyAndCommitPastTheTriggerCount() {
		// Counters aggregate per argument: a gets two commits totalling 1.0 + 2.0 = 3.0, and b
		// gets one.
		AppMonitor.Counter.commit("configCenter", "RegisterToken", "a", 1.0);
		AppMonitor.Counter.commit("configCenter", "RegisterToken", "a", 2.0);
		AppMonitor.Counter.commit("configCenter", "RegisterToken", "b", 1.0);
		// Two commitAlarm calls and one commitAlarmError for the same module, point and arg fold
		// into one alarm: arg2 counts the two plain calls, arg3 the one error, and the error code
		// is kept with its message and count.
		events.commitAlarm(ALARM, "networkPrefer", "rt", "host");
		events.commitAlarm(ALARM, "networkPrefer", "rt", "host");
		events.commitAlarmError(ALARM, "networkPrefer", "rt", "host", "E42", "timeout");

		assertEquals(3, events.getEventCount(COUNTER).intValue());
		// Counter logs come out of the flattened map in no fixed order, so they are indexed by
		// their arg field.
		Map<String, EventLog> counters = new HashMap<String, EventLog>();
		for (EventLog log : takeLogs(COUNTER)) {
			counters.put(log.args.get("arg"), log);
		}
		// For a counter, arg2 is the commit count and arg3 the summed value.
		assertEquals("2", counters.get("a").arg2);
		assertEquals("3.0", counters.get("a").arg3);
		assertEquals("1", counters.get("b").arg2);
		List<EventLog> alarms = takeLogs(ALARM);
		assertEquals(1, alarms.size());
		assertEquals("2", alarms.get(0).arg2);
		assertEquals("1", alarms.get(0).arg3);
		assertTrue(alarms.get(0).args.get("errors"), alarms.get(0).args.get("errors").contains("\"E42\":{\"errorMsg\":\"timeout\",\"count\":1}"));

		// past the trigger count the batch goes to the analytics SDK and nothing stays pending
		UTAnalytics.getInstance().turnOnDebug();
		// The loop fills the queue to exactly the trigger count without crossing it; the commits
		// share one key, but getEventCount counts commits rather than aggregates (three commits
		// over two keys gave 3 above).
		int trigger = EventType.COUNTER.getTriggerCount();
		for (int i = 0; i < trigger; i++) {
			AppMonitor.Counter.commit("configCenter", "SyncConfigsFromApi", null, 1.0);
		}
		assertEquals(trigger, events.getEventCount(COUNTER).intValue());
		// One more commit crosses the threshold, so the whole batch is handed off and the pending
		// count drops to 0; with N = trigger the record shows ARG2 = N + 1, because the crossing
		// commit is included.
		AppMonitor.Counter.commit("configCenter", "SyncConfigsFromApi", null, 1.0);
		assertEquals(0, events.getEventCount(COUNTER).intValue());
		// turnOnDebug makes the hand-off appear under the UTAnalytics log tag, which is the only
		// view of the sent record here.
		String hit = ShadowLog.getLogsForTag("UTAnalytics").get(0).msg;
		assertTrue(hit, hit.contains("ARG1=SyncConfigsFromApi") && hit.contains("ARG2=" + (trigger + 1)));
	}

	@Test
	public void transactionCommitsItsStatAtItsLastMeasureAndTimedOutOnesAreDropped() {
		register("networkPrefer", "session", "connectionTime", "authTime");
		// The transaction id is read before anything starts, so it can be compared after the
		// commit.
		String transactionId = MetricRepo.getRepo().getMetric("networkPrefer", "session").getTransactionId();
		// Three measures begin; undeclared is not in the registered MeasureSet, and the stat
		// commits once authTime ends even though undeclared is never ended.
		events.beginEvent(STAT, "networkPrefer", "session", "connectionTime");
		events.beginEvent(STAT, "networkPrefer", "session", "authTime");
		events.beginEvent(STAT, "networkPrefer", "session", "undeclared");
		events.setDimensions(transactionId, STAT, "networkPrefer", "session", dimensions("host", "h"));
		// Robolectric's clock only moves when advanced, so the durations are exact: connectionTime
		// ends 250 ms after it began and authTime 250 + 50 = 300 ms after.
		ShadowSystemClock.advanceBy(Duration.ofMillis(250));
		events.endEvent("networkPrefer", "session", "connectionTime");
		// Nothing is committed while authTime is still open.
		assertEquals(0, events.getEventCount(STAT).intValue());
		ShadowSystemClock.advanceBy(Duration.ofMillis(50));
		events.endEvent("networkPrefer", "session", "authTime");

		String records = takeLogs(STAT).get(0).arg2;
		assertTrue(records, records.contains("\"connectionTime\":250.0") && records.contains("\"authTime\":300.0"));
		assertTrue(records, records.contains("\"host\":\"h\""));
		// A finished transaction leaves the metric with a new id.
		assertNotEquals(transactionId, MetricRepo.getRepo().getMetric("networkPrefer", "session").getTransactionId());

		// A measure started under id t2 and left open for 6 minutes is removed by
		// cleanTimeoutEvents, so finishing it afterwards commits nothing.
		events.setMeasure("t2", STAT, "networkPrefer", "session", "connectionTime");
		ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
		events.cleanTimeoutEvents();
		events.finishEvent("t2", "connectionTime", false);
		assertEquals(0, events.getEventCount(STAT).intValue());
	}

	/**
	 * Builds a raw record keyed by the UTLogFieldsScheme field names, the form recordFromMap
	 * parses; null values are put as given.
	 */
	private static Map<String, String> record(int eventId, String page, String arg1, String arg2, String arg3) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(UTLogFieldsScheme.EVENTID.toString(), String.valueOf(eventId));
		map.put(UTLogFieldsScheme.PAGE.toString(), page);
		map.put(UTLogFieldsScheme.ARG1.toString(), arg1);
		map.put(UTLogFieldsScheme.ARG2.toString(), arg2);
		map.put(UTLogFieldsScheme.ARG3.toString(), arg3);
		return map;
	}

	@Test
	public void logRecordsAreParsedIntoTheirEvents() {
		register("ut", "stat", "size");
		// The second counter record has no ARG3, but it still counts as a commit, and the
		// aggregate value stays 2.5.
		events.recordFromMap(record(COUNTER, "ut", "counter", "1", "2.5"));
		events.recordFromMap(record(COUNTER, "ut", "counter", "1", null));
		// An alarm record carries an extra errorCode field, which ends up in the errors argument.
		Map<String, String> alarm = record(ALARM, "ut", "alarm", "0", "1");
		alarm.put("errorCode", "E1");
		events.recordFromMap(alarm);
		// A stat record carries dimensions in ARG2 and measures in ARG3 as JSON; other is not a
		// registered dimension and does not appear in the output.
		events.recordFromMap(record(STAT, "ut", "stat", "{\"host\":\"h\",\"other\":\"o\"}", "{\"size\":{\"value\":3.0}}"));
		// A record for an unregistered point and a record with an unknown event id are both
		// ignored.
		events.recordFromMap(record(STAT, "ut", "unregistered", null, "{\"size\":{\"value\":3.0}}"));
		events.recordFromMap(record(12345, "ut", "unknown", null, null));

		assertEquals(2, events.getEventCount(COUNTER).intValue());
		Map<UTDimensionValueSet, List<BaseEvent>> counters = events.takeEvents(COUNTER);
		// The aggregate key carries the event id it was filed under.
		assertEquals(COUNTER, counters.keySet().iterator().next().getEventId().intValue());
		EventLog counter = ((Loggable) counters.values().iterator().next().get(0)).toEventLog();
		assertEquals("2.5", counter.arg3);
		EventLog alarmLog = takeLogs(ALARM).get(0);
		assertEquals("0", alarmLog.arg2);
		assertTrue(alarmLog.args.get("errors").contains("E1"));
		List<EventLog> stats = takeLogs(STAT);
		assertEquals(1, stats.size());
		assertTrue(stats.get(0).arg2, stats.get(0).arg2.contains("\"host\":\"h\"") && !stats.get(0).arg2.contains("other"));
		assertEquals(0, events.getEventCount(12345).intValue());
	}
}
