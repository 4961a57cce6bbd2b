package com.zj.ui.resultpage.util;

import android.content.Context;
import android.os.Build;


/**
 * Keeps a private, lazily created singleton and a static channel string. trackEvent forwards to
 * trackEventWithValue with a null value, and that method checks that the instance exists and that
 * the SDK level is at least ECLAIR.
 */
public class EventLogger {

	private static String channel;
	private boolean isSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}
	private static EventLogger getInstance() {
		if (instance == null) {
			instance = new EventLogger();
		}
		return instance;
	}

	public static void trackEventWithValue(Context context, String category, String action, String label, Long value) {
		EventLogger companion = getInstance();
		if (companion != null && companion.isSupported()) {
		}
	}

	public static void trackEvent(Context context, String category, String action, String label) {
		trackEventWithValue(context, category, action, label, null);

	}

	private EventLogger() {
	}

	private static EventLogger instance;

	public static void setChannel(String channel) {
		EventLogger.channel = channel;
	}
}
