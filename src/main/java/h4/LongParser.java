/*
 * Parses text as a signed long, returning null instead of throwing for empty text, a lone sign, a
 * non-digit or overflow. An invalid radix throws from checkRadix. The one-argument form uses radix
 * 10.
 */
package h4;

import b4.Intrinsics;

abstract class LongParser extends StringLevel6 {
   public static Long parseLongOrNull(String any) {
      Intrinsics.checkNotNullParameter(any, "<this>");
      return parseLongOrNull(any, 10);
   }

   public static final Long parseLongOrNull(String str, int radix) {
      Intrinsics.checkNotNullParameter(str, "<this>");
      RadixChecks.checkRadix(radix);
      int length = str.length();
      if (length == 0) {
         return null;
      }
      boolean negative = false;
      // Digits are accumulated as a negative value so Long.MIN_VALUE fits.
      long limit = -9223372036854775807L;
      int start = 0;
      char first = str.charAt(0);
      if (Intrinsics.compare(first, '0') < 0) {
         if (length == 1) {
            return null;
         }
         if (first == '-') {
            negative = true;
            limit = Long.MIN_VALUE;
            start = 1;
         } else if (first == '+') {
            start = 1;
         } else {
            return null;
         }
      } else {
         start = 0;
      }
      long result = 0;
      // When result first drops below this threshold, it is replaced by limit / radix; dropping
      // below the replacement returns null before the multiply can overflow.
      long limitForMaxRadix = -256204778801521550L;
      for (int i = start; i < length; i++) {
         int digit = RadixChecks.digitOf(str.charAt(i), radix);
         if (digit < 0) {
            return null;
         }
         if (result < limitForMaxRadix) {
            if (limitForMaxRadix != -256204778801521550L) {
               return null;
            }
            limitForMaxRadix = limit / radix;
            if (result < limitForMaxRadix) {
               return null;
            }
         }
         long result2 = result * radix;
         long digitL = digit;
         // For "9223372036854775808", 18 digits give -922337203685477580, result2 is
         // -9223372036854775800 and limit + 8 is -9223372036854775799, so the result is null.
         // After a '-', limit is Long.MIN_VALUE and the same digits yield Long.MIN_VALUE.
         if (result2 < limit + digitL) {
            return null;
         }
         result = result2 - digitL;
      }
      if (negative) {
         return Long.valueOf(result);
      }
      return Long.valueOf(-result);
   }
}
