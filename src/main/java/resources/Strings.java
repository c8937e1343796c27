package resources;

import np.com.njs.autophotos.R;

public class Strings {
    public static final int billingUnavailable = R.string.billing_unavailable_message;
    public static final int buyButtonFormat = R.string.buyButtonFormat;
    public static final int cannot_open_link = R.string.cannot_open_link;
    public static final int purchaseStarting = R.string.purchaseStarting;
    public static final int restrictedHeader = R.string.restrictedHeader;
}
