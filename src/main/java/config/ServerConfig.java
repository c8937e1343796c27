package config;

import base.BaseApplication;

import core.Globals;

import io.calrivel.global.utils.BaseURLActivity;

/**
 * The server's base address. The live one comes from Remote Config ("base_url", kept in
 * core.Globals); an address saved on the base-URL screen (BaseURLActivity) points the app at
 * another server instead.
 */
public abstract class ServerConfig {

    public static String apiBaseUrl() {
        String saved = debugBaseUrl();
        return saved.isEmpty() ? Globals.getBaseUrl() : saved;
    }

    public static String debugBaseUrl() {
        return BaseURLActivity.getBaseUrl(BaseApplication.getInstance());
    }
}
