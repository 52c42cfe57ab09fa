/*
 * Runs the mtop client against the rule's local gateway: the person center's update check through
 * the real screen, the dispatch config carried in gateway replies, and async calls that poll until
 * a result. Tests choose the gateway through a system property, swapping its URL to make calls
 * fail. They read back what the server heard through its parallel call and host lists. Each test
 * starts with no dispatch config. The dispatch tests first drain the config center's worker so its
 * gateway calls are not counted among the failures.
 */
package mtopsdk.mtop;

import static com.autonavi.xmgd.AppLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.autonavi.xmgd.AppLauncher;
import com.autonavi.xmgd.StandInRule;
import com.autonavi.xmgd.phoneacompany.PersonCenterActivity;
import com.autonavi.xmgd.phoneacompany.R;
import com.sun.net.httpserver.HttpServer;
import com.taobao.wswitch.util.ConfigCenterExecutorFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.mtop.common.DefaultMtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.dispatch.DispatchConfig;
import mtopsdk.mtop.dispatch.DispatchConfigManager;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.async4j.MtopBuilderForAsync4j;

/** The mtop client: the app's update check from its start, the gateway dispatch config and async polling. */
@RunWith(RobolectricTestRunner.class)
public class MtopJobsTest {

	private static final String GROUP = "navi-companion-android", NAME = "700606"; // as the app sends them

	@Rule
	public StandInRule standIn = new StandInRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void noDispatchConfig() {
		// The dispatch config lives in the SDKConfig singleton, which outlives a test; clearing it
		// makes each test begin on the direct gateway host.
		SDKConfig.getInstance().setGlobalDispatchConfig(null);
	}

	/** Clicks the update row and waits until the check is over (the row is clickable again). */
	private static void checkUpdate(View row) throws InterruptedException {
		ShadowToast.reset();
		row.performClick();
		// The row is unclickable while a check runs, so asserting this right after the click
		// proves the check started.
		assertFalse(row.isClickable());
		waitFor("the update check", row::isClickable);
	}

	@Test
	public void updateCheckFromThePersonCenter() throws Exception {
		Activity home = standIn.logIn("13800000000");
		((GridView) home.findViewById(R.id.home_grid_view)).performItemClick(null, 4, 4);
		PersonCenterActivity center = (PersonCenterActivity) AppLauncher.follow(shadowOf(home).getNextStartedActivity());
		View row = center.findViewById(R.id.pc_update_row);

		// An offer of 1.0.0 must end in the newest-version toast, and the later offer of 1.0.10 in
		// the update dialog naming that version.
		standIn.server.putUpdate(GROUP, NAME, "1.0.0", "2097152", "修复问题", "http://127.0.0.1/app.apk");
		checkUpdate(row);
		assertTrue(ShadowToast.showedToast(center.getString(R.string.my_version_isthe_newest)));

		standIn.server.putUpdate(GROUP, NAME, "1.0.10", "2097152", "修复问题", "http://127.0.0.1/app.apk");
		checkUpdate(row);
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.pc_update_version);
		assertEquals(center.getString(R.string.pc_update_version, "1.0.10"), ((TextView) dialog).getText().toString());

		// With the gateway property cleared, the check must end in the failure toast.
		System.clearProperty(Mtop.GATEWAY_PROPERTY);
		checkUpdate(row);
		assertTrue(ShadowToast.showedToast(center.getString(R.string.get_versionname_failed)));

