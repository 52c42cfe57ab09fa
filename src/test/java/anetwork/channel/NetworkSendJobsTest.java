/*
 * Exercises the SDK's send paths under Robolectric: plain HTTP, SPDY with its HTTP fallback, the
 * Accs delegate and session keep-alive, and also the delay-task queue and request tasks.
 * startServer binds a loopback HttpServer on a fresh port before each test and stopServer shuts it
 * down afterwards. The server's handler logs each request as method and path in served and mostly
 * echoes the request back. strategies hands StrategyCenter a dispatch result so the SDK's host
 * names lead to that server, or to a port from closedPort to make SPDY fail. Async results are
 * caught by Listener, and status changes by queues read through awaitValue.
 */
package anetwork.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import anet.channel.SessionCenter;
import anet.channel.SessionTarget;
import anet.channel.amdc.DispatchResult;
import anet.channel.session.CommonConnection;
import anet.channel.network.NetworkMonitor;
import anet.channel.network.NetworkType;
import anet.channel.strategy.StrategyCenter;

import anetwork.channel.accs.AccsDelegate;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.adapter.FutureResponse;
import anetwork.channel.aidl.adapter.RequestTask;
import anetwork.channel.anet.ANetworkDelegate;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.degrade.DegradableNetworkDelegate;
import anetwork.channel.degrade.util.DegradeHelper;
import anetwork.channel.dns.DnsMgr;
import anetwork.channel.entity.ConnTypeEnum;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.http.HttpNetwork;
import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.http.NetworkStatusHelper.NetworkStatus;
import anetwork.channel.monitor.INetworkStatusListener;
import anetwork.channel.monitor.Monitor;
import anetwork.channel.session.SessionAliveKeeper;
import anetwork.channel.session.SessionPreConnector;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;
import anetwork.channel.util.CommonNetworkListener;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

import mtopsdk.mtop.network.DefaultBodyHandlerImpl;

