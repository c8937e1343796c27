/*
 * Wraps a single FirebaseAnalytics instance behind static methods that the rest of the app calls
 * to record events, screens and user properties. initialize must run first: it stores the
 * analytics instance and hands the context to Globals. Every public method then asks isDisabled,
 * which drops the call unless initialization has happened and a stored boolean setting is on. Most
 * events go out under the one name select_content, and the item_category value tells them apart.
 */
package core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import ui.BaseSettingsActivity;

public abstract class Analytics {
	/**
	 * Null until initialize runs, which is why every method checks isDisabled before using it.
	 */
	private static FirebaseAnalytics analytics;

	private static boolean initialized;

	public static void initialize(Context context) {
		analytics = FirebaseAnalytics.getInstance(context);
		Globals.setApplication(context);
		// Set last, so isDisabled reads Globals only after the application has been stored there.
		initialized = true;
	}

	/**
	 * The error, log, lead, regular and new methods build the same bundle: a fixed item_category,
	 * type as item_variant and name as item_name. Only the category string differs between them.
	 */
	public static void logError(String type, String name) {
		if (isDisabled()) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("item_category", "error");
		bundle.putString("item_variant", type);
		bundle.putString("item_name", name);
		analytics.logEvent("select_content", bundle);
	}

	public static void logLog(String type, String name) {
		if (isDisabled()) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("item_category", "log");
		bundle.putString("item_variant", type);
		bundle.putString("item_name", name);
		analytics.logEvent("select_content", bundle);
	}

	/**
	 * Sends item_brand alone with no item_category, so these events do not share that grouping key
	 * with the other events.
	 */
	public static void logBrand(String brand) {
		if (isDisabled()) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("item_brand", brand);
		analytics.logEvent("select_content", bundle);
	}

	public static void logLead(String type, String name) {
		if (isDisabled()) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("item_category", "lead");
		bundle.putString("item_variant", type);
		bundle.putString("item_name", name);
		analytics.logEvent("select_content", bundle);
	}

	/**
	 * The value is stored as its string form, so 9.99 is sent as "9.99", not as a number. The
	 * funnel goes to item_id, the state to item_variant and the symbol to transaction_id.
	 */
	public static void logFunnel(String funnel, String state, double value, String symbol) {
		if (isDisabled()) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("item_category", "funnel");
		bundle.putString("price", String.valueOf(value));
		bundle.putString("transaction_id", symbol);
		bundle.putString("item_id", funnel);
		bundle.putString("item_variant", state);
		analytics.logEvent("select_content", bundle);
	}

	public static void logRegular(String type, String name) {
		if (isDisabled()) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("item_category", "regular");
		bundle.putString("item_variant", type);
		bundle.putString("item_name", name);
		analytics.logEvent("select_content", bundle);
	}

	public static void setUserProperty(String name, String value) {
		if (isDisabled()) {
			return;
		}
		analytics.setUserProperty(name, value);
	}

	public static void logNew(String type, String name) {
		if (isDisabled()) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("item_category", "new");
		bundle.putString("item_variant", type);
		bundle.putString("item_name", name);
		analytics.logEvent("select_content", bundle);
	}

	/**
	 * Calls made before initialize, or while the setting is off, are dropped and not queued for
	 * later.
	 */
	public static void logScreen(Activity activity, String name) {
		if (isDisabled()) {
			return;
		}
		analytics.setCurrentScreen(activity, name, null);
	}

	// Logging stays off until initialized and while the stored flag is not set.
	private static boolean isDisabled() {
		if (!initialized) {
			return true;
		}
		// The setting is read again on every call, so turning it on or off applies to the next
		// event without calling initialize again.
		return !BaseSettingsActivity.loadBoolean(Globals.getApplication().getApplicationContext(), "aslkdjf");
	}
}
