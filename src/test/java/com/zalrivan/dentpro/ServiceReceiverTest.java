/*
 * Checks the receiver end to end: a local HTTP server, set as the JVM's proxy for plain HTTP,
 * records every request, so the receiver's real connection can be seen without leaving the
 * machine. ring broadcasts a phone-state change through the running activity and idles the main
 * looper so the registered receiver runs, and log reads the stored call log back through the log
 * screen.
 */
package com.zalrivan.dentpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ServiceReceiverTest {
	HttpServer server;
	final BlockingQueue<String> requests = new LinkedBlockingQueue<>();

	/** The web system on this machine, reached as the JVM's HTTP proxy. */
	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the proxy setting.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Requests sent through a proxy carry the absolute URI, so the whole URL including the
			// host is recorded.
			requests.add(exchange.getRequestURI().toString());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stopServer() {
		// Proxy properties are global to the JVM, so they are cleared before later tests run.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	static void ring(MainActivity a, String state) {
		a.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
				.putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+90 555"));
		ShadowLooper.idleMainLooper();
	}

	static String log(MainActivity a) {
		a.anaMenu();
		MainActivityTest.click(a, R.id.button10);
		return MainActivityTest.text(a, R.id.editText1);
	}

	@Test
	public void incomingCallIsForwardedAndLogged() throws Exception {
		MainActivityTest.prefs(MainActivity.MYPREFS).edit().putString("teraekod", "E 1").putString("teratanim", "Salon & Co").commit();
		MainActivityTest.prefs(MainActivity.MYPREFS2).edit().putString("sirketID", "42").commit();
		MainActivity a = MainActivityTest.launch();
		// The off-hook broadcast must send nothing, so exactly one request arrives, with space as
		// %20, '&' as %26 and '+' as %2B.
		ring(a, TelephonyManager.EXTRA_STATE_OFFHOOK);
		ring(a, TelephonyManager.EXTRA_STATE_RINGING);
		assertEquals("http://www.vendor.example/verdef/yonlendir.php?ekod=E%201&tanim=Salon%20%26%20Co&sirketID=42&numara=%2B90%20555",
				requests.poll(10, TimeUnit.SECONDS));
		assertEquals("+90 555\n", log(a));
		assertTrue(requests.isEmpty());
	}

	@Test
	public void nothingIsForwardedWhileForwardingIsOff() throws Exception {
		MainActivity a = MainActivityTest.launch();
		a.yayinEkran();
		MainActivityTest.click(a, R.id.checkBox1);
		ring(a, TelephonyManager.EXTRA_STATE_RINGING);
		// A one-second wait with no request shows forwarding is off, and the log stays empty
		// because the receiver returns before appending.
		assertEquals(null, requests.poll(1, TimeUnit.SECONDS));
		assertEquals("", log(a));
	}
}
