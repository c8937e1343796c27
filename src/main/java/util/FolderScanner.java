package util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

import model.PhotoFile;

/**
 * Lists the images the media store holds in one folder, e.g. DCIM/ID-Photos (API 30+, where the
 * app saves through the media store).
 */
public abstract class FolderScanner {

    public static ArrayList<PhotoFile> listPhotos(Context context, String folderName, String dirType) {
        ArrayList<PhotoFile> files = new ArrayList<PhotoFile>();
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(collection, projection,
                MediaStore.MediaColumns.RELATIVE_PATH + "=?", new String[]{dirType + "/" + folderName + "/"}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                Uri uri = ContentUris.withAppendedId(collection, cursor.getLong(0));
                files.add(new PhotoFile(new File(cursor.getString(1)), uri.toString()));
            }
        }
        return files;
    }
}
