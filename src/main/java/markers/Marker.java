package markers;

/**
 * Empty annotation type with no members; default class-file retention applies.
 */
public @interface Marker {

}
