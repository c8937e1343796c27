/*
 * Empty package-private abstract base extended by RangeCore; it declares nothing.
 */
package ranges;

abstract class RangeBase {
}
