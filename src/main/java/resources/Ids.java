package resources;

import np.com.njs.autophotos.R;

public class Ids {
    public static final int backButton = R.id.backButton;
    public static final int btn_text = R.id.btn_text;
    public static final int closeButton = R.id.closeButton;
    public static final int desc = R.id.desc;
    public static final int headerText = R.id.headerText;
    public static final int icon = R.id.icon;
    public static final int itemContainer = R.id.itemContainer;
    public static final int itemHolderTag = R.id.itemHolderTag;
    public static final int itemIcon = R.id.itemIcon;
    public static final int itemPrice = R.id.itemPrice;
    public static final int itemSubtitle = R.id.itemSubtitle;
    public static final int itemTitle = R.id.itemTitle;
    public static final int placeholderView = R.id.placeholderView;
    public static final int priceText = R.id.priceText;
    public static final int productList = R.id.productList;
    public static final int progressView = R.id.progressView;
    public static final int purchaseButton = R.id.purchaseButton;
    public static final int purchaseContainer = R.id.purchaseContainer;
    public static final int sub_title = R.id.sub_title;
    public static final int subtitleText = R.id.subtitleText;
    public static final int text_container = R.id.text_container;
    public static final int tipsFirstText = R.id.tipsFirstText;
    public static final int tipsSecondText = R.id.tipsSecondText;
    public static final int tipsThirdText = R.id.tipsThirdText;
    public static final int title = R.id.title;
    public static final int titleText = R.id.titleText;
}
