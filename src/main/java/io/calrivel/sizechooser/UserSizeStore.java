/*
 * Keeps user-defined sizes as one JSON array in the app's private file user_defined_sizes.json.
 * saveSize reads the array through loadSizes, removes entries with the same name, head, width and
 * height, appends the new size and rewrites the file. clearSizes writes a marker that loadSizes
 * treats as empty, and localizeCategories puts the stored list into category 0 of a category pack.
 */
package io.calrivel.sizechooser;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shared.Strings;

public abstract class UserSizeStore {

    /**
     * Errors, including a size missing one of the four keys, are printed and the save is dropped.
     */
    static void saveSize(Context ctx, JSONObject size) {
        try {
            JSONArray pastSizes = loadSizes(ctx);
            if (pastSizes.length() > 0) {
                String name = size.getString("name");
                double width = size.getInt("width");
                double height = size.getInt("height");
                double head = size.getDouble("head");
                for (int i = 0; i < pastSizes.length(); i++) {
                    JSONObject stored = pastSizes.getJSONObject(i);
                    if (name.equals(stored.getString("name")) && head == stored.getDouble("head") && width == stored.getInt("width") && height == stored.getInt("height")) {
                        pastSizes.remove(i);
                    }
                }
            }
            // New or repeated sizes go to the end, so the array runs from oldest to newest.
            pastSizes.put(size);
            String sizeJsonRoot = pastSizes.toString();
            // MODE_PRIVATE rewrites the whole file with the full array.
            FileOutputStream outputStream = ctx.openFileOutput("user_defined_sizes.json", Context.MODE_PRIVATE);
            outputStream.write(sizeJsonRoot.getBytes());
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // A cleared store holds a marker instead of an empty file.
    public static void clearSizes(Context ctx) {
        // Overwrites the whole file; an IOException is ignored.
        try {
            FileOutputStream out = ctx.openFileOutput("user_defined_sizes.json", Context.MODE_PRIVATE);
            out.write("**cleared**".getBytes());
            out.close();
        } catch (IOException e) {
        }
    }

    /**
     * Returns an empty array when the file is missing, empty, holds the marker or isn't valid
     * JSON, or when the single read returns fewer bytes than available() reported.
     */
    static JSONArray loadSizes(Context ctx) {
        try {
            File file = new File(ctx.getFilesDir(), "user_defined_sizes.json");
            String path = file.getAbsolutePath();
            InputStream is = new FileInputStream(path);
            try {
                // available() is taken as the file length, and everything is read in one call.
                int length = is.available();
                byte[] buffer = new byte[length];
                if (length == is.read(buffer)) {
                    String sizeJsonRoot = new String(buffer);
                    if (sizeJsonRoot.length() > 0 && !sizeJsonRoot.contains("**cleared**")) {
                        return new JSONArray(sizeJsonRoot);
                    }
                }
                return new JSONArray();
            } finally {
                is.close();
            }
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /**
     * Expects a JSON object whose categories array has at least four entries. Entries 0 to 3 get
     * localized names and entry 0 gets the stored sizes. On a JSON error the returned pack is
     * empty if parsing failed, or partly localized if a later step failed.
     */
    static JSONObject localizeCategories(Context ctx, String categories) {
        JSONObject pack = new JSONObject();
        try {
            pack = new JSONObject(categories);
            JSONArray categoryArr = pack.getJSONArray("categories");
            categoryArr.getJSONObject(1).put("name", ctx.getString(Strings.secondCategoryName));
            categoryArr.getJSONObject(2).put("name", ctx.getString(Strings.thirdCategoryName));
            categoryArr.getJSONObject(3).put("name", ctx.getString(Strings.fourthCategoryName));
            categoryArr.getJSONObject(0).put("name", ctx.getString(Strings.customCategoryName));
            categoryArr.getJSONObject(0).put("sizes", loadSizes(ctx));
            pack.put("categories", categoryArr);
            return pack;
        } catch (JSONException e) {
            e.printStackTrace();
            return pack;
        }
    }
}
