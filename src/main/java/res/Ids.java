package res;

import np.com.njs.autophotos.R;

public class Ids {
    public static final int straightenContainer = R.id.straightenContainer;
}
