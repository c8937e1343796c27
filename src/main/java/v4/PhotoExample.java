package v4;

import java.io.Serializable;

/**
 * One page of the photo examples: title and description string ids, the example image and the
 * title's icon (drawable ids) and the title colour. Sent in a list through the intent.
 */
public class PhotoExample implements Serializable {

    public final int title;
    public final int description;
    public final int imageRes;
    public final int titleColor;
    public final int iconRes;

    /**
     * secondaryColor is the section's second colour; the page shows only the title colour.
     */
    public PhotoExample(int title, int description, int imageRes, int titleColor, int secondaryColor, int iconRes) {
        this.title = title;
        this.description = description;
        this.imageRes = imageRes;
        this.titleColor = titleColor;
        this.iconRes = iconRes;
    }
}
