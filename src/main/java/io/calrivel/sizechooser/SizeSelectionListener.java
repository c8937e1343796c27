package io.calrivel.sizechooser;

/**
 * Implemented by the activity hosting CustomSizeDialog. It receives either a QualitySize or a
 * SizeItem.
 */
interface SizeSelectionListener {
    void onSizeSelected(Object obj);
}
