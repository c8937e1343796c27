/*
 * Empty link between StringLevel1 and StringLevel3; declares no members.
 */
package h4;

abstract class StringLevel2 extends StringLevel1 {
}
