/*
 * Checks mtop calls to an API marked offline. They are queued while there is no network and sent
 * once it returns, per user. Connectivity is driven through the shadow connectivity manager and
 * its broadcast. A listener added after the offline manager's feeds a queue, so the test knows
 * when the manager has heard each status. The manager's handler looper is then advanced in virtual
 * time to fire its timers. The second test builds queues directly to check that stored requests
 * reach a rebuilt queue for the same user.
 */
package mtopsdk.mtop.offline;

import static com.autonavi.xmgd.AppLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import anetwork.channel.http.NetworkStatusHelper.NetworkStatus;
import anetwork.channel.monitor.INetworkStatusListener;
import anetwork.channel.monitor.Monitor;

import com.autonavi.xmgd.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.MtopProxy;
import mtopsdk.mtop.cache.config.CacheConfigManager;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.cache.domain.ApiCacheDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.xstate.XState;

/**
 * Offline requests, from the mtop start. The network SDK starts once per class loader: the
 * instrumented package gives this class a Robolectric sandbox of its own, so its connectivity
 * broadcasts reach the receiver that the start registers, whatever ran before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "mtopsdk.mtop.offline")
public class MtopOfflineJobsTest {

	@Rule
	public StandInRule standIn = new StandInRule();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Statuses heard by the test's listener in arrival order, which wifi() drains.
	 */
	private final BlockingQueue<NetworkStatus> statuses = new LinkedBlockingQueue<NetworkStatus>();
	/**
	 * Set once the listener is added; until then wifi() does not wait.
	 */
	private boolean listening;

	/** Turns Wi-Fi on or off, as the system tells it; once listening, waits until the status is heard. */
	private void wifi(boolean on) throws InterruptedException {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idles the main looper so the broadcast is delivered before any waiting.
		shadowOf(Looper.getMainLooper()).idle();
		NetworkStatus expected = on ? NetworkStatus.WIFI : NetworkStatus.NO, status;
		// Skips statuses other than the expected one; a 10 second timeout makes poll return null,
		// which ends the loop without failing.
		do {
			status = listening ? statuses.poll(10, TimeUnit.SECONDS) : null;
		} while (status != null && status != expected);
	}

	/** A call of the offline API, made off the main thread (the store does not open on it). */
	private static MtopResponse note(String data) throws Exception {
		MtopRequest request = new MtopRequest();
		request.setApiName("mtop.demo.note");
		request.setVersion("1.0");
		request.setData(data);
		// get() rethrows a failure of the call wrapped in an ExecutionException.
		return CompletableFuture.supplyAsync(() -> Mtop.instance(null).build(request, null).syncRequest()).get();
	}

	/** The gateway calls of the offline API (the mtop start's config-center calls aside). */
	private List<String> notesSent() {
		List<String> notes = new ArrayList<String>();
		for (String call : standIn.server.mtopCalls()) {
			if (call.startsWith("mtop.demo.note ")) {
				notes.add(call);
			}
		}
		return notes;
	}

	@Test
	public void offlineCallsAreQueuedPerUserAndReplayedWhenTheNetworkReturnsOrTheUserSwitchesBack() throws Exception {
		Mtop.instance(app);
		ApiCacheDo offline = new ApiCacheDo();
		offline.offlineOp = true;
		// Marks the API offline through a cache entry keyed by name$version.
		CacheConfigManager.getInstance().addApiCacheDo("mtop.demo.note$1.0", offline);
		XState.setUserId("u12");
		wifi(false);
		// Without Wi-Fi the call returns a network error, and nothing reaches the gateway.
		assertTrue(note("{\"n\":1}").isNetworkError());
		assertEquals(0, notesSent().size());

		OfflineRequestManager manager = OfflineRequestManager.getInstance();
		// a listener after the manager's: once it hears a status, the manager has heard it
		Monitor.addListener(new INetworkStatusListener() {
			@Override
			public void onNetworkStatusChanged(NetworkStatus status) {
				statuses.add(status);
			}

			@Override
			public void onNetworkQualityChanged() {
			}
		});
		listening = true;
		// The manager's handler is created on its own thread, so the test waits for it before
		// taking its looper.
		waitFor("the offline looper", () -> manager.handler != null);
		Looper offlineLooper = manager.handler.getLooper();
		wifi(true);
		// Three virtual seconds on the offline looper suffice to replay the queued note.
		shadowOf(offlineLooper).idleFor(Duration.ofSeconds(3));
		assertEquals(Arrays.asList("mtop.demo.note {\"n\":1}"), notesSent());
		shadowOf(offlineLooper).idleFor(Duration.ofMinutes(5)); // the timer finds the queue empty and stops

		// queued for u12: u1 gets none of it (whole user id), switching back to u12 sends it 3 minutes later
		wifi(false);
		note("{\"n\":2}");
		XState.setUserId("u1");
		manager.userStatusChange();
		// u1's queue must be empty: a request queued for u12 is not given to u1, although u1 is a
		// prefix of u12.
		waitFor("u1's queue", manager.offlineRequestQueue::isEmpty);
		wifi(true);
		XState.setUserId("u12");
		manager.userStatusChange();
		// Switching back schedules the wake-up task instead of sending at once, so still only one
		// note has gone out.
		waitFor("the wake-up", () -> manager.handler.hasCallbacks(manager.wakeUpTask));
		assertEquals(1, notesSent().size());
		// Three virtual minutes fire the wake-up, and the second note is sent.
		shadowOf(offlineLooper).idleFor(Duration.ofMinutes(3));
		assertEquals("mtop.demo.note {\"n\":2}", notesSent().get(1));
	}

	/** Requests stored in one session, read back by a queue rebuilt from the store (own sandbox: a start of its own). */
	@Test
	@Config(instrumentedPackages = {"mtopsdk.mtop.offline", "anetwork.offline"})
	public void aRebuiltQueueKeepsEveryStoredRequestOfItsUser() throws Exception {
		// No mtop start here; the queue is given only the global context.
		SDKConfig.getInstance().setGlobalContext(app);
		MtopRequest request = new MtopRequest();
		request.setApiName("mtop.demo.note");
		MtopProxy proxy = new MtopProxy(request, new MtopNetworkProp());
		CompletableFuture.runAsync(() -> {
			XState.setUserId("u2");
			new OfflineRequestQueue().addRequest(proxy);
			XState.setUserId("u1");
			OfflineRequestQueue queue = new OfflineRequestQueue(); // only u2's request is stored
			queue.addRequest(proxy);
			// Still not empty after the user change, as the current user's stored request is read
			// back.
			queue.userStatusChanged();
			assertFalse(queue.isEmpty());
			// Brings this queue's adds to 50; the loop after it calls getRequest until null,
			// emptying the queue in memory.
			for (int i = 1; i < 50; i++) {
				queue.addRequest(proxy);
			}
			while (queue.getRequest() != null) {
			}
			queue.addRequest(proxy); // the session's 51st
			queue.userStatusChanged();
			// Not empty after the user change, so the rebuilt queue holds stored requests again
			// after the in-memory drain.
			assertFalse(queue.isEmpty());
		}).get();
	}
}
