/*
 * Empty root class that StringLevel1 and its subclasses build on.
 */
package h4;

abstract class BaseStrings {
}
