/*
 * Empty link placing StringCore's members under StringLevel7 and StringFunctions.
 */
package h4;

abstract class StringLevel8 extends StringCore {
}
