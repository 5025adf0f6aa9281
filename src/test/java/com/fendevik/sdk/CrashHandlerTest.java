/*
 * Checks crash reporting end to end against an HTTP server on the loopback address. A thread's
 * uncaught exception goes to CrashHandler, whose report the server queues as a string for the test
 * to parse and compare. The process default handler is replaced by a recorder, and the
 * CrashHandler singleton is cleared before the first getInstance, so the recorder is the previous
 * handler the crash is expected to reach.
 */
package com.fendevik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 1: an uncaught exception reaches the sdk server and then the default handler that was there
 * before. Both singletons keep the first call's arguments.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	/**
	 * Bodies of requests the server receives, in arrival order; each test clears it first and then
	 * waits on it.
	 */
	private static final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
	private static final AtomicReference<Throwable> passedOn = new AtomicReference<>();
	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Set before the singleton is rebuilt, so the new CrashHandler finds this recorder as the
		// previous default handler.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.set(e));
		ReflectionHelpers.setStaticField(CrashHandler.class, "instance", null);
		// Port 0 lets the system choose a free port, which handler() reads back to build the
		// report URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			reports.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// A length of -1 answers 200 with no response body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	private static CrashHandler handler() {
		return CrashHandler.getInstance("key", "secret",
				"http://127.0.0.1:" + server.getAddress().getPort() + "/report", 5000);
	}

	private static JSONObject nextReport() throws Exception {
		// Polls because the report is posted on another thread; a null after 10 seconds fails the
		// test.
		String body = reports.poll(10, TimeUnit.SECONDS);
		assertTrue("no report arrived", body != null);
		return new JSONObject(body);
	}

	@Test
	public void uncaughtExceptionIsPostedWithKeyAndTrace() throws Exception {
		reports.clear();
		IllegalStateException boom = new IllegalStateException("boom in app");
		Thread crashing = new Thread(() -> {
			throw boom;
		});
		crashing.setUncaughtExceptionHandler(handler());
		crashing.start();
		crashing.join();

		JSONObject report = nextReport();
		assertEquals("key", report.getString("appKey"));
		assertEquals("secret", report.getString("appSecret"));
		assertTrue(report.getString("stackTrace").startsWith("java.lang.IllegalStateException: boom in app"));
		// The trace the handler keeps must equal the one it sent.
		assertEquals(report.getString("stackTrace"), handler().getStackMsg());
		assertSame(boom, passedOn.get());
	}

	@Test
	public void nullExceptionIsPostedAsUnknown() throws Exception {
		reports.clear();
		// A null throwable still yields a report, with a fixed trace text.
		handler().uncaughtException(Thread.currentThread(), null);
		assertEquals("UnknownException", nextReport().getString("stackTrace"));
	}
}
