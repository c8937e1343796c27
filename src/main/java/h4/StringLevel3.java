/*
 * Empty link between StringLevel2 and StringLevel4; declares no members.
 */
package h4;

abstract class StringLevel3 extends StringLevel2 {
}
