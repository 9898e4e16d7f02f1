/*
 * Maps the device language to the app's resource locales. RU_MAPPING lists lowercase three-letter
 * language codes that count as Russian. getLocale reduces the device locale to "ru" or "en".
 * applyResoucesAliaces finds the device language in an alias map and forces the matching locale
 * onto both the context and the application context through applyResoucesLocale and
 * applyLocaleToContext. build and localize are generic helpers for building and reading per-locale
 * maps. Both mappings are public mutable statics filled once by the static initializer.
 */
package com.brirelin.common.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;


import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class LocaleUtils {
	
	/**
	 * Compared against the lowercased getISO3Language result, so entries must be lowercase
	 * three-letter codes.
	 */
	public static Set<String> RU_MAPPING = new HashSet<String>();
	public static Map<String,Set<String>> RES_MAPPING = new HashMap<String, Set<String>>();
	
	static {
		RU_MAPPING.add("rus");
		RU_MAPPING.add("bel");
		RU_MAPPING.add("blr");
		RU_MAPPING.add("kaz");
		RU_MAPPING.add("kir");
		RU_MAPPING.add("kgz");
		RU_MAPPING.add("ukr");
		RU_MAPPING.add("uzb");
		RU_MAPPING.add("tgk");
		
		// Makes the Russian group usable as an alias map, for example RES_MAPPING passed to
		// applyResoucesAliaces.
		RES_MAPPING.put("ru", RU_MAPPING);
	}
	
	
	
	public static void applyLocaleToContext(Locale l, Context context) {
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		// setLocale exists from API 17. On older releases the deprecated public locale field is
		// assigned directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			conf.setLocale(l);
		} else {
			conf.locale = l;
		}
		// Pushes the changed configuration into Resources, so later resource lookups through this
		// Resources use the new locale.
		res.updateConfiguration(conf, dm);
	}

	public static void applyResoucesAliaces(Map<String,Set<String>> resmap, Context context) {
		if(resmap == null) {
			return;
		}
		try {
			Resources resources = context.getResources();
			Configuration config = resources.getConfiguration();
			Locale loc = config.locale;
			String iso3Language = loc.getISO3Language();
			// The first entry whose set holds the language wins, and HashMap order is unspecified.
			// For example, a device language of "ukr" with RES_MAPPING applies "ru".
			for(Map.Entry<String, Set<String>> cell :resmap.entrySet()) {
				String key = cell.getKey();
				Set<String> value = cell.getValue();
				if(value.contains(iso3Language.toLowerCase())) {
					Log.e("varrav_cmn", "applyResoucesAliaces: "+iso3Language+" -> "+key);
					applyResoucesLocale(key,context);
					break;
				}
			}
		} catch (Exception ie) {
			// Any exception, for example from a null context, is only logged, and the locale stays
			// unchanged.
			Log.e("varrav_cmn", "in applyResoucesAliaces: " + ie, ie);
		}
	}
	
	public static void applyResoucesLocale(String localeName,
			Context context) {
		if(localeName == null) {
			return;
		}
		try {
			// Builds a language-only locale with no country, e.g. "RU" becomes "ru".
			Locale locale = new Locale(localeName.toLowerCase());
			
		
			applyLocaleToContext(locale, context);
			// Both the given context and the application context are updated; an exception from
			// either call is swallowed silently.
			applyLocaleToContext(locale, context.getApplicationContext());
		} catch(Exception e) {
		}
	}

	/**
	 * Pairs items by position and stops at the shorter list. Keys [a, b, c] with values [1, 2]
	 * give {a=1, b=2}, and a repeated key keeps its last value.
	 */
	public static <T> Map<String,T> build(List<String> keys, List<T> values) {
		Map<String,T> map = new HashMap<String, T>();
		Iterator<T> valiter = values.iterator();
		Iterator<String> countryIter = keys.iterator();
		while(valiter.hasNext() && countryIter.hasNext()) {
			map.put(countryIter.next(), valiter.next());
		}
		return map;
	}

	public static String getLocale(Context context) {
		try {
			Locale loc;
			
			// On API 24 and above the first entry of the locale list is used, and the deprecated
			// field is the fallback if that lookup throws.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				try {
					//!!!! для N+ Версий
					loc = context.getResources().getConfiguration().getLocales().get(0);
				} catch (Exception e) {
					loc = context.getResources().getConfiguration().locale;
				}
			} else {
				loc = context.getResources().getConfiguration().locale;
			}
			
			String iso3Language = loc.getISO3Language();
			
			// "kaz" gives "ru" and "deu" gives "en"; any failure also ends in "en".
			if(RU_MAPPING.contains(iso3Language.toLowerCase())) {
				return "ru";
			} else {
				return "en";
			}
				
		} catch (Exception e) {
			Log.e("varrav_cmn", "in getLocale: " + e, e);
			return "en";
		}
	}
	
	/**
	 * A null map returns null rather than def, and a missing key or a null value returns def.
	 */
	public static <T> T localize(String locale, Map<String,T> map, T def) {
		if(map == null) {
			return null;
		}
		T r = map.get(locale);
		if(r == null) {
			return def;
		} else {
			return r;
		}
	}
	
}
