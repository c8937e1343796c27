/*
 * Radix helpers: checkRadix throws IllegalArgumentException unless the radix is in IntRange(2,
 * 36). digitOf returns Character.digit's value, which is -1 for a non-digit. isSpace accepts a
 * character if either Java space test does.
 */
package h4;

import e4.IntRange;

abstract class RadixChecks {
   public static final int checkRadix(int radix) {
      if (!new IntRange(2, 36).contains(radix)) {
         throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new IntRange(2, 36));
      }
      return radix;
   }

   public static final boolean isSpace(char c) {
      return Character.isWhitespace(c) || Character.isSpaceChar(c);
   }

   public static final int digitOf(char char_, int radix) {
      return Character.digit((int) char_, radix);
   }
}
