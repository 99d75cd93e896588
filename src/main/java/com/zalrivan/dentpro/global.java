/*
 * Static screen state kept for the process's lifetime; ints start at zero, strings at null.
 */
package com.zalrivan.dentpro;

// the values that the screens share while the app runs
public class global {
	public static int sonEkran, giris_icin, basariligiris, ekodDegisti, version;
	public static String tupsumobilkul, tupsumobilsif, sirketID, Eskiekod, ekod, tanim, Aktif;
}
