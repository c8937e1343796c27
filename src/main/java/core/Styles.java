package core;

public abstract class Styles {
	/**
	 * Passed to config.setDefaultsAsync at the start of every fetchConfig call that gets past the
	 * throttle.
	 */
	public static final int remoteConfigDefaults = 2132082690;
}
