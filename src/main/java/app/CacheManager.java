package app;

import java.io.IOException;

import base.BaseApplication;

import util.AppUtils;

/**
 * The system cache folder of the app (Context.getCacheDir()), where libraries keep their caches;
 * the app's own work files live in util.AppUtils.getCacheDir. Cleared by the settings' clear cache.
 */
public class CacheManager {
    private static final CacheManager instance = new CacheManager();

    public static CacheManager getInstance() {
        return instance;
    }

    public void clear() throws IOException {
        AppUtils.deleteRecursively(BaseApplication.getInstance(), BaseApplication.getInstance().getCacheDir());
    }
}
