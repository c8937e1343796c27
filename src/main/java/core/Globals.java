package core;

import android.app.Application;
import android.content.Context;

/**
 * App-wide values of the core helpers: the Application, kept by Analytics.initialize, and the
 * server base URL that RemoteConfig.fetchConfig reads from Remote Config.
 */
public abstract class Globals {
	private static Application application;
	private static String baseUrl;

	static void setApplication(Context context) {
		application = (Application) context.getApplicationContext();
	}

	public static Application getApplication() {
		return application;
	}

	public static void setBaseUrl(String url) {
		baseUrl = url;
	}

	public static String getBaseUrl() {
		return baseUrl;
	}
}
