/*
 * Empty link between BaseStrings and StringLevel2; declares no members.
 */
package h4;

abstract class StringLevel1 extends BaseStrings {
}
