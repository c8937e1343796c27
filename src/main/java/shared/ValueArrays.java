/*
 * Holds array resource ids for unit names and factors, and for minimum and maximum values.
 */
package shared;

import np.com.njs.autophotos.R;

public class ValueArrays {
    public static final int maxValues = R.array.maxValues;
    public static final int minValues = R.array.minValues;
    public static final int unitFactors = R.array.unitFactors;
    public static final int unitNames = R.array.unitNames;
}
