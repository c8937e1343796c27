/*
 * Integer constants keyed by widget and layout class names, including fragment and the table,
 * grid, frame, linear and relative layouts. The names repeat those in ColorIds and WidgetIds but
 * carry different values, so the holder class, not the name, picks the value. Being compile-time
 * constants, they are inlined into callers.
 */
package h3;

public abstract class LayoutIds {
   public static final int button = 2131492892;
   public static final int checkBox = 2131492897;
   public static final int checkedTextView = 2131492903;
   public static final int date = 2131492939;
   public static final int fragment = 2131493029;
   public static final int frameLayout = 2131492946;
   public static final int gridLayout = 2131492944;
   public static final int linearLayout = 2131492947;
   public static final int progressBar = 2131492910;
   public static final int radioButton = 2131492902;
   public static final int ratingBar = 2131492912;
   public static final int relativeLayout = 2131492948;
   public static final int seekBar = 2131492911;
   public static final int space = 2131492913;
   public static final int spinner = 2131492905;
   public static final int tableLayout = 2131493021;
   public static final int tableRow = 2131493022;
   public static final int textView = 2131492938;
   public static final int time = 2131492943;
   public static final int toggleButton = 2131492893;
}
