package core;

import np.com.njs.autophotos.R;

/**
 * The photo size units (p3.UnitOption.create): unitFactors are the pixels per unit at 300 DPI,
 * unitNames the units' names; index 0 is pixels.
 */
public class StringArrays {
    public static final int unitNames = R.array.unitNames;
    public static final int unitFactors = R.array.unitFactors;
}
