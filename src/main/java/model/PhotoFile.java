package model;

import java.io.File;

/** A file found in the photo folders; path is its media-store uri, or null. */
public class PhotoFile {

    public File file;
    public String path;

    public PhotoFile(File file, String path) {
        this.file = file;
        this.path = path;
    }
}
