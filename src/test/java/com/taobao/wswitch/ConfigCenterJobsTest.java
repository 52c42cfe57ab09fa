/*
 * Exercises the config center against the rule's local server. Before each test, the container's
 * statics are reset as for a new process and the worker is held until the test has registered its
 * groups. Each test then starts mtop and the container and waits on observable effects. Every test
 * must count the latch down once its groups are in, or the start's queued tasks never run. The
 * tests cover the first fetch and broadcast, reads of timed values, pushes with receipts, the
 * adapter facade, a restart from stored content and pushes filtered by version.
 */
package com.taobao.wswitch;

import static com.autonavi.xmgd.AppLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.autonavi.xmgd.StandInRule;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taobao.wswitch.api.business.ConfigContainerAdapter;
import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.util.CCFileUtil;
import com.taobao.wswitch.util.ConfigCenterExecutorFactory;
import com.taobao.wswitch.util.EntityHelper;
import com.taobao.wswitch.util.ReceiptUtil;
import com.taobao.wswitch.xcmd.listener.XcmdUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.global.SwitchConfig;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.xcommand.XcmdEventMgr;

/**
 * The config center: start with the gateway's token and sync and the CDN's content (the mtop client's switch group
 * included), reads, pushed updates and the facade, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigCenterJobsTest {

	/**
	 * Group whose globalAccsDispatchOpen key drives the mtop client's switch.
	 */
	private static final String SWITCH = "mtopsdk_android_switch";

	@Rule
	public StandInRule standIn = new StandInRule();

	private final Application app = RuntimeEnvironment.getApplication();

	/** Holds the config center's worker until a start has registered all its groups, as an app's start does at once. */
	private CountDownLatch worker;

	/** A new process (Robolectric keeps static state between tests); the app's files and preferences stay. */
	@Before
	public void newProcess() throws Exception {
		// Non-null only when a test calls this method itself, since each test gets a new instance;
		// releasing the earlier latch lets its queued task finish before a new one is submitted.
		if (worker != null) {
			worker.countDown();
		}
		// Server and client both start with the switch open, so a test that closes it on the
		// server sees a real change.
		standIn.server.putConfigGroup(SWITCH, "{\"globalAccsDispatchOpen\":\"true\"}");
		// Global context and app key are cleared, as they would be in a new process.
		SDKConfig.getInstance().setGlobalContext(null);
		SDKConfig.getInstance().setGlobalAppKey(null);
		SwitchConfig.getInstance().setGlobalAccsDispatchOpen(true);
		// A fresh container from the private constructor replaces the singleton, and the command
		// utility gets the same instance, so neither keeps the previous test's groups.
		Constructor<ConfigContainer> constructor = ConfigContainer.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		ConfigContainer container = constructor.newInstance();
		setStatic(ConfigContainer.class, "mIntance", container);
		setStatic(XcmdUtils.class, "configContainer", container);
		// Receipt state and the file path cache go back to their starting values, with the receipt
		// file name set explicitly.
		setStatic(ReceiptUtil.class, "inited", false);
		setStatic(ReceiptUtil.class, "FILE", "/receipt.d");
		setStatic(ReceiptUtil.class, "receiptInfoList", null);
		setStatic(CCFileUtil.class, "pathMap", new ConcurrentHashMap<String, String>());
		// The submitted task blocks the worker on this latch, so everything the start queues waits
		// behind it until the test counts down after registering its groups.
		CountDownLatch hold = new CountDownLatch(1);
		worker = hold;
		ConfigCenterExecutorFactory.getDefaultScheduledExecutorService().submit(() -> {
			hold.await();
			return null;
		});
	}

	@After
	public void releaseWorker() {
		// Releases the worker even if the test failed before its own countDown, so the blocked
		// task does not outlive the test; the switch is left open for later tests.
		worker.countDown();
		SwitchConfig.getInstance().setGlobalAccsDispatchOpen(true);
	}

	/**
	 * Sets a static field by reflection whether or not it is private; passing null clears it.
	 */
	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * Records every received action in arrival order; the list must accept adds from the receiver
	 * while the test reads it, hence the copy-on-write lists passed in.
	 */
	private static BroadcastReceiver recorder(List<String> actions) {
		return new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				actions.add(intent.getAction());
			}
		};
	}

	@Test
	public void startFetchesSavesAndBroadcastsTheGroupsAndTheMtopSwitchFollowsItsGroup() throws Exception {
		// Now the server closes accs dispatch, so the client switch turning false proves the mtop
		// group was fetched and applied.
		standIn.server.putConfigGroup(SWITCH, "{\"globalAccsDispatchOpen\":\"false\"}");
		standIn.server.putConfigGroup("demo", "{\"color\":\"red\"}");
		Mtop.instance(app);
		ConfigContainer container = ConfigContainer.getInstance();
		// The mapping and the receiver are set up before initialize so the receiver is registered
		// in time for the group's first broadcast.
		container.addIntentActionNameMapping(new String[]{"demo"});
		String demoAction = container.getIntentActionName("demo");
		List<String> actions = new CopyOnWriteArrayList<>();
		app.registerReceiver(recorder(actions), new IntentFilter(demoAction));
		container.initialize(app, new String[]{"demo"});
		// Counted down only after initialize registered the group, so the start's queued tasks see
		// it.
		worker.countDown();

		waitFor("the switch from the config center", () -> !SwitchConfig.getInstance().isGlobalAccsDispatchOpen());
		waitFor("the group's own broadcast", () -> actions.contains(demoAction));
		assertEquals("red", container.getConfig("demo", "color", null));
		// The fetched content is also saved in the config store under the group's key, built with
		// a null first part.
		String stored = ConfigStoreManager.getInstance().getConfigItem(app, "ConfigCenterStore", null,
				EntityHelper.getConfigNameKey(null, "demo"));
		assertTrue(stored, stored.contains("red"));
	}

	@Test
	public void anUpdateWithAGroupLeftWithoutContentPutsTheOthersInForce() {
		ValidConfig config = new ValidConfig();
		config.setConfigName("demo");
		Map<String, ValidConfig> update = new LinkedHashMap<>();
		// The null entry comes first in the linked map, so the update must get past a group with
		// no content and still return true with the next group in force.
		update.put(EntityHelper.getConfigNameKey(null, "gone"), null);
		update.put(EntityHelper.getConfigNameKey(null, "demo"), config);
		assertTrue(ConfigContainer.getInstance().updateRuntimeConfigs(update));
		assertSame(config, ConfigContainer.getInstance().getValidConfigByGroupName("demo"));
	}

	@Test
	public void readsGiveTheValuesInForceAndTheDefaultBeforeTheGroupIsLoaded() throws Exception {
		// Each timed key's extCfgAttrs entry is a value with start and end in milliseconds. For
		// now, the window runs from one minute back to ten minutes ahead. For past, it ended a
		// minute ago, and for future it starts in ten minutes.
		long now = System.currentTimeMillis();
		standIn.server.putConfigGroup("timed", "{\"plain\":\"1\",\"now\":\"on\",\"past\":\"on\",\"future\":\"on\",\"extCfgAttrs\":{"
				+ "\"now\":[\"off\",\"" + (now - 60000) + "\",\"" + (now + 600000) + "\"],"
				+ "\"past\":[\"off\",\"" + (now - 600000) + "\",\"" + (now - 60000) + "\"],"
				+ "\"future\":[\"off\",\"" + (now + 600000) + "\",\"" + (now + 1200000) + "\"]}}");
		Mtop.instance(app);
		ConfigContainer container = ConfigContainer.getInstance();
		// Before initialize the group is not loaded, so the default passed in comes back.
		assertEquals("default", container.getConfig("timed", "plain", "default"));
		container.initialize(app, new String[]{"timed"});
		worker.countDown();

		waitFor("the group", () -> container.getConfigByGroupName("timed") != null);
		assertEquals("1", container.getConfig("timed", "plain", "default"));
		// Per these asserts, a key whose window is open reads its plain value. One whose window
		// ended reads its array's first element. One whose window lies ahead reads as missing, so
		// the default is returned.
		assertEquals("on", container.getConfig("timed", "now", "default"));
		assertEquals("off", container.getConfig("timed", "past", "default"));
		assertEquals("default", container.getConfig("timed", "future", "default"));
		Map<String, String> inForce = new HashMap<>();
		inForce.put("plain", "1");
		inForce.put("now", "on");
		inForce.put("past", "off");
		// The data in force lists the same values and leaves future out altogether.
		assertEquals(inForce, container.getConfig("timed").getData());
	}

	@Test
	public void pushUpdatesTheGroupKeepsTheCommandVersionAndTheReceiptGoesWithTheNextSync() throws Exception {
		standIn.server.putConfigGroup("pushed", "{\"level\":\"1\"}");
		Mtop.instance(app);
		ConfigContainer.getInstance().initialize(app, new String[]{"pushed"});
		// The push arrives while the worker is still held, so its work runs after the start's own
		// tasks.
		XcmdEventMgr.getInstance().onEvent(standIn.server.configPush(4 | 1, "pushed")); // forced, with a receipt
		worker.countDown();

		// The receipt reaches the server only with a later sync, so its arrival marks the end of
		// the whole flow.
		waitFor("the receipt at the server", () -> !standIn.server.configReceipts().isEmpty());
		assertEquals("1", ConfigContainer.getInstance().getConfig("pushed", "level", null));
		// XcmdUtils keeps the version of the last command; after this one push it reads 1|1.
		assertEquals("1|1", XcmdUtils.queryXcmdVersion());
		JsonObject receipt = JsonParser.parseString(standIn.server.configReceipts().get(0)).getAsJsonObject();
		// The receipt is JSON naming the group in g, its version 1 in v, and "0" in e.
		assertEquals("pushed", receipt.get("g").getAsString());
		assertEquals(1, receipt.get("v").getAsInt());
		assertEquals("0", receipt.get("e").getAsString());
	}

	@Test
	public void facadeReadsTheGroupAndTellsItsObserversOfTheUpdate() throws Exception {
		// The list and map keys hold JSON text inside string values, which the adapter's list and
		// map readers parse.
		standIn.server.putConfigGroup("facade", "{\"name\":\"x\",\"list\":\"[\\\"a\\\",\\\"b\\\"]\",\"map\":\"{\\\"k\\\":\\\"v\\\"}\"}");
		Mtop.instance(app);
		ConfigContainerAdapter adapter = ConfigContainerAdapter.getInstance();
		adapter.init(app);
		// init starts the config center service, and the action lookup turning non-null shows it
		// is up before observers and groups are added.
		waitFor("the config center service", () -> adapter.getIntentActionNameByGroupName("facade") != null);
		AtomicBoolean told = new AtomicBoolean();
		// The observer is added before initialize so the update that follows reaches it.
		adapter.addObserver((observable, arg) -> told.set(true));
		adapter.initialize(new String[]{"facade"});
		worker.countDown();

		waitFor("the observers told", told::get);
		assertEquals("x", adapter.getConfig("facade", "name", "default"));
		assertEquals("x", adapter.getConfigContent("facade").getData().get("name"));
		assertEquals(Arrays.asList("a", "b"), adapter.getConfigListByKey(null, "facade", "list", null));
		assertEquals(Collections.singletonMap("k", "v"), adapter.getConfigMapByKey(null, "facade", "map", null));
	}

	@Test
	public void restartPutsStoredGroupsInForceAtOnceAndSyncsTheMissingOnesAfterTheDelay() throws Exception {
		standIn.server.putConfigGroup("kept", "{\"v\":\"1\"}");
		Mtop.instance(app);
		ConfigContainer.getInstance().initialize(app, new String[]{"kept"});
		worker.countDown();
		waitFor("the first sync", () -> "1".equals(ConfigContainer.getInstance().getConfig("kept", "v", null)));

		// The server now offers a newer kept group and a group never asked for before; newProcess
		// resets the statics while stored content stays.
		standIn.server.putConfigGroup("kept", "{\"v\":\"2\"}");
		standIn.server.putConfigGroup("later", "{\"v\":\"3\"}");
		newProcess();
		Mtop.instance(app);
		ConfigContainer container = ConfigContainer.getInstance();
		container.init(null, null, null, app, true, new String[]{"kept", "later"});
		worker.countDown();
		// kept reads 1 from storage at once, before any sync could bring the server's 2.
		waitFor("the stored group", () -> "1".equals(container.getConfig("kept", "v", null)));
		Thread.sleep(8000); // the kept token: the sync comes 10 s after the start
		// Eight seconds after the start, later still has no value because the sync has not run
		// yet.
		assertNull(container.getConfig("later", "v", null));
		waitFor("the delayed sync", () -> "3".equals(container.getConfig("later", "v", null)));
		assertEquals("1", container.getConfig("kept", "v", null)); // current, not asked for again
	}

	@Test
	public void pushSyncsOnlyGroupsAskedForWhoseVersionIsNewer() throws Exception {
		standIn.server.putConfigGroup("seen", "{\"v\":\"1\"}");
		standIn.server.putConfigGroup("unseen", "{\"v\":\"1\"}");
		Mtop.instance(app);
		ConfigContainer container = ConfigContainer.getInstance();
		container.initialize(app, new String[]{"seen"});
		worker.countDown();
		waitFor("the group", () -> "1".equals(container.getConfig("seen", "v", null)));

		// The push names both groups, but unseen was never asked for, so it stays unloaded while
		// the command version still advances to 1|1.
		XcmdEventMgr.getInstance().onEvent(standIn.server.configPush(0, "seen", "unseen"));
		waitFor("the command's version", () -> "1|1".equals(XcmdUtils.queryXcmdVersion()));
		assertNull(container.getValidConfigByGroupName("unseen"));
		// A newer seen group on the server plus a second push makes the container fetch 2 and
		// moves the command version to 1|2.
		standIn.server.putConfigGroup("seen", "{\"v\":\"2\"}");
		XcmdEventMgr.getInstance().onEvent(standIn.server.configPush(0, "seen"));
		waitFor("the newer version", () -> "2".equals(container.getConfig("seen", "v", null)));
		waitFor("its command's version", () -> "1|2".equals(XcmdUtils.queryXcmdVersion()));
	}
}
