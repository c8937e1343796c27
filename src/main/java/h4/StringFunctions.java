/*
 * Public entry point to the package-private string helpers in h4. Each method passes its arguments
 * unchanged to StringCore, StringPredicates or LongParser and returns that result. The $default
 * forms take an int bitmask and a trailing object; as startsWith$default shows, a set mask bit
 * means the matching argument takes its default.
 */
package h4;

public abstract class StringFunctions extends StringLevel7 {
   public static String replaceWith$default(String str, String str2, String str3, int i, Object obj) {
      return StringCore.replaceWith$default(str, str2, str3, i, obj);
   }

   public static int indexOfChar$default(CharSequence charSequence, char c, int i, boolean z, int i2, Object obj) {
      return StringCore.indexOfChar$default(charSequence, c, i, z, i2, obj);
   }

   public static String replaceText$default(String str, String str2, String str3, int i, Object obj) {
      return StringCore.replaceText$default(str, str2, str3, i, obj);
   }

   public static CharSequence trimCharSequence(CharSequence charSequence) {
      return StringCore.trimCharSequence(charSequence);
   }

   public static String substringBeforeChar$default(String str, char c, String str2, int i, Object obj) {
      return StringCore.substringBeforeChar$default(str, c, str2, i, obj);
   }

   public static String substringAfterChar$default(String str, char c, String str2, int i, Object obj) {
      return StringCore.substringAfterChar$default(str, c, str2, i, obj);
   }

   public static boolean startsWith$default(String str, String str2, boolean z, int i, Object obj) {
      return StringPredicates.startsWith$default(str, str2, z, i, obj);
   }

   /**
    * Base 10 only, and gives null rather than an exception for bad or out-of-range text.
    */
   public static Long parseLong(String any) {
      return LongParser.parseLongOrNull(any);
   }
}
