package resources;

import np.com.njs.autophotos.R;

public class Ids {
    public static final int backButton = R.id.backButton;
    public static final int btn_text = R.id.btn_text;
    public static final int desc = R.id.desc;
    public static final int icon = R.id.icon;
    public static final int sub_title = R.id.sub_title;
    public static final int text_container = R.id.text_container;
    public static final int tipsFirstText = R.id.tipsFirstText;
    public static final int tipsSecondText = R.id.tipsSecondText;
    public static final int tipsThirdText = R.id.tipsThirdText;
    public static final int title = R.id.title;
}
