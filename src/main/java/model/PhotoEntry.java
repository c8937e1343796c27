package model;

import java.io.Serializable;

/** A photo handed to the print sheet in the "file_paths" extra. */
public class PhotoEntry implements Serializable {

    public String uri;
    public String path;

    public PhotoEntry(String uri, String path) {
        this.uri = uri;
        this.path = path;
    }
}
