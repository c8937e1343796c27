package model;

import android.net.Uri;

/**
 * The outcome of saving an image: where it went (media store row and file path) and whether it
 * was written.
 */
public class SaveResult {
    public final Uri uri;
    public final String path;
    public final boolean success;

    public SaveResult(Uri uri, String path, boolean success) {
        this.uri = uri;
        this.path = path;
        this.success = success;
    }
}
