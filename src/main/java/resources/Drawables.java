package resources;

import np.com.njs.autophotos.R;

public class Drawables {
    public static final int primaryIcon = R.drawable.ic_product_primary;
    public static final int purchasedBadge = R.drawable.ic_purchased;
    public static final int secondIcon = R.drawable.ic_product_second;
    public static final int thirdIcon = R.drawable.ic_product_third;
    public static final int unlistedIcon = R.drawable.ic_product_unlisted;
}
