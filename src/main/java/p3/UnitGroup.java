/*
 * Holds a group title and a raw list whose elements the adapter casts to UnitOption.
 */
package p3;

import java.util.List;

public class UnitGroup {
    public String title;
    public List units;
}
