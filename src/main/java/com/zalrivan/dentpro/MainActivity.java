/*
 * Runs a single activity that swaps between several screens by calling setContentView with
 * different layouts. Each screen method records its number in global.sonEkran so onCreate can
 * rebuild it. Login goes through a WebView: yetkiekrani builds a login URL from the saved
 * credentials and sets global.giris_icin, and webEkran's onPageFinished reads the page title to
 * store the company ID and module. Settings live in the MYPREFS SharedPreferences through
 * savePreferences and loadPreferences, are mirrored in static fields of global, and are written
 * back in onDestroy. A PHONE_STATE receiver is registered for the activity's lifetime.
 */
package com.zalrivan.dentpro;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class MainActivity extends AppCompatActivity {
	/**
	 * Name of the preferences file behind savePreferences and loadPreferences, which holds every
	 * setting this activity keeps.
	 */
	public static final String MYPREFS = "zalrivanSaloonPratik";
	/**
	 * Not final: after a login, onPageFinished overwrites it with the module taken from the page
	 * title and saves it under "MODUL".
	 */
	public static  String MODUL = "saloonpratik";
	
	/**
	 * Second preferences file, written only through dosyaDegerYaz, which here stores just the
	 * company ID.
	 */
	public static final String MYPREFS2 = "terasistemSaloonPratik2";
	public ServiceReceiver mServiceReceiver;
	public IntentFilter mIntentFilter;
	public WebView webView;
	public Intent i;
	
	public Button button1,button2,button3,button4, button5,button6,button7,button8,button9,button10,button11,
			butonum1,button13, button20, anaekranbuton2, listbutonum2,butonum2,button22,button23,button24,button55,butonum9,button27;

	public CheckBox c1;
	public TextView t1;

	private TextView text2;
	private TextView text3;
	public String mesaj;
	public String yardim;
	int c = 100;
	/**
	 * Upper bound on how many incoming calls the call-log button puts into the list it sends to
	 * the web page.
	 */
	int MAXaramaAdedi = 16;

	/**
	 * Set to this activity in onCreate and cleared in onDestroy, so it is null whenever no
	 * instance is alive.
	 */
	public static MainActivity contextim;

	/**
	 * Inflates the webv layout again on every call, so the WebView and all buttons are new objects
	 * each time and earlier listeners are dropped.
	 */
	public void webEkran(String url, String title) {

		// Screen number 5 makes onCreate rebuild this screen with an empty URL.
		global.sonEkran=5;
		setContentView(R.layout.webv);

		button24 = findViewById(R.id.button24);
		button24.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Username and password go through Uri.encode so characters such as & or spaces
				// cannot split the query string.
				goToUrl("https://www.vendor.example/verdef/gmas.php?mbluyg=1&is=DRK&k="+Uri.encode(global.tupsumobilkul)+"&s="+Uri.encode(global.tupsumobilsif));
			}
		});

		button1 = findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				anaMenu();
			}
		});

		webView = findViewById(R.id.webView4);
        WebSettings webSettings = webView.getSettings();
        // Turns on JavaScript, DOM storage, zoom, automatic image loading, and file and content
        // access for the loaded pages; setLoadWithOverviewMode is set twice with the same value.
        webSettings.setJavaScriptEnabled(true);
		webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAllowFileAccessFromFileURLs(true);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLoadWithOverviewMode(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setAllowContentAccess(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Any load error only shows a toast; the WebView keeps whatever it managed to
				// draw.
				Toast.makeText(getApplicationContext(), "Sayfa Yüklenemedi!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (URLUtil.isNetworkUrl(url)) {
					// Returning false lets the WebView load http and https links itself.
					return false;
				}
				// non-web links are handed to an app that may be opened from a browser
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), "Sayfa Yüklenemedi!", Toast.LENGTH_SHORT).show();
				}
				// Returns true whether or not an app was found, so the WebView never tries to load
				// a non-network scheme itself.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// the login page reports its result in the title as [3306:sirketID:MODUL
				if (global.giris_icin == 1) {
					if (view.getTitle().toString().indexOf("[3306") < 0) {
						Toast.makeText(getApplicationContext(), "Kullanıcı adı ya da şifreniz yanlış, lütfen tekrar deneyiniz." + view.getTitle().toString(), Toast.LENGTH_LONG).show();
						global.basariligiris = 0;
						yetkiekrani();
						return;
					}
					global.giris_icin = 0;
					// While basariligiris is 27, the title is not parsed again; 27 is set below
					// once a title has been parsed.
					if (global.basariligiris != 27) {
						String baslik = view.getTitle().toString();
						if (baslik.indexOf("[3306:") >= 0) {
							// Example: the title "[3306:42:saloonpratik" loses "../", "/" and "["
							// to become "3306:42:saloonpratik", and the split gives
							// ["3306","42","saloonpratik"], so sirketID is "42" and MODUL is
							// "saloonpratik".
							String[] parcalar = baslik.replace("../", "").replace("/", "").replace("[", "").split(":");
							global.sirketID = parcalar[1];
							MODUL = parcalar[2];
							// The company ID goes into both preference files: MYPREFS through
							// savePreferences and MYPREFS2 through dosyaDegerYaz.
							savePreferences("sirketID", global.sirketID);
							savePreferences("MODUL", MODUL);
							dosyaDegerYaz(getApplicationContext(), "sirketID", global.sirketID);
							Toast.makeText(getApplicationContext(), "Giriş Başarılı:" + global.sirketID + "-" + MODUL, Toast.LENGTH_SHORT).show();
							global.basariligiris = 27;
						}
					}
				}
				// Checked on every finished page, whether or not a login is pending.
				if (view.getTitle().toString().indexOf("[2480:") >= 0) {
					global.basariligiris = 12;
					yetkiekrani();
					// yetkiekrani has just reassigned button1 to the login screen's submit button,
					// so this click submits the login again with the stored credentials.
					button1.callOnClick();
					Toast.makeText(getApplicationContext(), "Pfinis:" + view.getTitle().toString(), Toast.LENGTH_SHORT).show();
				}
			}
		});
		if(url!=""){
		webView.loadUrl(url);
	    }

		button2 = findViewById(R.id.button2);
		button2.setVisibility(View.INVISIBLE);


		button3 = findViewById(R.id.button25);
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The logout page is loaded, and then the login layout immediately replaces the
				// web screen.
				webView.loadUrl("http://www.vendor.example/verdef/ycikis.php");
				yetkiekrani();
			}
		});

		button27 = findViewById(R.id.button27);
		button27.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "Telefonunuza gelen aramaları görerek(Müşteri aramadan) işlem yapacaktınız ama üzgünüz :(, Uygulama üreticinizle görüşün. Vendorsoft", Toast.LENGTH_SHORT).show();
			}
		});

		button4 = findViewById(R.id.button4);
		button4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webEkran("http://www.vendor.example/verdef/siplist.php?mbluy=1", "SiparişleRİM ListeMMM");
			}
		});

		button22 = findViewById(R.id.button22);
		button22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webEkran("http://www.vendor.example/verdef/siplist5.php?mbluy=1", "Tüm Siparişler...");
			}
		});

		// These buttons and the linelay row are hidden on this screen even though button4 and
		// button22 still have listeners.
		button4.setVisibility(View.INVISIBLE);
		button22.setVisibility(View.INVISIBLE);
		button1.setVisibility(View.INVISIBLE);

		LinearLayout layout = findViewById(R.id.linelay);
		layout.setVisibility(View.GONE);

		button5 = findViewById(R.id.button7);
		button5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			webView.goBack();
			}
		});

	}

	@Override
	public void onBackPressed() {
		// The back key first steps back through WebView history and leaves the activity only when
		// there is none; webView stays null until webEkran has run once.
		if (webView != null && webView.canGoBack()==true) {
			webView.goBack();
		}
		else
			super.onBackPressed();
	}

	/**
	 * Returns 1 only when the permission is already granted. Otherwise it starts a request and
	 * returns 0, so the caller sees 0 on the click that opens the dialog and 1 on a later click
	 * after the user grants it.
	 */
	final private int askForPermission(String permissionName, Integer permissionRequestCode) {
		int izin=0;
		if (ActivityCompat.checkSelfPermission(this, permissionName) != PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionName)) {
				ActivityCompat.requestPermissions(this,
						new String[]{permissionName}, permissionRequestCode);
				izin=0;

			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{permissionName}, permissionRequestCode);
				izin=0;
			}
		} else {
			izin=1;
		}
		return izin;
	}


	/**
	 * Shows log text in a box the user cannot edit: removing focus and the key listener blocks
	 * typing.
	 */
	public void yardimekrani(String log){
		global.sonEkran=4;
		setContentView(R.layout.yardim);
		EditText editText = findViewById(R.id.editText1);
		if(log != "") {
			editText.setText(log);
		}
		editText.setFocusable(false);
		editText.setKeyListener(null);

		button1 = findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				yayinEkran();
			}
		});
	}

	public void yetkiekrani(){
		global.sonEkran=3;
		setContentView(R.layout.yetkigirisi);

		// The fields are prefilled from the global copies that onCreate loaded from preferences.
		final EditText editText = findViewById(R.id.editText1);
        editText.setText(global.tupsumobilkul);

		final EditText editText2 = findViewById(R.id.editText3);
        editText2.setText(global.tupsumobilsif);

		button1 = findViewById(R.id.button);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
	        // The fields are read when the button is clicked, so the user's edits are used, and
	        // they are saved before the login page loads.
	        global.tupsumobilkul = editText.getText().toString();
            global.tupsumobilsif = editText2.getText().toString();
			savePreferences("tupsumobilkul", global.tupsumobilkul);
	        savePreferences("tupsumobilsif", global.tupsumobilsif);

			// When the access code was changed on the settings screen, the old and new codes are
			// added to the login URL. The flag is cleared first, so only one login reports the
			// change.
			if(global.ekodDegisti==1) {//kullanıcı ekod güncelledi
				global.ekodDegisti=0;
				// The flag is set before webEkran so that onPageFinished treats the next finished
				// page as the login result.
				global.giris_icin =1;
				webEkran("https://www.vendor.example/verdef/ygiris.php?k=" + Uri.encode(global.tupsumobilkul) + "&s=" + Uri.encode(global.tupsumobilsif) + "&iss=sdytk&mbluy=saloonpratik2" +  "&eskiEkod=" + Uri.encode(global.Eskiekod) + "&Yeniekod=" + Uri.encode(global.ekod) +"&uygvers="+global.version, "Giriş Yapılıyor...");
			}else{
				global.giris_icin =1;
				webEkran("https://www.vendor.example/verdef/ygiris.php?k=" + Uri.encode(global.tupsumobilkul) + "&s=" + Uri.encode(global.tupsumobilsif) + "&iss=sdytk&uyg=saloonpratik2&uygvers="+global.version, "Giriş Yapılıyor...");
			}
			}
			});

		button6 = findViewById(R.id.button26);
		button6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				// Fills in fixed demo credentials and submits them through the login button's own
				// listener.
				editText.setText("Saloonpratik");
				editText2.setText("deneme");
				button1.callOnClick();
			}
		});

		button2 = findViewById(R.id.button4);
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				webEkran("http://www.vendor.example/verdef/YKekle.php?mod=Hatirlatma,KasaDefteri,VeresiyeDefteri,Randevu,GuzellikM,&mbluy=saloonPratik", "Kullanıcı Adı ve şifrenizi belirleyin");
			}
		});

		button3 = findViewById(R.id.button19);
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				goToUrl("http://www.vendor.example/verdef/gmas.php?mbluy=1&sayasi=bilgi");
			}
		});
	}

	/**
	 * Ten checkboxes, each tied to one preference key holding "1" or "0"; a key never saved loads
	 * as "" and leaves its box unchecked.
	 */
	public void bildirekrani() {
		global.sonEkran=6;
		setContentView(R.layout.bildir);

		final CheckBox c1 = findViewById(R.id.checkBox);
		c1.setChecked(loadPreferences("ad").equalsIgnoreCase("1"));

		final CheckBox c2 = findViewById(R.id.checkBox2);
		c2.setChecked(loadPreferences("adr").equalsIgnoreCase("1"));

		final CheckBox c3 = findViewById(R.id.checkBox3);
		c3.setChecked(loadPreferences("bak").equalsIgnoreCase("1"));

		final CheckBox c4 = findViewById(R.id.checkBox4);
		c4.setChecked(loadPreferences("hrt").equalsIgnoreCase("1"));

		final CheckBox c5 = findViewById(R.id.checkBox5);
		c5.setChecked(loadPreferences("ema").equalsIgnoreCase("1"));

		final CheckBox c6 = findViewById(R.id.checkBox6);
		c6.setChecked(loadPreferences("onc").equalsIgnoreCase("1"));

		final CheckBox c7 = findViewById(R.id.checkBox7);
		c7.setChecked(loadPreferences("son").equalsIgnoreCase("1"));

		final CheckBox c8 = findViewById(R.id.checkBox8);
		c8.setChecked(loadPreferences("ust").equalsIgnoreCase("1"));

		final CheckBox c9 = findViewById(R.id.checkBox9);
		c9.setChecked(loadPreferences("ort").equalsIgnoreCase("1"));

		final CheckBox c10 = findViewById(R.id.checkBox10);
		c10.setChecked(loadPreferences("alt").equalsIgnoreCase("1"));

		// Saves all ten boxes on every click and stays on this screen.
		findViewById(R.id.button15).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (c1.isChecked()) {
					savePreferences("ad", "1");
				} else {
					savePreferences("ad", "0");
				}

				if (c2.isChecked()) {
					savePreferences("adr", "1");
				} else {
					savePreferences("adr", "0");
				}

				if (c3.isChecked()) {
					savePreferences("bak", "1");
				} else {
					savePreferences("bak", "0");
				}

				if (c4.isChecked()) {
					savePreferences("hrt", "1");
				} else {
					savePreferences("hrt", "0");
				}

				if (c5.isChecked()) {
					savePreferences("ema", "1");
				} else {
					savePreferences("ema", "0");
				}

				if (c6.isChecked()) {
					savePreferences("onc", "1");
				} else {
					savePreferences("onc", "0");
				}

				if (c7.isChecked()) {
					savePreferences("son", "1");
				} else {
					savePreferences("son", "0");
				}

				if (c8.isChecked()) {
					savePreferences("ust", "1");
				} else {
					savePreferences("ust", "0");
				}

				if (c9.isChecked()) {
					savePreferences("ort", "1");
				} else {
					savePreferences("ort", "0");
				}

				if (c10.isChecked()) {
					savePreferences("alt", "1");
				} else {
					savePreferences("alt", "0");
				}

			}
		});
		findViewById(R.id.button17).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				anaMenu();
			}
		});
	}

	public void anaMenu() {
		global.sonEkran=2;
		setContentView(R.layout.girismenu);

		button1  = findViewById(R.id.button6);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webEkran("http://www.vendor.example/verdef/tuparlist4_mob.php?mbluy=1", "UZAK Arama Liste" );
			}
		});

		button5 = findViewById(R.id.button11);
		button5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webEkran("http://www.vendor.example/verdef/siplist.php?mbluy=1", "SiparişleRİM ListeM" );
			}
		});

		button55 = findViewById(R.id.button21);
		button55.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webEkran("http://www.vendor.example/verdef/siplist5.php?mbluy=1", "TÜM Siparişler");
			}
		});

		button20 = findViewById(R.id.button20);
		button20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The projection order fixes the column indexes 0 to 3 that the loop reads below.
				String[] projection=new String[] {
						CallLog.Calls.CACHED_NAME,
						CallLog.Calls.NUMBER,
						CallLog.Calls.TYPE,
						CallLog.Calls.DATE
				};

				// On API 23 and later, the click does nothing if READ_CALL_LOG is not granted.
				// Below 23 it only shows a toast and carries on, because permissions are granted
				// at install there.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
						return;
					}
				}else{
					Toast.makeText(getApplicationContext(), "api level hatası", Toast.LENGTH_SHORT).show();
				}

				// The query has no selection and no sort order, so row order is whatever the call
				// log provider returns.
				Cursor cs= getApplicationContext().getContentResolver().query(CallLog.Calls.CONTENT_URI,projection,null,null,null);
				String listarama="";
				String callsicerik="";
				int sayarama = 0;
				while (cs.moveToNext()) {
					String name=cs.getString(0);
					String number=cs.getString(1);
					String callType=cs.getString(2);
					String callDate=cs.getString(3);

					callsicerik=callsicerik+callType+"-"+number+":"+name+"\n";

					// Only rows whose TYPE is "1", which is CallLog.Calls.INCOMING_TYPE, are kept,
					// up to MAXaramaAdedi. With 20 incoming calls, the first 16 rows returned are
					// used.
					if(sayarama<MAXaramaAdedi) {
						if (callType.equalsIgnoreCase("1"))//gelen arama
						{
							// Each entry is number|name|date followed by "[|]". The date is the
							// raw millisecond value as text, and a null cached name is
							// concatenated as "null".
							listarama = listarama + number + "|" + name + "|" + callDate + "[|]";
							sayarama = sayarama + 1;
						}
					}

				}
				cs.close();

				// The whole list is encoded into one AK query parameter.
				webEkran("http://www.vendor.example/verdef/tuparlist4_mob2.php?mbluy=1&AK="+Uri.encode(listarama), "YEREL Arama KAydı" );
			}
		});



		button6 = findViewById(R.id.button12);
		button6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				yayinEkran();
			}
		});


		button8 = findViewById(R.id.button14);
		button8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				bildirekrani();
			}
		});



		button10 = findViewById(R.id.button16);
		button10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webEkran("http://www.vendor.example/verdef/tupkur.php?and=1", "Vendorsoft NASIL kurulur");
			}
		});

		button11 = findViewById(R.id.button18);
		button11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				yetkiekrani();
			}
		});


		button9 = findViewById(R.id.button9);
		button9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
			// Clears the LOGG text that the button10 screen below displays.
			savePreferences("LOGG","");
			}
		});

		// button10 is reassigned here, but the earlier listener stays on its own view, so both
		// buttons keep working.
		button10 = findViewById(R.id.button10);
		button10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				yardimekrani(loadPreferences("LOGG"));
			}
		});
	}

	/**
	 * The settings screen. global.ekod is copied to Eskiekod before it is reloaded from
	 * preferences, so the save button can tell whether the access code changed.
	 */
	public void yayinEkran() {
		global.sonEkran=1;
		setContentView(R.layout.activity_main);

		global.Eskiekod  = global.ekod;
		final EditText editText1 = findViewById(R.id.editText1);
        editText1.setText(loadPreferences("teraekod"));

		final EditText editText2 = findViewById(R.id.editText2);
        editText2.setText(loadPreferences("teratanim"));

		global.ekod = editText1.getText().toString();
		global.tanim = editText2.getText().toString();

		t1 = findViewById(R.id.textView2);
		t1.setText("Gerekli izinlerin Tamamı verilMEdi :(, İZİNLER düğmesine basınız(2-3 defa)");
		// The flag is stored as text; onCreate seeds it with "0", and only "EVET" switches the
		// message.
		if(loadPreferences("guncelivar").equals("EVET")) {
			t1.setText("LUTFEN UYGULAMAYI GUNCELLEYINIZ\n Yönlendirme yapmaz.");
		}

		c1 = findViewById(R.id.checkBox1);
		if(global.Aktif.equals("AKTIF")){
			c1.setChecked(true);
		}else{
			c1.setChecked(false);
		}
		c1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				if(c1.isChecked()){
					global.Aktif="AKTIF";
					savePreferences("aktif","AKTIF");
					Toast.makeText(getApplicationContext(), "Bu andan sonra, uyg. kapansada\nGelen aramalar otomatik yönlendirilecek", Toast.LENGTH_SHORT).show();
				}else{
					global.Aktif="0000";
					savePreferences("aktif","0000");
					Toast.makeText(getApplicationContext(), "Arama yönlendirme hizmeti durdu\n ARTIK YONLENDIRILMEYECEK", Toast.LENGTH_SHORT).show();
				}

				// global.Aktif is read back from preferences after saving, so it matches the
				// stored value.
				global.Aktif = loadPreferences("aktif").toString();
			}
		});

		button5 = findViewById(R.id.button5);
		button5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
			global.ekod = editText1.getText().toString();
			savePreferences("teraekod",global.ekod);
			global.tanim = editText2.getText().toString();
			savePreferences("teratanim",global.tanim);

			// The comparison ignores case, so a change in letter case alone does not force a new
			// login.
			if(global.ekod.equalsIgnoreCase(global.Eskiekod)==false){
				global.ekodDegisti=1;//ekod değişti, girişte bildirilecek

				Toast.makeText(getApplicationContext(), "Ayarlar Kaydedildi\n Erişim kodu Değişti\n Lütfen TEKRAR GİRİŞ yapın", Toast.LENGTH_SHORT).show();
				yetkiekrani();
			}else {
				Toast.makeText(getApplicationContext(), "Ayarlar Kaydedildi\n Yönlendirmeler bu bilgilerle yapılacak", Toast.LENGTH_SHORT).show();
			}
			}
		});

		button7 = findViewById(R.id.button2);
		button7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				int phoneStateGranted=askForPermission(Manifest.permission.READ_PHONE_STATE, 4942);
				// INTERNET is a normal permission granted at install, so in practice only
				// READ_PHONE_STATE decides the outcome.
				int internetGranted=askForPermission(Manifest.permission.INTERNET, 4944);

				if(phoneStateGranted==1 && internetGranted==1){
					//izinler tamam ise
					t1.setText("Gerekli İZİNler TAMAM :) HAZIR");
					Toast.makeText(getApplicationContext(), "İZİNLER TAMAM, Gelen aramaları yonlendir kutusu işaretli ise yönlenecektir.", Toast.LENGTH_SHORT).show();
				}else{
				   	Toast.makeText(getApplicationContext(), "Gerekli izinlerin TAMAMI verilmedi, TEKRAR IZINLEREe tıklayın aksi halde çalışmaz", Toast.LENGTH_SHORT).show();
				}

			}
		});
		// The button is clicked once as the screen is built, so opening settings checks or
		// requests the permissions right away.
		button7.callOnClick();

		button8 = findViewById(R.id.button8);
		button8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				anaMenu();
			}
		});

		button11 = findViewById(R.id.button1);
		button11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
			if( loadPreferences("aktif").equals("0000")){
				Toast.makeText(getApplicationContext(), "Yonlendirme:PASIF\nSmsler Otomatik yönlendirilMEYECEK", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getApplicationContext(), "Yonlendirme:AKTIF\nSmsler Otomatik yönlendirilecek.", Toast.LENGTH_SHORT).show();
			}
			// finish ends the activity, and onDestroy then saves the globals and unregisters the
			// receiver.
			finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contextim =this;
		// First-run defaults: a missing key loads as "", so forwarding starts on and guncelivar
		// starts as "0".
		if(loadPreferences("aktif").equals("")) {
			savePreferences("aktif", "AKTIF");
		}

		if(loadPreferences("guncelivar").equals("")) {
			savePreferences("guncelivar", "0");
		}

		// Sent to the login page as the uygvers parameter.
		global.version=7;

		global.tupsumobilkul=loadPreferences("tupsumobilkul").toString();
		global.tupsumobilsif=loadPreferences("tupsumobilsif").toString();
		global.Aktif		= loadPreferences("aktif").toString();
		global.ekod			= loadPreferences("teraekod").toString();
		global.tanim		= loadPreferences("teratanim").toString();

		Log.println(Log.INFO,"vendorMAC:","created:"+global.Aktif+"#");

        // The receiver is registered here and unregistered in onDestroy, so it only receives
        // PHONE_STATE broadcasts while this activity exists.
        mServiceReceiver = new ServiceReceiver();
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(mServiceReceiver, mIntentFilter);
        Log.println(Log.INFO,"vendorMAC:","registeredRCVcrea");


		// Rebuilds the screen last recorded in the static global.sonEkran, which outlives a
		// recreated activity in the same process.
		if(global.sonEkran == 1) {
			yayinEkran();
		}else if(global.sonEkran == 2) {
			anaMenu();
		}else if(global.sonEkran == 3) {
			yetkiekrani();
		}else if(global.sonEkran == 4) {
			yardimekrani("");
		}else if(global.sonEkran == 5) {
			webEkran("","Vendorsoft");
		}

		// Runs after whichever screen was built above, so the login screen is always the one left
		// showing.
		yetkiekrani();
	}

	@Override
	protected void onDestroy() {
		// Writes the global copies back to preferences before the receiver is unregistered and
		// contextim is cleared.
		savePreferences("teraekod",global.ekod);
        savePreferences("teratanim",global.tanim);
        savePreferences("aktif",global.Aktif);
        savePreferences("tupsumobilkul",global.tupsumobilkul);
        savePreferences("tupsumobilsif",global.tupsumobilsif);
        unregisterReceiver(mServiceReceiver);
		contextim = null;
		super.onDestroy();
	}

	protected void savePreferences(String key, String value) {
        // commit writes synchronously, so the value is stored when the method returns.
        SharedPreferences sp = this.getSharedPreferences(MYPREFS, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String loadPreferences(String key) {
        SharedPreferences sp = getSharedPreferences(MYPREFS, MODE_PRIVATE);
        // A missing key comes back as "", which callers test for first-run defaults and unchecked
        // boxes.
        return sp.getString(key, "");

    }

	public void goToUrl (String url) {
		Uri uriUrl = Uri.parse(url);
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		// Hands the URL to whatever app handles ACTION_VIEW, which takes over the screen from this
		// activity.
		startActivity(launchBrowser);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without adding items leaves the options menu empty.
		return true;
	}

	public void dosyaDegerYaz(Context context,String atribut,String deger) {
		// Uses the given context, so the value lands in the MYPREFS2 file rather than the MYPREFS
		// file that savePreferences uses.
		SharedPreferences prefs = context.getSharedPreferences(MYPREFS2, MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(atribut,deger);
		edit.commit();
	}


}
