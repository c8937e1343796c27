/*
 * Gives readable names to the app's drawable resource ids, mostly taken from the generated R
 * class, so other code can refer to icons and example images without naming R directly.
 */
package res;

import np.com.njs.autophotos.R;

/** Resource ids. */
public abstract class Drawables {
    /**
     * confirmIcon and saveModeIcon both point to ic_done, so changing that drawable changes both
     * icons.
     */
    public static final int confirmIcon = R.drawable.ic_done;
    public static final int editButtonIcon = R.drawable.ic_edit_photo;
    public static final int exampleAccentIcon = R.drawable.example_accent_icon;
    public static final int exampleDefaultIcon = R.drawable.example_default_icon;
    /**
     * The exampleSection fields cover eight sections, and each section has one to three numbered
     * images.
     */
    public static final int exampleSection1Image = R.drawable.example_section1_image;
    public static final int exampleSection2Image1 = R.drawable.example_section2_image1;
    public static final int exampleSection2Image2 = R.drawable.example_section2_image2;
    public static final int exampleSection3Image1 = R.drawable.example_section3_image1;
    public static final int exampleSection3Image2 = R.drawable.example_section3_image2;
    public static final int exampleSection3Image3 = R.drawable.example_section3_image3;
    public static final int exampleSection4Image1 = R.drawable.example_section4_image1;
    public static final int exampleSection4Image2 = R.drawable.example_section4_image2;
    public static final int exampleSection4Image3 = R.drawable.example_section4_image3;
    public static final int exampleSection5Image1 = R.drawable.example_section5_image1;
    public static final int exampleSection5Image2 = R.drawable.example_section5_image2;
    public static final int exampleSection6Image1 = R.drawable.example_section6_image1;
    public static final int exampleSection6Image2 = R.drawable.example_section6_image2;
    public static final int exampleSection7Image1 = R.drawable.example_section7_image1;
    public static final int exampleSection7Image2 = R.drawable.example_section7_image2;
    public static final int exampleSection8Image1 = R.drawable.example_section8_image1;
    public static final int exampleSection8Image2 = R.drawable.example_section8_image2;
    public static final int exampleSection8Image3 = R.drawable.example_section8_image3;
    public static final int icForward = R.drawable.ic_forward;
    public static final int icPremium = R.drawable.ic_premium;
    public static final int ic_save = R.drawable.ic_save;
    public static final int removeBackgroundIcon = R.drawable.ic_remove_background;
    public static final int saveModeIcon = R.drawable.ic_done;
    public static final int shareEditIcon = R.drawable.ic_share_edit;
    /**
     * sizeSamplePreview is backed by the head_guide_default drawable, not one named after the
     * field.
     */
    public static final int sizeSamplePreview = R.drawable.head_guide_default;
    /**
     * These two are fixed literals and not R references, so they keep these values even if the
     * resource table changes.
     */
    public static final int res_7f07009c = 0x7f07009c;
    public static final int res_7f0701a3 = 0x7f0701a3;
}
