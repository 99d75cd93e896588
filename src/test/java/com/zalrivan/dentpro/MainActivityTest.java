/*
 * Drives MainActivity under Robolectric and checks, screen by screen, the URLs it loads into its
 * WebView or hands to other apps, the preferences it stores, the toasts it shows and the screen
 * number it leaves in global.sonEkran. The helpers act for a user: launch builds and sets up the
 * activity, click presses a view by id, text reads a TextView, and pageFinished fakes the server's
 * reply through the page title. Since global holds static state that outlives one test,
 * resetGlobals clears its counters before each test.
 */
package com.zalrivan.dentpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.CallLog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Most pages use the plain-HTTP base, while sign-in and some external links use the HTTPS one.
	 */
	static final String SITE = "http://www.vendor.example/verdef/";
	static final String SECURE_SITE = "https://www.vendor.example/verdef/";

	/**
	 * Only the four int counters are reset; version and the String fields keep whatever the
	 * previous launch set.
	 */
	@Before
	public void resetGlobals() {
		global.sonEkran = 0;
		global.giris_icin = 0;
		global.basariligiris = 0;
		global.ekodDegisti = 0;
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	static MainActivity launch() {
		// setup() runs the activity through create, start and resume, so its first screen is
		// chosen and its receiver registered when this returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void click(MainActivity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String lastUrl(MainActivity a) {
		return shadowOf(a.webView).getLastLoadedUrl();
	}

	static String startedUrl(MainActivity a) {
		// Pops the next started intent, so each call consumes one, and insists it is an
		// ACTION_VIEW before returning its data URI.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		return i.getDataString();
	}

	/** Stands in for the server's page: Robolectric's WebView titles a page with its URL. */
	static void pageFinished(MainActivity a, String title) {
		// Loading the title as a URL makes the WebView report it as the title, and the client's
		// onPageFinished is then called directly so the activity reacts as if the server's page
		// had loaded.
		a.webView.loadUrl(title);
		shadowOf(a.webView).getWebViewClient().onPageFinished(a.webView, title);
	}

	@Test
	public void start() {
		prefs(MainActivity.MYPREFS).edit().putString("tupsumobilkul", "ali").putString("teraekod", "E1").commit();
		// Confirms the package's launcher entry points at MainActivity, then starts the activity
		// with that same intent.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.zalrivan.dentpro");
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		MainActivity a = c.get();

		assertEquals("AKTIF", global.Aktif);
		assertEquals("E1", global.ekod);
		// 7 is also the value sent as uygvers in the sign-in URLs below.
		assertEquals(7, global.version);
		// While alive the activity has exactly its own receiver registered for PHONE_STATE;
		// destroy must remove it.
		assertEquals(Arrays.asList(a.mServiceReceiver), shadowOf(a.getApplication()).getReceiversForIntent(new Intent("android.intent.action.PHONE_STATE")));
		// Screen 3 is the sign-in screen, and the stored user name is filled in on it.
		assertEquals(3, global.sonEkran);
		assertEquals("ali", text(a, R.id.editText1));

		c.destroy();
		assertTrue(shadowOf(a.getApplication()).getReceiversForIntent(new Intent("android.intent.action.PHONE_STATE")).isEmpty());
	}

	@Test
	public void signInStoresTheCompanyThatThePageNames() {
		MainActivity a = launch();
		((EditText) a.findViewById(R.id.editText1)).setText("ali");
		((EditText) a.findViewById(R.id.editText3)).setText("gi&zli #1");
		click(a, R.id.button);
		// The password is percent-encoded, so '&', space and '#' become %26, %20 and %23, while
		// the typed value is stored as is.
		assertEquals(SECURE_SITE + "ygiris.php?k=ali&s=gi%26zli%20%231&iss=sdytk&uyg=saloonpratik2&uygvers=7", lastUrl(a));
		assertEquals("gi&zli #1", prefs(MainActivity.MYPREFS).getString("tupsumobilsif", ""));

		// A title shaped [3306:id:module means success: the second field becomes the company id,
		// written to both preference files, and the third the module name.
		pageFinished(a, "[3306:42:dent");
		assertEquals("42", prefs(MainActivity.MYPREFS).getString("sirketID", ""));
		assertEquals("42", prefs(MainActivity.MYPREFS2).getString("sirketID", ""));
		assertEquals("dent", prefs(MainActivity.MYPREFS).getString("MODUL", ""));
		assertEquals("Giriş Başarılı:42-dent", ShadowToast.getTextOfLatestToast());
		assertEquals(5, global.sonEkran);
	}

	@Test
	public void signInWithWrongCredentialsGoesBackToSignIn() {
		MainActivity a = launch();
		click(a, R.id.button);
		// A title without the success prefix, here the sign-in page's own, is treated as wrong
		// credentials and leaves the counters at zero.
		pageFinished(a, "Giriş");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Kullanıcı adı ya da şifreniz yanlış"));
		assertEquals(3, global.sonEkran);
		assertEquals(0, global.basariligiris);
	}

	@Test
	public void pageTitled2480SignsInAgain() {
		MainActivity a = launch();
		// button26 signs in with fixed built-in credentials instead of the typed ones, as the
		// expected URL shows.
		click(a, R.id.button26);
		pageFinished(a, "[3306:42:dent");
		// A later [2480 title makes the activity load the sign-in URL again with those credentials
		// and sets the counters checked below.
		pageFinished(a, "[2480:x");
		assertEquals(12, global.basariligiris);
		assertEquals(SECURE_SITE + "ygiris.php?k=Saloonpratik&s=deneme&iss=sdytk&uyg=saloonpratik2&uygvers=7", lastUrl(a));
		assertEquals(1, global.giris_icin);
	}

	@Test
	public void signInScreenButtons() {
		MainActivity a = launch();
		// button19 hands its page to another app through a VIEW intent, whereas button4 loads its
		// page inside the WebView.
		click(a, R.id.button19);
		assertEquals(SITE + "gmas.php?mbluy=1&sayasi=bilgi", startedUrl(a));
		click(a, R.id.button4);
		assertEquals(SITE + "YKekle.php?mod=Hatirlatma,KasaDefteri,VeresiyeDefteri,Randevu,GuzellikM,&mbluy=saloonPratik", lastUrl(a));
	}

	@Test
	public void webScreen() {
		MainActivity a = launch();
		click(a, R.id.button26);
		shadowOf(a.webView).pushEntryToHistory(SITE + "a.php");
		shadowOf(a.webView).pushEntryToHistory(SITE + "b.php");
		shadowOf(a.webView).pushEntryToHistory(SITE + "c.php");
		// With three history entries, button7 and the first back press together call goBack twice
		// and keep the activity open; the second back press finishes it.
		click(a, R.id.button7);
		a.onBackPressed();
		assertEquals(2, shadowOf(a.webView).getGoBackInvocations());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());

		click(a, R.id.button24);
		assertEquals(SECURE_SITE + "gmas.php?mbluyg=1&is=DRK&k=Saloonpratik&s=deneme", startedUrl(a));
		// Pages of the site return false so the WebView loads them itself; other schemes return
		// true and are opened as a browsable VIEW intent.
		assertFalse(shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView, SITE));
		assertTrue(shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView, "tel:05551112233"));
		assertTrue(shadowOf(a).peekNextStartedActivity().hasCategory(Intent.CATEGORY_BROWSABLE));
		assertEquals("tel:05551112233", startedUrl(a));
		// With activity checks on, starting an intent that no activity handles fails, so the
		// unknown scheme reaches the fallback toast.
		shadowOf(a.getApplication()).checkActivities(true);
		assertTrue(shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView, "bilinmez:1"));
		assertEquals("Sayfa Yüklenemedi!", ShadowToast.getTextOfLatestToast());
		click(a, R.id.button27);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Vendorsoft"));

		// button25 loads the sign-out page and returns to the sign-in screen.
		click(a, R.id.button25);
		assertEquals(SITE + "ycikis.php", lastUrl(a));
		assertEquals(3, global.sonEkran);
	}

	@Test
	public void mainMenuOpensItsScreens() {
		MainActivity a = launch();
		// Paired arrays of menu button and the page it loads; anaMenu is called each round because
		// the previous click leaves the menu.
		int[] ids = {R.id.button6, R.id.button11, R.id.button21, R.id.button16};
		String[] pages = {"tuparlist4_mob.php?mbluy=1", "siplist.php?mbluy=1", "siplist5.php?mbluy=1", "tupkur.php?and=1"};
		for (int n = 0; n < ids.length; n++) {
			a.anaMenu();
			click(a, ids[n]);
			assertEquals(SITE + pages[n], lastUrl(a));
		}
		// Flat pairs of button id and the screen number it must leave in global.sonEkran, read two
		// at a time.
		int[] screens = {R.id.button18, 3, R.id.button12, 1, R.id.button14, 6};
		for (int n = 0; n < screens.length; n += 2) {
			a.anaMenu();
			click(a, screens[n]);
			assertEquals(screens[n + 1], global.sonEkran);
		}
	}

	@Test
	public void localCallLogSendsUpTo16IncomingCalls() {
		MainActivity a = launch();
		shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
		Object[][] calls = new Object[18][];
		// Row 0 is an outgoing call (type 2) that must be skipped; rows 1 to 17 are incoming (type
		// 1), one more than the screen sends.
		calls[0] = new Object[] {"Giden", "999", "2", "5"};
		for (int n = 1; n < calls.length; n++) {
			calls[n] = new Object[] {"Ayşe", "N" + n, "1", "100" + n};
		}
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE));
		cursor.setResults(calls);
		shadowOf(a.getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, cursor);

		a.anaMenu();
		click(a, R.id.button20);
		String url = lastUrl(a);
		// Calls are joined with [|] and each call's number, name and date with |, in cursor order,
		// giving "N1|Ayşe|1001" first; 17 incoming rows yield 16 entries, so N17 and the outgoing
		// 999 are left out.
		assertTrue(url.startsWith(SITE + "tuparlist4_mob2.php?mbluy=1&AK=N1%7CAy"));
		String ak = Uri.parse(url).getQueryParameter("AK");
		assertTrue(ak.startsWith("N1|Ayşe|1001[|]N2|"));
		assertEquals(16, ak.split("\\[\\|\\]").length);
		assertFalse(ak.contains("999") || ak.contains("N17"));
	}

	@Test
	public void localCallLogWithoutPermissionDoesNothing() {
		MainActivity a = launch();
		a.anaMenu();
		click(a, R.id.button20);
		// Without READ_CALL_LOG the button does nothing: the menu stays as screen 2 and no WebView
		// is created.
		assertEquals(2, global.sonEkran);
		assertNull(a.webView);
	}

	@Test
	public void settingsStoreTheAccessCodeAndSendAChangedOneToSignIn() {
		prefs(MainActivity.MYPREFS).edit().putString("teraekod", "ESKI").putString("teratanim", "Salon").commit();
		MainActivity a = launch();
		a.anaMenu();
		click(a, R.id.button12);
		assertEquals("ESKI", text(a, R.id.editText1));
		assertEquals("Salon", text(a, R.id.editText2));

		// Saving an unchanged code only confirms by toast and keeps screen 1.
		click(a, R.id.button5);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Yönlendirmeler bu bilgilerle yapılacak"));
		assertEquals(1, global.sonEkran);

		((EditText) a.findViewById(R.id.editText1)).setText("YENI");
		// After the code is edited, saving stores it and moves to sign-in, whose next URL carries
		// the old and new codes and then clears ekodDegisti.
		click(a, R.id.button5);
		assertEquals("YENI", prefs(MainActivity.MYPREFS).getString("teraekod", ""));
		assertEquals(3, global.sonEkran);
		click(a, R.id.button);
		assertTrue(lastUrl(a).contains("&eskiEkod=ESKI&Yeniekod=YENI&uygvers=7"));
		assertEquals(0, global.ekodDegisti);
	}

	@Test
	public void settingsShowTheStoredForwardingAndUpdateNotice() {
		// strings read back from the preferences file are not the literals that the code compares with
		prefs(MainActivity.MYPREFS).edit().putString("aktif", new String("AKTIF")).putString("guncelivar", new String("EVET")).commit();
		MainActivity a = launch();
		a.yayinEkran();
		assertTrue(((CheckBox) a.findViewById(R.id.checkBox1)).isChecked());
		// A stored guncelivar of EVET puts the update notice in the status line.
		assertEquals("LUTFEN UYGULAMAYI GUNCELLEYINIZ\n Yönlendirme yapmaz.", text(a, R.id.textView2));
		// Unticking the box and reopening the screen shows it unticked, so the click is stored and
		// not only drawn.
		click(a, R.id.checkBox1);
		a.yayinEkran();
		assertFalse(((CheckBox) a.findViewById(R.id.checkBox1)).isChecked());
	}

	@Test
	public void settingsPermissionsForwardingMenuAndClose() {
		MainActivity a = launch();
		a.yayinEkran();
		// Without permissions button2 warns and requests them, INTERNET first; once
		// READ_PHONE_STATE and INTERNET are granted it reports that all are in place.
		click(a, R.id.button2);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Gerekli izinlerin TAMAMI verilmedi"));
		assertEquals(Manifest.permission.INTERNET, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET);
		click(a, R.id.button2);
		assertEquals("Gerekli İZİNler TAMAM :) HAZIR", text(a, R.id.textView2));

		// The box toggles the stored aktif value between "0000" and "AKTIF"; the second click is
		// checked through global.Aktif.
		click(a, R.id.checkBox1);
		assertEquals("0000", prefs(MainActivity.MYPREFS).getString("aktif", ""));
		click(a, R.id.checkBox1);
		assertEquals("AKTIF", global.Aktif);

		// button8 goes back to menu screen 2, while button1 on this screen toasts the forwarding
		// state and finishes the activity.
		click(a, R.id.button8);
		assertEquals(2, global.sonEkran);
		a.yayinEkran();
		click(a, R.id.button1);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Yonlendirme:AKTIF"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void notificationSettingsShowAndStoreTheirBoxes() {
		// Stored "1" and "0" show as ticked and unticked; after toggling both and saving, ad, ort
		// and alt read 0, 0 and 1.
		prefs(MainActivity.MYPREFS).edit().putString("ad", "1").putString("alt", "0").commit();
		MainActivity a = launch();
		a.anaMenu();
		click(a, R.id.button14);
		assertTrue(((CheckBox) a.findViewById(R.id.checkBox)).isChecked());
		assertFalse(((CheckBox) a.findViewById(R.id.checkBox10)).isChecked());
		click(a, R.id.checkBox);
		click(a, R.id.checkBox10);
		click(a, R.id.button15);
		SharedPreferences p = prefs(MainActivity.MYPREFS);
		assertEquals("0 0 1", p.getString("ad", "") + " " + p.getString("ort", "") + " " + p.getString("alt", ""));
		click(a, R.id.button17);
		assertEquals(2, global.sonEkran);
	}

	@Test
	public void logScreenShowsAndEmptiesTheLog() {
		prefs(MainActivity.MYPREFS).edit().putString("LOGG", "05551112233\n").commit();
		MainActivity a = launch();
		a.anaMenu();
		// The log screen shows LOGG exactly as stored; button9 on the menu empties it, so the
		// reopened log is blank.
		click(a, R.id.button10);
		assertEquals("05551112233\n", text(a, R.id.editText1));
		click(a, R.id.button1);
		assertEquals(1, global.sonEkran);
		a.anaMenu();
		click(a, R.id.button9);
		click(a, R.id.button10);
		assertEquals("", text(a, R.id.editText1));
	}
}
