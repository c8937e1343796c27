package res;

import np.com.njs.autophotos.R;

public class Ids {
    public static final int backgroundColorButton = R.id.backgroundColorButton;
    public static final int bgColorButton = R.id.bgColorButton;
    public static final int colorBlue = R.id.colorBlue;
    public static final int colorCream = R.id.colorCream;
    public static final int colorGroup = R.id.colorGroup;
    public static final int colorLightGray = R.id.colorLightGray;
    public static final int colorRed = R.id.colorRed;
    public static final int colorRoyalBlue = R.id.colorRoyalBlue;
    public static final int colorWhite = R.id.colorWhite;
    public static final int edgeSeekBar = R.id.edgeSeekBar;
    public static final int file_name = R.id.file_name;
    public static final int format_group = R.id.format_group;
    public static final int help_button = R.id.help_button;
    public static final int jpeg_radio = R.id.jpeg_radio;
    public static final int labelText = R.id.labelText;
    public static final int maxText = R.id.maxText;
    public static final int minText = R.id.minText;
    public static final int optionCornerRadius = R.id.optionCornerRadius;
    public static final int optionGroup = R.id.optionGroup;
    public static final int optionPaddingX = R.id.optionPaddingX;
    public static final int optionPaddingY = R.id.optionPaddingY;
    public static final int optionsPanel = R.id.optionsPanel;
    public static final int optionTextSize = R.id.optionTextSize;
    public static final int overlayTextInput = R.id.overlayTextInput;
    public static final int overlayView = R.id.overlayView;
    public static final int png_radio = R.id.png_radio;
    public static final int preview_image = R.id.preview_image;
    public static final int previewImage = R.id.previewImage;
    public static final int progress_bar = R.id.progress_bar;
    public static final int progressBar = R.id.progressBar;
    public static final int quality_seek_bar = R.id.quality_seek_bar;
    public static final int size_text = R.id.size_text;
    public static final int textColorButton = R.id.textColorButton;
    public static final int titleText = R.id.titleText;
    public static final int toolbar = R.id.toolbar;
    public static final int valueInput = R.id.valueInput;
    public static final int valueSeekBar = R.id.valueSeekBar;
}
