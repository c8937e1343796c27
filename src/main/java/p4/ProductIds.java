/*
 * Holds the product identifiers as static strings with built-in defaults, which are overwritten by
 * string resources the first time allKeys runs. A flag keeps that resource read to a single pass,
 * so later calls reuse the stored values even when given another Context. allKeys returns the
 * identifiers in a fixed order.
 */
package p4;

import android.content.Context;

import java.util.ArrayList;

import l4.StringIds;

/**
 * IDs of products in Play Store
 */
public abstract class ProductIds {

    private static boolean wasRead = false;

    public static String adFree = "iap.adfree";
    public static String bgRemoval = "iap.bgremoval";
    public static String goodies = "iap.goodies";
    public static String combiner = "iap.combiner";
    public static String full = "iap.full";

    private static void readStrings(Context ctx) {

        if (!wasRead) {
            adFree = ctx.getString(StringIds.adFree);
            bgRemoval = ctx.getString(StringIds.bgRemoval);
            goodies = ctx.getString(StringIds.goodies);
            combiner = ctx.getString(StringIds.combiner);
            full = ctx.getString(StringIds.full);
            wasRead = true;
        }
    }

    public static ArrayList allKeys(Context ctx) {
        readStrings(ctx);

        ArrayList<String> keys = new ArrayList<>();
        // The order is fixed with full first, so a caller taking the first matching key checks it
        // before the narrower products.
        keys.add(full);
        keys.add(adFree);
        keys.add(bgRemoval);
        keys.add(combiner);
        keys.add(goodies);

        return keys;
    }
}
