package resources;

import np.com.njs.autophotos.R;

public class Strings {
    public static final int billingUnavailable = R.string.billing_unavailable_message;
    public static final int buyButtonFormat = R.string.buyButtonFormat;
    public static final int cannot_open_link = R.string.cannot_open_link;
    public static final int photographyTipsTitle = R.string.photographyTipsTitle;
    public static final int purchaseStarting = R.string.purchaseStarting;
    public static final int restrictedHeader = R.string.restrictedHeader;
    public static final int tipsFirst = R.string.tipsFirst;
    public static final int tipsSecond = R.string.tipsSecond;
    public static final int tipsThird = R.string.tipsThird;
    public static final int webViewTitle = R.string.webViewTitle;
}
