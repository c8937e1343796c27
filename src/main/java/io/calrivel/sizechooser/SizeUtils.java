/*
 * Static helpers: a DPI setting kept in shared preferences with 300 as the default, flags that
 * record use of a custom photo or paper size, a count of how many items fit on a sheet, and a file
 * name cleaner. countRange tries the paper both ways through countFits. CustomSizeDialog uses
 * FileNameSanitizer on names the user types.
 */
package io.calrivel.sizechooser;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

public abstract class SizeUtils {

    /**
     * Returns 300 when there is no context or no stored value.
     */
    public static int getDpi(Context appContext) {
        if (appContext == null) {
            return 300;
        }
        SharedPreferences sp = appContext.getSharedPreferences("a.saadpifafsd", Context.MODE_PRIVATE);
        return sp.getInt("dpi", 300);
    }

    static void setCustomPhotoUsed(Context appContext) {
        appContext.getSharedPreferences("custom_size_tooltip_prefs", Context.MODE_PRIVATE).edit().putBoolean("custom_photo_used", true).apply();
    }

    static void setCustomPaperUsed(Context appContext) {
        appContext.getSharedPreferences("custom_size_tooltip_prefs", Context.MODE_PRIVATE).edit().putBoolean("custom_paper_used", true).apply();
    }

    /**
     * A null context makes this do nothing; apply() writes in the background.
     */
    public static void setDpi(Context appContext, int dpi) {
        if (appContext == null) {
            return;
        }
        appContext.getSharedPreferences("a.saadpifafsd", Context.MODE_PRIVATE).edit().putInt("dpi", dpi).apply();
    }

    /**
     * Counts with the paper as given and turned, and returns {fewest, most}. Example: a 3x5 item
     * gives 4 on an 8x10 paper and 5 on a 10x8 paper (3 upright plus 2 rotated), so the result is
     * {4, 5}.
     */
    static int[] countRange(int itemWidth, int itemHeight, int paperWidth, int paperHeight) {
        int p1 = countFits(itemWidth, itemHeight, paperWidth, paperHeight);
        int p2 = countFits(itemWidth, itemHeight, paperHeight, paperWidth);
        return new int[]{Math.min(p2, p1), Math.max(p2, p1)};
    }

    // Counts how many items fit on the paper in one orientation, using leftover height for rotated items.
    private static int countFits(int itemWidth, int itemHeight, int paperWidth, int paperHeight) {
        // The item must fit upright on the paper, or the result is 0. Example: an item of 2x4
        // on a 7x11 paper gives 2 rows of 3. The leftover height of 3 is more than 2, so 1 rotated
        // item is added, for 7 in all.
        if (itemHeight <= paperHeight && itemWidth <= paperWidth) {
            int rotatedWidth = 0;
            int usedHeight = 0;
            int perRow = 0;
            int rows = 0;
            // Stacks full rows while they fit. perRow is recomputed on each pass but comes out the
            // same every time.
            while (usedHeight + itemHeight <= paperHeight) {
                usedHeight += itemHeight;
                perRow = 0;
                int rowWidth = 0;
                while (true) {
                    rowWidth += itemWidth;
                    if (rowWidth > paperWidth) {
                        break;
                    }
                    perRow++;
                }
                rows++;
            }
            int uprightCount = perRow * rows;
            int remainingH = paperHeight - usedHeight;
            // The leftover height must be at least the item width for the rotated row
            // to count.
            if (remainingH >= itemWidth) {
                // Only one rotated row is added, holding as many items as fit across the width
                // when laid on their side.
                int rotatedCount = 0;
                while (true) {
                    rotatedWidth += itemHeight;
                    if (rotatedWidth > paperWidth) {
                        break;
                    }
                    rotatedCount++;
                }
                return uprightCount + rotatedCount;
            }
            return uprightCount;
        }
        return 0;
    }

    public static abstract class FileNameSanitizer {
        /**
         * binarySearch needs this table sorted, and the static block sorts it once when the class
         * loads.
         */
        static final int[] reservedCodePoints = {34, 60, 62, 124, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 58, 42, 63, 92, 47};

        static {
            Arrays.sort(reservedCodePoints);
        }

        public static String sanitize(String filename) {
            StringBuilder sane = new StringBuilder();
            // Walks by code point rather than by char, so surrogate pairs pass through whole. Each
            // listed code point becomes code point 95, so the code point count stays the same.
            int countCodePoints = filename.codePointCount(0, filename.length());
            for (int i = 0; i < countCodePoints; i++) {
                int origChar = filename.codePointAt(filename.offsetByCodePoints(0, i));
                int r = Arrays.binarySearch(reservedCodePoints, origChar);
                if (r < 0) {
                    sane.appendCodePoint(origChar);
                } else {
                    sane.appendCodePoint(95);
                }
            }
            return sane.toString();
        }
    }
}
