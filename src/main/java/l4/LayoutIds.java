/*
 * Holds int constants used as layout resource ids under widget-style names. Many of these names
 * also appear in the other l4 id classes with different values.
 */
package l4;

// Layout resource identifiers.
public abstract class LayoutIds {
   /**
    * A name maps to a different number in each class: button is 2131492894 here but 2131099677 in
    * DimenIds. The enclosing class, not the field name, decides which value a caller gets.
    */
   public static final int button = 2131492894;
   public static final int checkBox = 2131492896;
   public static final int checkedTextView = 2131492901;
   public static final int date = 2131492916;
   public static final int fragment = 2131493030;
   public static final int frameLayout = 2131492942;
   public static final int gridLayout = 2131492938;
   public static final int linearLayout = 2131492944;
   public static final int listView = 2131493033;
   public static final int progressBar = 2131492906;
   public static final int radioButton = 2131492900;
   public static final int radioGroup = 2131493031;
   public static final int ratingBar = 2131492908;
   public static final int relativeLayout = 2131492949;
   public static final int seekBar = 2131492907;
   public static final int space = 2131492914;
   public static final int spinner = 2131492904;
   public static final int tableLayout = 2131492950;
   public static final int tableRow = 2131492951;
   public static final int textView = 2131492915;
   public static final int time = 2131492921;
   public static final int toggleButton = 2131492895;

   public LayoutIds() {
   }
}
