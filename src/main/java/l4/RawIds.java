/*
 * Holds int constants used as raw resource ids under widget-style names. It declares seven, fewer
 * than any other l4 id class.
 */
package l4;

// Raw resource identifiers.
public abstract class RawIds {
   public static final int button = 2131820544;
   public static final int checkBox = 2131820548;
   public static final int checkedTextView = 2131820550;
   public static final int progressBar = 2131820552;
   public static final int radioButton = 2131820549;
   public static final int spinner = 2131820551;
   public static final int toggleButton = 2131820547;

   public RawIds() {
   }
}
