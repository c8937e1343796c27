package core;

import java.util.ArrayList;

import model.PhotoItem;

/** The saved photos My photos lists and the ones selected among them. */
public class PhotoSession {

    private static PhotoSession instance;

    public ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
    public ArrayList<PhotoItem> selected = new ArrayList<PhotoItem>();

    public static PhotoSession get() {
        if (instance == null) {
            instance = new PhotoSession();
        }
        return instance;
    }

    public void release() {
        instance = null;
    }
}
