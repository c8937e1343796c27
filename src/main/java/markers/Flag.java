/*
 * Empty annotation type with no members; default class-file retention applies.
 */
package markers;

public @interface Flag {

}
