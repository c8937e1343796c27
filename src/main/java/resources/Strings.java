package resources;

import np.com.njs.autophotos.R;

public class Strings {
    public static final int cannot_open_link = R.string.cannot_open_link;
    public static final int photographyTipsTitle = R.string.photographyTipsTitle;
    public static final int tipsFirst = R.string.tipsFirst;
    public static final int tipsSecond = R.string.tipsSecond;
    public static final int tipsThird = R.string.tipsThird;
    public static final int webViewTitle = R.string.webViewTitle;
}
