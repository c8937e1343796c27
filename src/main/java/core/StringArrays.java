package core;

import np.com.njs.autophotos.R;

/**
 * The photo size units (p3.UnitOption.create): sizeNames are the pixels per unit at 300 DPI,
 * sizeHints the units' names; index 0 is pixels.
 */
public class StringArrays {
    public static final int sizeHints = R.array.unitNames;
    public static final int sizeNames = R.array.unitFactors;
}
