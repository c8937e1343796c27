/*
 * Serves files from the app's assets through content URIs. Only openAssetFile does real work: it
 * opens the asset named by the URI's last path segment. Every other provider method returns a
 * fixed 0, null or false.
 */
package np.com.njs.autophotos.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Using asset to content provider for image retrival. The benefit of using ContentProvider is that we can refernce the
 * asset image with its path.
 */

public class AssetImagesProvider extends ContentProvider {

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        AssetFileDescriptor descriptor=null;
        try {
            AssetManager assets = getContext().getAssets();

            String path = uri.getLastPathSegment();

            if(path == null) throw new FileNotFoundException();

            try {

                // If the asset cannot be opened, FileNotFoundException is thrown.
                descriptor = assets.openFd(path);

            } catch (IOException e) {
                // The IOException is rewrapped because FileNotFoundException is the only checked
                // exception this override may throw. openFd also fails this way for assets that
                // are stored compressed.
                throw new FileNotFoundException(e.getMessage());
            }
        } catch (NullPointerException e) { }

        // If a NullPointerException was raised, for example when getContext() gives null, the
        // descriptor is still null here and null is returned.
        return descriptor;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
