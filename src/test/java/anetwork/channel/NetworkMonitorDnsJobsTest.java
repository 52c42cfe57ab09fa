/*
 * Exercises the network SDK's speed monitor, HTTP-DNS lookup, trace and traffic logging, API-cache
 * statistics, offline request cache and certificate checks under Robolectric. Before each test,
 * start binds a loopback HttpServer on a fresh port, seeds a Slow speed in the MtopConfigStore
 * preferences and calls Mtop.instance; stop shuts the server down afterwards. The server's handler
 * appends every path to served, so tests can check which endpoints the SDK hit. waitFor polls for
 * effects the SDK produces on its own threads, and logged searches ShadowLog output by tag.
 */
package anetwork.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import anetwork.cache.ApiCacheStatistics;
import anetwork.cache.CacheStatisticsRecord;
import anetwork.channel.dns.DnsMgr;
import anetwork.channel.entity.ConnTypeEnum;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.http.HttpNetwork;
import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.monitor.MonitorDelegate;
import anetwork.channel.monitor.speed.NetworkSpeed;
import anetwork.channel.ssl.ANetX509TrustManager;
import anetwork.channel.ssl.SslCallbackImpl;
import anetwork.channel.ssl.SslCertcbImpl;
import anetwork.channel.ssl.constant.CheckCert;
import anetwork.channel.trace.TraceConfig;
import anetwork.channel.traffic.TrafficStatistics;
import anetwork.offline.OfflineRequestCache;

import com.alibaba.mtl.appmonitor.event.EventManager;
import com.autonavi.xmgd.StandInRule;
import com.alibaba.mtl.appmonitor.event.EventType;
import com.alibaba.mtl.appmonitor.model.MetricRepo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.ut.mini.UTAnalytics;

import org.android.spdy.SslPublickey;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import mtopsdk.common.util.RemoteConfig;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.network.DefaultBodyHandlerImpl;

