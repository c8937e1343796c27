/*
 * Empty link between StringLevel8 and StringFunctions; adds no members.
 */
package h4;

abstract class StringLevel7 extends StringLevel8 {
}
