package io.calrivel.sizechooser;

/**
 * Implemented by the activity hosting CustomSizeDialog. It receives either a UnitOption or a
 * PrintSize.
 */
interface SizeSelectionListener {
    void onSizeSelected(Object size);
}