/**
 * The network SDK's monitoring, statistics, caches and SSL, against a small HTTP server on 127.0.0.1,
 * and its HTTP-DNS against the stand-in server. The SDK starts as the app starts it (the mtop start,
 * which gives it the app key), once per class loader: the instrumented package gives this class a
 * Robolectric sandbox of its own, so the SDK starts with its first test (names in order: the speed
 * test, whose broadcast reaches the receivers that start registered), whatever ran before; later
 * tests read its state through its context (NetworkSdkSetting.context).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "anetwork.channel.http")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NetworkMonitorDnsJobsTest {

	/**
	 * Preference key for the monitor's kept speed code; start writes Slow under it, and the speed
	 * test waits for the SDK to overwrite it.
	 */
	private static final String SPEED_STATE = "SPEED_MODEL_STORE.Monitor_Speed_State";

	/**
	 * JUnit rule exposing a server that answers HTTP-DNS dispatch requests; the DNS test reads its
	 * base URL and the list of hosts it was asked about.
	 */
	@Rule
	public StandInRule standIn = new StandInRule();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A thread-safe list, because the handler adds from the server's pool threads while test code
	 * reads it.
	 */
	private final List<String> served = new CopyOnWriteArrayList<String>();
	/**
	 * Read by handler threads and written by the speed test between its phases, hence volatile; it
	 * stays 0 until that test sets it.
	 */
	private volatile int mtopDelay;
	private HttpServer server;
	/**
	 * Loopback URL with the port chosen at bind time, rebuilt in each start because every test
	 * gets a new server.
	 */
	private String base;

	@Before
	public void start() throws IOException {
		// Port 0 asks the system for a free port, and a backlog of 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		// A cached pool gives each exchange its own thread, so the deliberately slow /cdn and
		// /mtop answers never hold up a concurrent probe; without an executor, HttpServer runs
		// every handler on the thread that start creates.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// the speed an earlier run kept (read when the SDK starts, in the first test)
		app.getSharedPreferences("MtopConfigStore", 0).edit().putInt(SPEED_STATE, NetworkSpeed.Slow.getCode()).commit();
		// Comes after the preference write so that, when this call is the one that starts the SDK,
		// the seeded Slow speed is what it reads back.
		Mtop.instance(app);
	}

	@After
	public void stop() {
		// A delay of 0 closes the server at once instead of waiting for exchanges still running,
		// such as a probe that is still sleeping.
		server.stop(0);
	}

	/** /cdn and /mtop answer late; the rest say ok. */
	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		// Recorded before the delay, so a path appears in served even when the caller stops
		// waiting for the answer.
		served.add(path);
		String text = "ok";
		int code = 200;
		if (path.equals("/cdn") || path.equals("/mtop")) {
			// /cdn always waits 20 ms while /mtop waits mtopDelay, which lets the speed test make
			// only the mtop probe slow.
			sleep(path.equals("/mtop") ? mtopDelay : 20);
		}
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		// The fixed length sets Content-Length and must come before getResponseBody; closing the
		// body stream below ends the exchange.
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Keeps the interrupt flag set instead of throwing, so the handler still sends its
			// answer, only sooner.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Polls the condition every 20 ms for up to 10 s and fails with the given name if it is still
	 * false; a condition that is already true returns at once without sleeping.
	 */
	private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/**
	 * True only when one single entry under the tag contains every part. Parts spread over
	 * different entries do not match, a tag with no entries gives false, and with no parts any
	 * entry matches.
	 */
	private static boolean logged(String tag, String... parts) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			boolean all = true;
			for (String part : parts) {
				all &= item.msg.contains(part);
			}
			if (all) {
				return true;
			}
		}
		return false;
	}

	private static SharedPreferences sdkStore() {
		// Goes through NetworkSdkSetting.context, the context the SDK holds, so reads see the
		// store the SDK itself writes to.
		return NetworkSdkSetting.context.getSharedPreferences("MtopConfigStore", 0);
	}

	/**
	 * Runs the monitor twice against the local endpoints and checks the speed it derives from the
	 * probe times and keeps in the store.
	 */
	@Test
	public void assessesNetworkSpeedByProbingAndKeepsIt() throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		config.put("Monitor_Speed_CDN_Server_Url", base + "/cdn");
		config.put("Monitor_Speed_Mtop_Server_Url", base + "/mtop");
		// With both thresholds at 200 ms, the first run's 20 ms answers from /cdn and /mtop are
		// expected to yield Fast.
		config.put("Monitor_Speed_CdnThreshold", "200");
		config.put("Monitor_Speed_MtopThreshold", "200");
		config.put("Monitor_Speed_a", "0");
		MonitorDelegate monitor = MonitorDelegate.getInstance();
		monitor.setMonitorConfig(config);

		mtopDelay = 20;
		// on Wi-Fi (the meter leaves 2G alone): the SDK's status listeners start the meter too
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Runs the main looper's pending work, so the connectivity receivers handle the broadcast
		// before the monitor is started explicitly.
		shadowOf(Looper.getMainLooper()).idle();
		monitor.start();
		// the slow speed kept before the start was read back, so the fast one is kept in its place
		waitFor("a fast speed kept", () -> sdkStore().getInt(SPEED_STATE, 0) == NetworkSpeed.Fast.getCode());
		// Checked only after the store has changed, so the in-memory speed and the kept one should
		// agree.
		assertEquals(NetworkSpeed.Fast.getCode(), monitor.getNetworkSpeed());
		// Checks only that each endpoint was hit at least once, not the order or the count.
		assertTrue(served.containsAll(List.of("/cdn", "/mtop")));
		// The probes also leave a positive mSuccessTime in the HTTP network-quality record.
		assertTrue(MonitorDelegate.getNetworkQuality(ConnTypeEnum.HTTP).mSuccessTime > 0);

		// Now /mtop answers in 400 ms, twice its 200 ms threshold, while /cdn stays at 20 ms; the
		// expected result is Slow, so one slow probe is enough.
		mtopDelay = 400;
		// A second start probes again and replaces the kept Fast value.
		monitor.start();
		waitFor("a slow speed kept", () -> sdkStore().getInt(SPEED_STATE, 0) == NetworkSpeed.Slow.getCode());
		assertEquals(NetworkSpeed.Slow.getCode(), monitor.getNetworkSpeed());
		monitor.stop();
	}

	@Test
	public void httpDnsAsksTheDispatchServerSignedAndAppliesItsAnswer() throws Exception {
		String host = "gw.imgcdn.example";
		// Nothing is known for the host at first; the answer appears only once the dispatch
		// request has come back, which the next line waits for.
		assertNull(DnsMgr.getDnsInfo(host));
		waitFor("the dispatch answer", () -> DnsMgr.getDnsInfo(host) != null);
		DnsMgr.DnsInfo info = DnsMgr.getDnsInfo(host);
		assertEquals("127.0.0.1", info.ip);
		// The answer points the host at the loopback address and, for SPDY, at the rule server's
		// own port.
		assertEquals(URI.create(standIn.server.baseUrl()).getPort(), info.spdyPort);
		// The list holds only this host, so the SDK asked about nothing else up to this point.
		assertEquals(List.of(host), standIn.server.dispatchedHosts());
		// a host that is not on the SDK's list is not asked for
		assertNull(DnsMgr.getDnsInfo("other.example"));
		// Still one entry after the lookup of the unlisted host, so that lookup sent no dispatch
		// request.
		assertEquals(1, standIn.server.dispatchedHosts().size());
	}

	@Test
	public void requestIsTracedCountedAndItsTrafficSavedAndUploadedDaily() throws Exception {
		// Metrics the SDK registers when it starts must already be in the repository before any
		// request is made.
		assertNotNull(MetricRepo.getRepo().getMetric("networkPrefer", "session").getMeasureSet().getMeasure("inceptCount"));
		assertNotNull(MetricRepo.getRepo().getMetric("networkPrefer", "network"));
		// Tracing is limited to the loopback host, so only this test's requests are written to
		// TraceLog.
		TraceConfig.getInstance().setTraceOpen(true).setTraceHosts(Collections.singleton("127.0.0.1"));
		// Thresholds of 1 make the SDK persist traffic after a single request; the finally block
		// puts both back to 20.
		RemoteConfig.getInstance().persistTrafficThreshold = 1;
		TrafficStatistics.PERSIST_TRAFFIC_THRESHOLD = 1;
		// Debug mode lets the committed UT events be found in the log by logged.
		UTAnalytics.getInstance().turnOnDebug();
		Calendar day = Calendar.getInstance();
		String today = String.valueOf(day.get(Calendar.DAY_OF_YEAR));
		day.add(Calendar.DAY_OF_YEAR, -1);
		// Day-of-year numbers as text; Calendar.add rolls over the year, so on a year's first day
		// yesterday is 365 or 366.
		String yesterday = String.valueOf(day.get(Calendar.DAY_OF_YEAR));
		try {
			Request request = new RequestImpl(base + "/echo");
			request.setMethod("POST");
			request.setBodyHandler(new DefaultBodyHandlerImpl("traced".getBytes(StandardCharsets.UTF_8)));
			assertEquals(200, new HttpNetwork(app).syncSend(request, null).getStatusCode());
			// All four parts must sit in one TraceLog entry, which shows the request and the
			// response were traced together.
			assertTrue(logged("TraceLog", "url=" + base + "/echo", "requestBody=traced", "responseCode=200", "responseBody=ok"));
			// Traffic is kept per day under a key ending in today's day number, and the saved
			// record names the host.
			waitFor("the traffic saved", () -> sdkStore().getString("TRAFFIC_STATS_STORE." + today, "").contains("127.0.0.1"));

			// on a new day the last day's traffic is uploaded
			sdkStore().edit().putString("TRAFFIC_STATS_STORE.ITEM_DATE", yesterday).commit();
			// With ITEM_DATE moved back a day, this request makes the SDK treat today as a new
			// day.
			assertEquals(200, new HttpNetwork(app).syncSend(new RequestImpl(base + "/echo"), null).getStatusCode());
			// The traffic for the stored date is written under yesterday's key before the date
			// moves on.
			waitFor("the last day's traffic saved", () -> sdkStore().getString("TRAFFIC_STATS_STORE." + yesterday, "").contains("127.0.0.1"));
			// ITEM_DATE now names today, so later traffic counts toward today's record.
			assertEquals(today, sdkStore().getString("TRAFFIC_STATS_STORE.ITEM_DATE", null));
			// Flushes the queued STAT events so they are logged before the checks below.
			EventManager.getInstance().commitEvents(EventType.STAT.getEventId());
			assertTrue(logged("UTAnalytics", "PAGE=NetworkSDK", "ARG1=TrafficStats", "127.0.0.1"));
			assertTrue(logged("UTAnalytics", "PAGE=networkPrefer", "ARG1=network", "127.0.0.1"));
		} finally {
			// Restored in finally, so a failed assertion does not leave tracing on or the
			// thresholds at 1 for later tests.
			TraceConfig.getInstance().setTraceOpen(false);
			RemoteConfig.getInstance().persistTrafficThreshold = 20;
			TrafficStatistics.PERSIST_TRAFFIC_THRESHOLD = 20;
		}
	}

	@Test
	public void offlineRequestsAndCacheStatisticsOverTheCacheStore() throws Exception {
		SharedPreferences store = app.getSharedPreferences("MtopConfigStore", 0);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		// Seeds figures dated yesterday, 5 requests and 300 ms of read time, which the first
		// record is expected to upload and then drop.
		store.edit().putLong("APICACHE_STATS_STORE.STATISTICS_STORE_DATE", yesterday.get(Calendar.DAY_OF_YEAR))
				.putLong("APICACHE_STATS_STORE.REQUEST_COUNT", 5).putLong("APICACHE_STATS_STORE.READCACHE_TOTAL_TIMECOST", 300).commit();
		UTAnalytics.getInstance().turnOnDebug();
		// the cache store opens only off the main thread, as the offline queue uses it
		OfflineRequestCache cache = Executors.newSingleThreadExecutor().submit(() -> new OfflineRequestCache(app, "mtopsdk")).get();
		byte[] request = "queued request".getBytes(StandardCharsets.UTF_8);
		// A full round trip through the cache: put, read back, list the keys, remove, and a null
		// read for the removed key.
		assertTrue(cache.put("u1&1", request));
		assertArrayEquals(request, cache.get("u1&1"));
		assertArrayEquals(new String[] {"u1&1"}, cache.getAllKeys());
		assertTrue(cache.remove("u1&1"));
		assertNull(cache.get("u1&1"));

		CacheStatisticsRecord hit = new CacheStatisticsRecord();
		hit.isRequest = true;
		hit.isHit = true;
		hit.readCacheTimeCost = 2;
		// Twenty identical hit records, each costing 2 ms of cache read time.
		for (int i = 0; i < 20; i++) {
			ApiCacheStatistics.recordRequest(hit);
		}
		// yesterday's figures went up with the first record, today's are saved at the threshold
		assertTrue(logged("UTAnalytics", "PAGE=apicache", "EVENTID=64302", "ARG2=5"));
		assertEquals(20, store.getLong("APICACHE_STATS_STORE.REQUEST_COUNT", 0));
		assertEquals(20, store.getLong("APICACHE_STATS_STORE.HIT_COUNT", 0));
		// 20 requests, 20 hits and 20 × 2 = 40 ms: the seeded 5 and 300 were not added in, so
		// yesterday's totals were cleared before today's counting.
		assertEquals(40, store.getLong("APICACHE_STATS_STORE.READCACHE_TOTAL_TIMECOST", 0));
	}

	/**
	 * Checks that a pushed chain is accepted only when its root is trusted and its host fits, and
	 * that the accepted key is handed out with the caller's sequence number.
	 */
	@Test
	public void pushedCertificateChainIsValidatedAndItsKeyUsed() throws Exception {
		// Resources resolve relative to this class's package; each file holds a leaf at index 0
		// and its root at index 1, as used below.
		byte[] chain = getClass().getResourceAsStream("ssl-chain.pem").readAllBytes();
		List<X509Certificate> certs = new ArrayList<X509Certificate>();
		for (Object cert : CertificateFactory.getInstance("X.509").generateCertificates(new ByteArrayInputStream(chain))) {
			certs.add((X509Certificate) cert);
		}
		X509Certificate[] path = certs.toArray(new X509Certificate[0]);
		// the TLS layer hands the SDK's callback on, as the SPDY library calls it
		SslCertcbImpl tls = new SslCertcbImpl(new SslCallbackImpl(app), null);

		// a chain to a root the device does not trust is refused
		assertEquals(CheckCert.NOT_USEABLE.intValue(), tls.putCertificate(null, chain, 7));
		// With the default trust store, the same chain also fails the SDK's trust manager.
		assertThrows(CertificateException.class, () -> new ANetX509TrustManager().checkServerTrusted(path, "RSA"));

		KeyStore trusted = KeyStore.getInstance("PKCS12");
		// load(null, null) creates an empty store, and it must run before any entry is set.
		trusted.load(null, null);
		trusted.setCertificateEntry("root", certs.get(1));
		byte[] otherHost = getClass().getResourceAsStream("ssl-chain-other-host.pem").readAllBytes(); // img.m.shop.example
		// Trusts the other chain's root as well, so its later refusal comes from the host check
		// and not from trust.
		trusted.setCertificateEntry("other root", new ArrayList<Certificate>(
				CertificateFactory.getInstance("X.509").generateCertificates(new ByteArrayInputStream(otherHost))).get(1));
		File file = File.createTempFile("trusted", ".p12");
		try (OutputStream out = new FileOutputStream(file)) {
			// Written to a temporary file because the trust-store property takes a path.
			trusted.store(out, "secret".toCharArray());
		}
		// These standard JSSE properties point default trust at the temporary store; they are
		// cleared in finally so later tests see platform trust again.
		System.setProperty("javax.net.ssl.trustStore", file.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "secret");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		try {
			// The same chain is now accepted, since its root is in the store.
			assertEquals(CheckCert.USEABLE.intValue(), tls.putCertificate(null, chain, 7));
			SslPublickey key = tls.getPublicKey(null);
			// The key carries the sequence number 7 that was passed to putCertificate.
			assertEquals(7, key.seqnum);
			// The key's modulus bytes, read as unsigned big-endian, equal the leaf's modulus, so a
			// leading zero byte makes no difference.
			assertEquals(((RSAPublicKey) certs.get(0).getPublicKey()).getModulus(), new BigInteger(1, key.module));
			assertArrayEquals(new byte[] {1, 0, 1}, key.exponent);
			// The trust manager now accepts the chain without throwing.
			new ANetX509TrustManager().checkServerTrusted(path, "RSA");
			// a trusted chain of another host in the domain is refused
			assertEquals(CheckCert.NOT_USEABLE.intValue(), tls.putCertificate(null, otherHost, 8));
		} finally {
			System.clearProperty("javax.net.ssl.trustStore");
			System.clearProperty("javax.net.ssl.trustStorePassword");
			System.clearProperty("javax.net.ssl.trustStoreType");
		}
	}
}
