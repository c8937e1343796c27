/*
 * Reads named values from the FirebaseRemoteConfig singleton, keeps a boolean flag in the default
 * shared preferences, and refreshes the config through a throttled fetch. fetchConfig sets the
 * defaults and starts a fetch with a 120-second cache. On success it activates the values, sends a
 * broadcast and updates the base URL in Globals. A failed fetch is passed to CrashReporter. The
 * getters read whatever values are active when they are called.
 */
package core;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.TimeUnit;

import n3.CrashReporter;

public abstract class RemoteConfig {
	/**
	 * Shared by all callers and starts at zero, so the first fetchConfig call always passes the
	 * throttle.
	 */
	private static long lastFetchTime;

	/**
	 * Each pipe in the stored text becomes a double quote, so {|a|:1} comes back as {"a":1}.
	 */
	public static String backupAdJson() {
		return com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
				.getString("backup_ad_json")
				.replaceAll("\\|", "\"");
	}

	/**
	 * The cast narrows the long that getLong returns to int.
	 */
	public static int blurRadius() {
		return (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
				.getLong("blur_radius");
	}

	/**
	 * This is the only getter that catches exceptions; it returns false on any failure, while the
	 * other getters let exceptions propagate.
	 */
	public static boolean isFaceDetectionEnabled() {
		try {
			return com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
					.getBoolean("camera_face_detection");
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isRewardEnabled() {
		return com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
				.getBoolean("reward");
	}

	public static boolean isCrazyAdsEnabled() {
		return com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
				.getBoolean("crazy_ads");
	}

	public static boolean isCrazyOksEnabled() {
		return com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
				.getBoolean("crazy_oks");
	}

	public static String feedbackUrl() {
		return com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
				.getString("feedback_url");
	}

	public static String freeServiceUrl() {
		return com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
				.getString("freeservice_url");
	}

	private static String baseUrl() {
		return com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
				.getString("base_url");
	}

	public static String photoSizes() {
		return com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
				.getString("photo_sizes")
				.replaceAll("\\|", "\"");
	}

	public static String recaptchaKey() {
		return com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
				.getString("recaptcha");
	}

	/**
	 * setFlag and hasFlag share one preference key. hasFlag returns false until setFlag has run,
	 * and nothing here clears the flag again.
	 */
	public static void setFlag(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context)
				.edit()
				.putBoolean("F00B4R3RCF6", true)
				.apply();
	}

	public static boolean hasFlag(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("F00B4R3RCF6", false);
	}

	public static void fetchConfig(Context context) {
		// The completion listener holds the application context and not the context passed in.
		Context appContext = context.getApplicationContext();

		long now = System.currentTimeMillis();
		// Ignore requests made within five seconds of the previous one.
		if ((now - lastFetchTime) < (TimeUnit.SECONDS.toMillis(5))) {
			return;
		}

		lastFetchTime = now;

		com.google.firebase.remoteconfig.FirebaseRemoteConfig config = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();

		// Defaults are set again on every fetch, before fetch is called.
		config.setDefaultsAsync(Styles.remoteConfigDefaults);

		// Given to fetch in seconds, so values cached less than 120 seconds ago can be served
		// without a network request.
		int cacheExpiration = 120;

		config.fetch(cacheExpiration)
				.addOnCompleteListener(new OnCompleteListener() {
					@Override
					public void onComplete(Task task) {
						if (task.isSuccessful()) {
							config.activate();

							appContext.sendBroadcast(new Intent("F00B4R3RCF6"));

							Globals.setBaseUrl(baseUrl());
						} else {
							// A failed task with no exception attached is ignored without being
							// reported.
							Exception exception = task.getException();
							if (exception != null) {
								CrashReporter.report(exception);
							}
						}
					}
				});

		// This runs as soon as the fetch has started, before it completes, so the base URL comes
		// from the values already active. The listener sets it again after a successful fetch.
		Globals.setBaseUrl(baseUrl());
	}
}