		// A gateway whose successful reply has no data: the check ends as "newest", without a crash.
		HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		plain.createContext("/", exchange -> {
			byte[] body = "{\"ret\":[\"SUCCESS::调用成功\"]}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		plain.start();
		System.setProperty(Mtop.GATEWAY_PROPERTY, "http://127.0.0.1:" + plain.getAddress().getPort() + "/gw");
		try {
			checkUpdate(row);
			assertTrue(ShadowToast.showedToast(center.getString(R.string.my_version_isthe_newest)));
		} finally {
			// Stopped in finally so the server's thread ends even when an assert fails.
			plain.stop(0);
		}
	}

	/**
	 * The mtop start starts the config center, whose token and sync calls go through the gateway on its worker: waits
	 * for them (its start task, then the sync task that one queues), so that none falls among the failures counted here.
	 */
	private static void configCenterStarted() throws Exception {
		// get() blocks until each empty task has run, which on the worker means every task queued
		// before it has run too.
		for (int i = 0; i < 2; i++) {
			ConfigCenterExecutorFactory.getDefaultScheduledExecutorService().submit(() -> { }).get();
		}
	}

	private static MtopResponse call(String api) {
		MtopRequest request = new MtopRequest();
		request.setApiName(api);
		request.setVersion("1.0");
		return Mtop.instance(null).build(request, null).syncRequest();
	}

	/** The host (and port) the last call of the API was addressed to, as the stand-in gateway heard it. */
	private String hostOfLastCall(String api) {
		// The call and host lists hold one entry per call at the same index; scanning back finds
		// the latest call whose text starts with the API name and a space, and the index drops
		// below zero if there is none.
		List<String> calls = standIn.server.mtopCalls(), hosts = standIn.server.mtopHosts();
		int last = calls.size() - 1;
		while (!calls.get(last).startsWith(api + " ")) {
			last--;
		}
		return hosts.get(last);
	}

	@Test
	public void gatewayDispatchConfigIsCheckedKeptAndSendsOverAccsUntilFailuresDegradeIt() throws Exception {
		Mtop.instance(app);
		configCenterStarted();
		// Hosts are compared with the port appended because the server records host and port.
		String port = ":" + URI.create(standIn.server.baseUrl()).getPort();
		// an access server that reaches the stand-in by another name than the gateway's
		standIn.server.setDispatchConfig("version:3;k:aserver,localhost,true,2,60");
		call("mtop.demo.echo");
		assertEquals("127.0.0.1" + port, hostOfLastCall("mtop.demo.echo"));
		DispatchConfig config = SDKConfig.getInstance().getGlobalDispatchConfig();
		assertEquals("localhost", config.domain);
		assertFalse(config.degraded);

		// Waits until version 3 is in the store before clearing the global copy, so
		// loadDispatchConfig has something to read back.
		waitFor("the stored config", () -> String.valueOf(ConfigStoreManager.getInstance().getConfigItem(SDKConfig.getInstance()
				.getGlobalContext(), "MtopConfigStore", "DISPATCH_CONFIG_STORE.", "DISPATCH_CONFIG_ITEM")).contains("\"version\":\"3\""));
		SDKConfig.getInstance().setGlobalDispatchConfig(null);
		DispatchConfigManager.loadDispatchConfig();
		waitFor("the loaded config", () -> SDKConfig.getInstance().getGlobalDispatchConfig() != null);
		config = SDKConfig.getInstance().getGlobalDispatchConfig();
		// From "version:3;k:aserver,localhost,true,2,60", the config holds domain localhost,
		// fail-over on, 2 failures and a 60 second period.
		assertEquals("3", config.version);
		assertTrue(config.failOverStrategy.isEnableFailOver);
		assertEquals(2, config.failOverStrategy.failed_times);
		assertEquals(60, config.failOverStrategy.failed_period);
		call("mtop.demo.echo");
		// With the config loaded, calls go to localhost, the config's domain.
		assertEquals("localhost" + port, hostOfLastCall("mtop.demo.echo"));

		System.setProperty(Mtop.GATEWAY_PROPERTY, standIn.server.baseUrl() + "/down"); // answers 404
		call("mtop.demo.echo");
		// One failure is under the limit of 2, and the second within the window degrades the
		// config.
		assertFalse(config.degraded);
		call("mtop.demo.echo");
		assertTrue(config.degraded);
		System.setProperty(Mtop.GATEWAY_PROPERTY, standIn.server.baseUrl() + "/gw");
		// Once degraded, calls go back to the direct host even though the gateway works again.
		call("mtop.demo.echo");
		assertEquals("127.0.0.1" + port, hostOfLastCall("mtop.demo.echo"));
	}

	@Test
	public void dispatchConfigWithABadSignatureIsIgnoredAndFailuresCountPerWindow() throws Exception {
		Mtop.instance(app);
		configCenterStarted();
		HashMap<String, List<String>> headers = new HashMap<>();
		// A header whose signature does not match leaves no config in SDKConfig.
		headers.put("x-dispatch-config", Collections.singletonList("version:4;k:aserver,gw.example,true,1,60;md5:0123"));
		DispatchConfigManager.parseDispatchConfigHeader(headers, new MtopProxy(new MtopRequest(), new MtopNetworkProp()));
		assertNull(SDKConfig.getInstance().getGlobalDispatchConfig());

		// A period that is no number keeps the default window (60 s).
		standIn.server.setDispatchConfig("version:5;k:aserver,localhost,true,1,x");
		call("mtop.demo.echo");
		DispatchConfig config = SDKConfig.getInstance().getGlobalDispatchConfig();
		assertEquals("5", config.version);
		// Version 6 allows two failures within a one-second window.
		standIn.server.setDispatchConfig("version:6;k:aserver,localhost,true,2,1");
		call("mtop.demo.echo");
		config = SDKConfig.getInstance().getGlobalDispatchConfig();
		System.setProperty(Mtop.GATEWAY_PROPERTY, standIn.server.baseUrl() + "/down");
		call("mtop.demo.echo");
		// Sleeps to 10 ms past the next whole second. The first failure falls in one window and
		// the next two in the following one. The count restarts, so only the second failure in the
		// new window degrades.
		Thread.sleep(1010 - System.currentTimeMillis() % 1000); // into the next one-second window
		call("mtop.demo.echo");
		assertFalse(config.degraded);
		call("mtop.demo.echo");
		assertTrue(config.degraded);
	}

	/** Sends an async call with polling and runs the main looper, its clock moving only to each due poll, until the answer. */
	private static MtopResponse pollUntilFinished(String api) throws InterruptedException {
		MtopRequest request = new MtopRequest();
		request.setApiName(api);
		request.setVersion("1.0");
		AtomicReference<MtopResponse> answer = new AtomicReference<>();
		MtopBuilderForAsync4j builder = new MtopBuilderForAsync4j(request, null);
		builder.enablePolling(true);
		builder.addListener(new DefaultMtopCallback() {
			@Override
			public void onFinished(MtopFinishEvent event, Object context) {
				answer.set(event.getMtopResponse());
			}
		});
		builder.asyncRequest();
		// At most ten seconds of real time, after which the assert below fails with no answer.
		long end = System.currentTimeMillis() + 10000;
		while (answer.get() == null && System.currentTimeMillis() < end) {
			Thread.sleep(5);
			ShadowLooper looper = shadowOf(Looper.getMainLooper());
			// Runs the looper only when a task is scheduled, so its clock jumps straight to each
			// due poll; otherwise the loop just sleeps and checks again.
			if (looper.getNextScheduledTaskTime().toMillis() > 0) {
				looper.runToNextTask();
			}
		}
		assertNotNull("no answer", answer.get());
		return answer.get();
	}

	@Test
	public void asyncCallPollsWithItsRequestIdUntilTheResult() throws Exception {
		Mtop.instance(app);
		standIn.server.putAsyncApi("mtop.demo.async", 3, 5, 50, "{\"orderId\":\"42\"}");
		long start = SystemClock.uptimeMillis();
		MtopResponse response = pollUntilFinished("mtop.demo.async");
		// The answer must come on the third poll after 150 ms of looper time, three intervals of
		// 50.
		assertEquals(150, SystemClock.uptimeMillis() - start);
		assertTrue(response.isApiSuccess());
		assertEquals("42", response.getDataJsonObject().getString("orderId"));
		List<String> polls = standIn.server.asyncPolls();
		assertEquals(3, polls.size());
		// Every poll carries the first poll's rtId, with count running 1, 2, 3.
		String rtId = new JSONObject(polls.get(0)).getString("rtId");
		for (int i = 0; i < polls.size(); i++) {
			assertEquals(rtId, new JSONObject(polls.get(i)).getString("rtId"));
			assertEquals(String.valueOf(i + 1), new JSONObject(polls.get(i)).getString("count"));
		}
	}

	@Test
	public void tooManyPollsEndInTheInternalError() throws Exception {
		Mtop.instance(app);
		standIn.server.putAsyncApi("mtop.demo.slow", 10, 2, 50, "{}");
		MtopResponse response = pollUntilFinished("mtop.demo.slow");
		// The server would need more polls than the call makes: the call stops after 2 and ends
		// with the internal error code.
		assertEquals("ANDROID_SYS_ASYNC4J_INTERNAL_ERROR", response.getRetCode());
		assertEquals(2, standIn.server.asyncPolls().size());
	}
}