/**
 * The network SDK's sending paths against a small HTTP server on 127.0.0.1. Hosts the SDK names
 * (*.mall.example) reach it through the strategies the host-dispatch answer gives them.
 * The SDK starts once per process, with the first test's application: the status test runs first
 * (names in order) so that its broadcasts reach the receivers that start registered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NetworkSendJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Entries are method and path, such as "POST /echo"; the list is thread-safe because handler
	 * threads add while the test reads.
	 */
	private final List<String> served = new CopyOnWriteArrayList<String>();
	/**
	 * Counts /slow calls so that only the first one is late; the retry test resets it between its
	 * two sends.
	 */
	private final AtomicInteger slowCalls = new AtomicInteger();
	private HttpServer server;
	private String base;

	@Before
	public void startServer() throws IOException {
		// Port 0 picks a free port, and a backlog of 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		// Each exchange runs on its own pooled thread, so a sleeping /slow or /stalled answer does
		// not block the next request.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		// Rebuilt for each test, since every test binds a new port.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * /login sets a cookie, /moved redirects to /echo, /slow answers late the first time, /stalled sends its
	 * body 3 s after its headers, the rest echo.
	 */
	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Headers in = exchange.getRequestHeaders();
		// Logged before any branch, so redirects and late answers are recorded too.
		served.add(exchange.getRequestMethod() + " " + path);
		String text;
		if (path.equals("/moved")) {
			exchange.getResponseHeaders().add("Location", "/echo");
			// A 302 with length -1 has no body; the relative Location sends the client to /echo on
			// the same server, and close ends the exchange because no body stream was opened.
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
			return;
		} else if (path.equals("/login")) {
			// This cookie shows up in the Cookie header of a later echo once the client sends it
			// back.
			exchange.getResponseHeaders().add("Set-Cookie", "sid=42; Path=/");
			text = "ok";
		} else if (path.equals("/slow") && slowCalls.getAndIncrement() == 0) {
			sleep(1500);
			text = "late";
		} else {
			// Echoes method, X-Test, body and Cookie joined by spaces. A missing header prints
			// null and an empty body leaves two spaces, so a bare GET gives "GET null  null".
			text = exchange.getRequestMethod() + " " + in.getFirst("X-Test") + " " + read(exchange.getRequestBody())
					+ " " + in.getFirst("Cookie");
		}
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		// Compresses only when Accept-Encoding is exactly gzip; a list that names gzip among other
		// codings gets plain text.
		if ("gzip".equals(in.getFirst("Accept-Encoding"))) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			// Closing the gzip stream writes its trailer, so the bytes are taken only after this
			// block ends.
			try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
				out.write(body);
			}
			body = zipped.toByteArray();
			exchange.getResponseHeaders().add("Content-Encoding", "gzip");
		}
		// The length is that of the bytes actually sent, whether compressed or not.
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (path.equals("/stalled")) {
				// Flushing sends the headers at once while the body waits 3 s, so the client sees
				// a response that stalls.
				out.flush();
				sleep(3000);
			}
			out.write(body);
		} catch (IOException e) {
			// the client gave up waiting
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Drains the whole request body; an empty body gives an empty string.
		in.transferTo(out);
		return out.toString("UTF-8");
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag and lets the handler answer early.
			Thread.currentThread().interrupt();
		}
	}

	private static String text(Response response) {
		// Decodes the whole response body as UTF-8.
		return new String(response.getBytedata(), StandardCharsets.UTF_8);
	}

	/** The host-dispatch answer: each host's SPDY (and, for api, SSL) strategy at the port. */
	private static void strategies(String host, int port) throws Exception {
		// Both entries point at the same port, one Common and one SLIGHTSSL; passing the result
		// straight to onResult means no real dispatch request is made.
		StrategyCenter.getInstance().onResult(new DispatchResult("{dns:[{host:'" + host + "',strategies:["
				+ "{ip:'127.0.0.1',port:" + port + ",connType:'Common'},{ip:'127.0.0.1',port:" + port + ",connType:'SLIGHTSSL'}]}]}"));
	}

	private static int closedPort() throws IOException {
		// Binds a free port and closes it on return, so the port number is valid but nothing
		// listens on it.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static void waitFor(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms and fails after 10 s with the given name; a condition that is already
		// true returns at once.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Collects what an async send reports. */
	private static class Listener extends CommonNetworkListener {
		/**
		 * Callbacks arrive on SDK threads, so the list is copy-on-write and the body writes are
		 * synchronized.
		 */
		final List<Integer> codes = new CopyOnWriteArrayList<Integer>();
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		final CountDownLatch finished = new CountDownLatch(1);

		Listener() {
			super(null);
			state = 1;
		}

		@Override
		public boolean onResponseCode(int code, ParcelableHeader header, ParcelableObject context) {
			codes.add(code);
			return false;
		}

		@Override
		public synchronized void onDataReceived(DefaultProgressEvent event, ParcelableObject context) {
			// Only the first getSize bytes of the event's array are data.
			body.write(event.getBytedata(), 0, event.getSize());
		}

		@Override
		public void onFinished(DefaultFinishEvent event, ParcelableObject context) {
			finished.countDown();
		}

		String await() throws InterruptedException {
			// The countDown in onFinished happens before await returns, so body holds every chunk
			// that was reported before the finish.
			assertTrue(finished.await(10, TimeUnit.SECONDS));
			return new String(body.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Takes values until one equals expected, skipping earlier ones such as a status left from a
	 * previous change; a 10 s poll that returns null ends the loop and fails the assertion.
	 */
	private static <T> void awaitValue(BlockingQueue<T> values, T expected) throws InterruptedException {
		T value;
		do {
			value = values.poll(10, TimeUnit.SECONDS);
		} while (value != null && !value.equals(expected));
		assertEquals(expected, value);
	}

	private void connectivityChange(NetworkInfo info) {
		// A null info means no active network.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Running the main looper lets the registered receivers handle the broadcast before this
		// method returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Starts the SDK here, then checks that one connectivity change reaches both kinds of listener
	 * and that recovering to Wi-Fi clears SPDY degrades.
	 */
	@Test
	public void connectivityChangeReachesStatusListeners() throws Exception {
		NetworkSdkSetting.init(app);
		BlockingQueue<NetworkStatus> statuses = new LinkedBlockingQueue<NetworkStatus>();
		Monitor.addListener(new INetworkStatusListener() {
			@Override
			public void onNetworkStatusChanged(NetworkStatus status) {
				statuses.add(status);
			}

			@Override
			public void onNetworkQualityChanged() {
			}
		});
		BlockingQueue<NetworkType> types = new LinkedBlockingQueue<NetworkType>();
		NetworkMonitor.addListener(types::add);
		URL degraded = new URL("http://degraded.mall.example/");
		// Marks the host degraded first, so the two changes show when the mark survives and when
		// it is dropped.
		DegradeHelper.saveSpdyDegradeCache(degraded.getHost());

		connectivityChange(null);
		awaitValue(statuses, NetworkStatus.NO);
		awaitValue(types, NetworkType.NO);
		// Going offline leaves the degrade in place.
		assertTrue(DegradeHelper.isHostDegraded(degraded));

		connectivityChange(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		awaitValue(statuses, NetworkStatus.WIFI);
		awaitValue(types, NetworkType.WIFI);
		// the degrade helper that the SDK's start registered forgets its degrades on the better network
		assertFalse(DegradeHelper.isHostDegraded(degraded));
	}

	/**
	 * Sends through the degradable network to a live strategy, then to hosts whose strategies
	 * point at closed ports, and expects an HTTP resend.
	 */
	@Test
	public void degradableSendFallsBackToHttpWhenSpdyFails() throws Exception {
		int port = server.getAddress().getPort();
		strategies("api.m.mall.example", port);
		// There are two failing hosts, so the async send below meets a host that the sync failure
		// has not yet degraded.
		strategies("down.mall.example", closedPort());
		strategies("down2.mall.example", closedPort());
		// The api host's SLIGHTSSL entry makes DnsMgr report SPDY SSL support for it.
		assertTrue(DnsMgr.isSupportSpdySslHost(DnsMgr.getDnsInfo("api.m.mall.example")));
		Network network = new DegradableNetwork(app);

		Response spdy = network.syncSend(new RequestImpl("http://api.m.mall.example:" + port + "/echo"), null);
		assertEquals(200, spdy.getStatusCode());
		// The echo of a bare GET: no X-Test, an empty body and no Cookie.
		assertEquals("GET null  null", text(spdy));
		assertEquals(ConnTypeEnum.SPDY, spdy.getStatisticData().connType);

		// The URL's port is the live server; only the strategy points SPDY at a closed port, so
		// the HTTP resend can reach the echo.
		URL failing = new URL("http://down.mall.example:" + port + "/echo");
		long start = System.currentTimeMillis();
		Response resent = network.syncSend(new RequestImpl(failing), null);
		assertTrue("resent at once, not after the SPDY result's 20 s", System.currentTimeMillis() - start < 10000);
		assertEquals(200, resent.getStatusCode());
		assertEquals("GET null  null", text(resent));
		assertEquals(ConnTypeEnum.HTTP, resent.getStatisticData().connType);
		// The failure also marks the host as degraded.
		assertTrue(DegradeHelper.isHostDegraded(failing));

		Listener listener = new Listener();
		new DegradableNetworkDelegate(app).asyncSend(new ParcelableRequest(
				new RequestImpl("http://down2.mall.example:" + port + "/echo")), listener);
		assertEquals("GET null  null", listener.await());
		// the SPDY failure went to the resend, the listener heard only the HTTP answer
		assertEquals(List.of(200), listener.codes);
	}

	@Test
	public void httpSendCarriesRequestAndResponse() throws Exception {
		Network network = new HttpNetwork(app);
		// The login call stores the cookie that the redirected POST carries later.
		assertEquals("ok", text(network.syncSend(new RequestImpl(base + "/login"), null)));

		Request request = new RequestImpl(base + "/moved");
		request.setMethod("POST");
		request.addHeader("X-Test", "t1");
		request.addHeader("Accept-Encoding", "gzip");
		request.setBodyHandler(new DefaultBodyHandlerImpl("hello".getBytes(StandardCharsets.UTF_8)));
		// When the redirect is followed, the POST to /moved is sent again to /echo with its
		// method, header and body kept.
		request.setFollowRedirects(true);
		Response response = network.syncSend(request, null);

		assertEquals(200, response.getStatusCode());
		// Every field of the echo came through: the method, X-Test, the body and the cookie from
		// /login.
		assertEquals("POST t1 hello sid=42", text(response));
		// The gzip header stays in the response headers, while the body above was already
		// unpacked.
		assertEquals(List.of("gzip"), response.getConnHeadFields().get("Content-encoding"));
		// Exactly three requests, in order: the login, the POST that was redirected, and its
		// follow-up.
		assertEquals(List.of("GET /login", "POST /moved", "POST /echo"), served);
		// totalSize counts the unpacked body: "POST t1 hello sid=42" is 20 bytes.
		assertEquals(text(response).length(), response.getStatisticData().totalSize);
		assertTrue(response.getStatisticData().isRequestSuccess);
	}

	@Test
	public void httpSendRetriesAsTheRequestAllows() throws Exception {
		Request once = new RequestImpl(base + "/slow");
		once.setReadTimeout(500);
		// The 500 ms read timeout runs out long before the 1500 ms answer; with no retry allowed,
		// the send ends with status -16.
		assertEquals(-16, new HttpNetwork(app).syncSend(once, null).getStatusCode());

		// Makes the next /slow call the late one again.
		slowCalls.set(0);
		Request retried = new RequestImpl(base + "/slow");
		retried.setReadTimeout(500);
		// One retry: the first attempt times out after 500 ms, the second gets the immediate echo,
		// and retryTime records that single retry.
		retried.setRetryTime(1);
		Response response = new HttpNetwork(app).syncSend(retried, null);
		assertEquals(200, response.getStatusCode());
		assertEquals(1, response.getStatisticData().retryTime);
	}

	@Test
	public void sendOverAccsSessionGetsBody() throws Exception {
		AccsDelegate accs = new AccsDelegate(app);
		Response sync = accs.syncSend(new ParcelableRequest(new RequestImpl(base + "/echo")));
		assertEquals(200, sync.getStatusCode());
		assertEquals("GET null  null", text(sync));

		Request post = new RequestImpl(base + "/echo");
		post.setMethod("POST");
		post.setBodyHandler(new DefaultBodyHandlerImpl("hi".getBytes(StandardCharsets.UTF_8)));
		Listener listener = new Listener();
		accs.asyncSend(new ParcelableRequest(post), listener);
		// The echo of the async POST: body hi, no X-Test and no Cookie.
		assertEquals("POST null hi null", listener.await());
		assertEquals(List.of(200), listener.codes);
		// both went over the session centre's session to the host, authenticated by its ping and still connected
		SessionTarget session = (SessionTarget) SessionCenter.getInstance().get(base + "/echo", 0);
		assertEquals(CommonConnection.class, session.getClass());
		assertTrue(session.authenticated);
		assertTrue(session.isConnected());
	}

	@Test
	public void aDelayedTaskRemovedBeforeItIsDueNeverRuns() throws Exception {
		AtomicInteger runs = new AtomicInteger();
		Task timeout = new Task(runs::incrementAndGet);
		DelayTaskMgr.sendTaskDelayed(timeout, 200);
		// Removed right away, well before its 200 ms delay runs out.
		DelayTaskMgr.removeTask(timeout);
		CountDownLatch later = new CountDownLatch(1);
		DelayTaskMgr.sendTaskDelayed(new Task(later::countDown), 400); // one worker: this runs after the first was due
		assertTrue(later.await(5, TimeUnit.SECONDS));
		// The 400 ms task ran, so the removed task's due time had passed, yet it never ran.
		assertEquals(0, runs.get());
	}

	@Test
	public void aRepeatingTaskGoesOnAfterARunThrows() throws Exception {
		AtomicInteger runs = new AtomicInteger();
		CountDownLatch second = new CountDownLatch(1);
		Task heartbeat = new Task(() -> {
			if (runs.incrementAndGet() == 1) {
				// The first run throws; the queue must survive that for a second run to count the
				// latch down.
				throw new IllegalStateException("ping failed");
			}
			second.countDown();
		}, true, 50);
		DelayTaskMgr.sendTask(heartbeat);
		try {
			assertTrue(second.await(5, TimeUnit.SECONDS));
		} finally {
			// Cancelled in finally so the repeating task does not keep running into later tests.
			heartbeat.cancel();
		}
	}

	@Test
	public void remoteRequestTaskReleasesItsWaiterWhenItFailsAndReportsItsCancel() throws Exception {
		RequestTask failing = new RequestTask(() -> {
			throw new IOException("refused");
		});
		// call rethrows the callable's exception as it is.
		assertThrows(IOException.class, failing::call);
		// Runs get on another thread under a 5 s limit. A get that stays blocked fails with a
		// TimeoutException and one that throws fails with an ExecutionException, so only a
		// released, normal return passes.
		Executors.newSingleThreadExecutor().submit(() -> {
			failing.get();
			return null;
		}).get(5, TimeUnit.SECONDS);

		FutureResponse response = new FutureResponse() {
		};
		RequestTask cancelled = new RequestTask(() -> "answer");
		// Cancel and the query both use the same response object.
		cancelled.cancel(response);
		assertTrue(cancelled.isCancelled(response));
	}

	@Test
	public void sendOverAccsEndsTheSessionWhoseAuthPingGoesUnanswered() throws Exception {
		// Connects still complete into the backlog of 50 even though accept is never called, so
		// the client connects and then hears nothing.
		try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) { // connects, never answers
			Response response = new AccsDelegate(app).syncSend(new ParcelableRequest(
					new RequestImpl("http://127.0.0.1:" + silent.getLocalPort() + "/echo")));
			// The send ends with status -14 while the socket is still open.
			assertEquals(-14, response.getStatusCode());
		}
		// the session releases the request before it logs its status
		waitFor("the AUTH_FAIL status", () -> ShadowLog.getLogsForTag("awcn").stream()
				.anyMatch(item -> item.msg.contains("session status") && item.msg.contains("status:AUTH_FAIL")));
		waitFor("the session's close", () -> ShadowLog.getLogsForTag("awcn").stream()
				.anyMatch(item -> item.msg.contains("session closed") && item.msg.contains("reason:ping time out")));
	}

	@Test
	public void spdySendOverSessionsKeptAliveAndPreConnected() throws Exception {
		int port = server.getAddress().getPort();
		// All three hosts lead to the same loopback server.
		for (String host : new String[] {"api.m.mall.example", "h5.m.mall.example", "hws.m.mall.example"}) {
			strategies(host, port);
		}
		ANetworkDelegate spdy = new ANetworkDelegate(app);

		Request request = new RequestImpl("http://api.m.mall.example:" + port + "/echo");
		request.addHeader("Accept-Encoding", "gzip");
		// The sync SPDY send asks for gzip; the plain echo below shows the body came back
		// unpacked.
		Response response = spdy.syncSend(new ParcelableRequest(request));
		assertEquals(200, response.getStatusCode());
		assertEquals("GET null  null", text(response));
		// The host of a completed SPDY send joins the set of sessions that are kept alive.
		assertTrue(SessionAliveKeeper.getCurrHostSet().contains("api.m.mall.example"));

		SessionPreConnector.startPreConnect(app);
		// Pre-connecting adds the other two hosts and an SSL session for api, named with the -ssl
		// suffix.
		waitFor("the pre-connects", () -> SessionAliveKeeper.getCurrHostSet().containsAll(
				List.of("h5.m.mall.example", "hws.m.mall.example", "api.m.mall.example-ssl")));
		// Waits for exactly two pre-connect requests; a third request arriving between polls would
		// keep this wait from passing.
		waitFor("the pre-connect requests", () -> served.stream().filter("GET /mtop/net/a.htm"::equals).count() == 2);
	}

	@Test
	public void spdySendWhoseBodyComesTooLateEndsAsATimeout() throws Exception {
		int port = server.getAddress().getPort();
		strategies("api.m.mall.example", port);
		// /stalled sends its headers at once and its body 3 s later.
		Request request = new RequestImpl("http://api.m.mall.example:" + port + "/stalled");
		// without a listener the result keeps the body for get, which waits a second here
		Response response = new ANetworkDelegate(app).asyncSend(new ParcelableRequest(request), null).get(1000);
		// get returned after its 1000 ms wait, well before the body arrived, with status -10.
		assertEquals(-10, response.getStatusCode());
	}
}
