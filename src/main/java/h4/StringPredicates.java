/*
 * Prefix and region tests with optional case folding, reached publicly through StringFunctions.
 * startsWithPrefix uses String.startsWith when case matters. Otherwise it compares the whole
 * prefix from offset 0 via regionMatches, which picks the matching String.regionMatches overload.
 */
package h4;

import b4.Intrinsics;

abstract class StringPredicates extends LongParser {
   public static boolean startsWith$default(String str, String str2, boolean z, int i, Object obj) {
      // Bit 2 of the mask means ignoreCase was not given and defaults to false.
      return startsWithPrefix(str, str2, (i & 2) != 0 ? false : z);
   }

   public static final boolean startsWithPrefix(String str, String prefix, boolean ignoreCase) {
      Intrinsics.checkNotNullParameter(str, "<this>");
      Intrinsics.checkNotNullParameter(prefix, "prefix");
      if (!ignoreCase) {
         return str.startsWith(prefix);
      }
      // A prefix longer than str runs past its end, so this returns false; for example, "ab"
      // against the prefix "ABC".
      return regionMatches(str, 0, prefix, 0, prefix.length(), ignoreCase);
   }

   public static final boolean regionMatches(String str, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase) {
      Intrinsics.checkNotNullParameter(str, "<this>");
      Intrinsics.checkNotNullParameter(other, "other");
      if (!ignoreCase) {
         return str.regionMatches(thisOffset, other, otherOffset, length);
      }
      return str.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
   }
}
