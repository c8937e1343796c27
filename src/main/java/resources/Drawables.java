/*
 * Gives drawable resource ids the names other code refers to them by. Each constant is one
 * R.drawable value, and a few resources appear under two names.
 */
package resources;

import np.com.njs.autophotos.R;

public class Drawables {
    public static final int default_background = R.drawable.remover_chessboard;
    public static final int ic_autofix = R.drawable.remover_autofix;
    public static final int ic_error = R.drawable.remover_error;
    public static final int ic_info = R.drawable.ic_info;
    public static final int ic_open_autofix = R.drawable.remover_open_autofix;
    /**
     * The name differs from the resource's: ic_purchase is the ic_buy drawable, and ic_retry just
     * below is ic_reload.
     */
    public static final int ic_purchase = R.drawable.ic_buy;
    public static final int ic_retry = R.drawable.ic_reload;
    /**
     * This is the same drawable as ic_autofix, so both names give one resource.
     */
    public static final int icAutoFix = R.drawable.remover_autofix;
    public static final int icCancel = R.drawable.remover_cancel;
    public static final int icSave = R.drawable.ic_save;
    public static final int icSuccess = R.drawable.remover_success;
    public static final int icWarning = R.drawable.remover_warning;
    /**
     * Product icons come in four: primary, second, third and unlisted, each its own drawable.
     */
    public static final int primaryIcon = R.drawable.ic_product_primary;
    public static final int purchasedBadge = R.drawable.ic_purchased;
    public static final int secondIcon = R.drawable.ic_product_second;
    public static final int thirdIcon = R.drawable.ic_product_third;
    public static final int unlistedIcon = R.drawable.ic_product_unlisted;
}
