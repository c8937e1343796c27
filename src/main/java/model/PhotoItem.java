package model;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

import util.AppUtils;

/**
 * One saved photo in a list: its file path, its media-store uri (null where the file was listed
 * from the folder) and its selection.
 */
public class PhotoItem {

    private final String path;
    private final String uri;
    private String name;
    private boolean selected;
    private Bitmap thumbnail;

    public PhotoItem(String path, String uri) {
        this.path = path;
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri != null ? Uri.parse(uri) : Uri.fromFile(new File(path));
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The thumbnail cache key. */
    public String getKey() {
        return path;
    }

    public String getSizeText() {
        return AppUtils.formatFileSize(new File(path).length());
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
}
