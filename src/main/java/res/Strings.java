package res;

import np.com.njs.autophotos.R;

public class Strings {
    public static final int addAgeSettingTitle = R.string.addAgeSettingTitle;
    public static final int firstSettingTitle = R.string.firstSettingTitle;
    public static final int secondSettingTitle = R.string.secondSettingTitle;
}
