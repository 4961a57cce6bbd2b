/*
 * Converts between Locale objects and language-country strings such as en-US, and swaps the locale
 * of the app's resources.
 */
package com.zj.lib.tts;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleUtil {
	/***
	 * 语言-国家，比如:English-US,Chinese-China
	 * @param context
	 * @param locale
	 * @return
	 */
	public static Locale changeLanguage(Context context, Locale locale) {
		try {
			// Changes the live Configuration object in place and pushes it with null metrics; the
			// passed locale is returned even if this fails.
			Configuration config = context.getResources().getConfiguration();// 获取设置对象
			config.locale = locale;
			context.getResources().updateConfiguration(config, null);// 更新语言
		} catch (Exception e) {
			e.printStackTrace();
			TtsAnalytics.logException(context, "Exception-tts-lib-changeLanguage", e, false);
		} catch (Error e) {
			e.printStackTrace();
		}
		return locale;
	}

	/***
	 * 生成区域语言Locale XX-XX拼接成的字符串,由locale变成string
	 * @param locale
	 * @return
	 */
	public static String formatLocale(Locale locale) {
		if(locale != null) {
			return locale.getLanguage()+"-"+locale.getCountry();
		} else {
			// Locale.ENGLISH has no country, so null yields en-.
			return Locale.ENGLISH.getLanguage()+"-"+Locale.ENGLISH.getCountry();
		}
	}

	/***
	 * XX-YY拼接成的字符串变为locale,由string编程locale
	 * @param context
	 * @param locale
	 * @return
	 */
	public static Locale parseLocale(Context context, String locale) {
		if (locale.equals("")) {
			return context.getResources().getConfiguration().locale;
		}

		// en-US gives Locale(en, US); en- splits to one part and gives Locale(en); "-" alone
		// splits to nothing and falls through to the configuration locale. Any parts after the
		// second are ignored.
		String[] local = locale.split("-");
		if (local.length == 1) {
			return new Locale(local[0]);
		} else if (local.length > 1) {
			return new Locale(local[0], local[1]);
		} else {
			return context.getResources().getConfiguration().locale;
		}
	
	}
}
