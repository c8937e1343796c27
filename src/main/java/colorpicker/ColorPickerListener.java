package colorpicker;

/**
 * Told what the user did with a {@link ColorPickerDialog}: picked a colour, or left without one.
 */
public interface ColorPickerListener {
    void onCancel(ColorPickerDialog dialog);

    void onColorPicked(ColorPickerDialog dialog, int color);
}
