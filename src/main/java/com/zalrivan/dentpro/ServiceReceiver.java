/*
 * When a call starts ringing and the stored aktif flag is AKTIF, appends the caller's number to
 * LOGG and, on a new thread, sends a GET with the stored access code, label, company id and the
 * number.
 */
package com.zalrivan.dentpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

// forwards each incoming call to the web system with the settings screen's values and writes it into the log
public class ServiceReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		final String numara = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
		// Off-hook or idle states, and calls with no number, return here before any preference is
		// read.
		if (!TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE)) || numara == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(MainActivity.MYPREFS, Context.MODE_PRIVATE);
		if (!sp.getString("aktif", "").equals("AKTIF")) {
			return;
		}
		final String adres = "http://www.vendor.example/verdef/yonlendir.php?ekod=" + Uri.encode(sp.getString("teraekod", ""))
				+ "&tanim=" + Uri.encode(sp.getString("teratanim", ""))
				+ "&sirketID=" + Uri.encode(context.getSharedPreferences(MainActivity.MYPREFS2, Context.MODE_PRIVATE).getString("sirketID", ""))
				+ "&numara=" + Uri.encode(numara);
		// The number is logged before the request starts, so it stays recorded even when the
		// request fails.
		sp.edit().putString("LOGG", sp.getString("LOGG", "") + numara + "\n").commit();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection baglanti = (HttpURLConnection) new URL(adres).openConnection();
					// Asking for the response code is what sends the request; the body is never
					// read.
					baglanti.getResponseCode();
					baglanti.disconnect();
				} catch (Exception e) {
					Log.println(Log.ERROR, "vendorMAC:", "yonlendirilemedi:" + e);
				}
			}
		}).start();
	}
}
