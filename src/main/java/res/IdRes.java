/*
 * Aliases the view ids of the onboarding layout's panels, buttons, images and text; each field
 * copies its R.id entry, so a view id renamed in XML needs the matching line here changed too.
 */
package res;

import np.com.njs.autophotos.R;

public class IdRes {
    /**
     * Looking up any of these ids in a view tree that lacks it makes findViewById return null.
     */
    public static final int actionButton = R.id.actionButton;
    public static final int cardImage = R.id.cardImage;
    public static final int cardPlaceholder = R.id.cardPlaceholder;
    public static final int cropHint = R.id.cropHint;
    public static final int cropPanel = R.id.cropPanel;
    public static final int cropView = R.id.cropView;
    public static final int gridPanel = R.id.gridPanel;
    public static final int introImage = R.id.introImage;
    public static final int introText = R.id.introText;
    public static final int onboardingMessage = R.id.onboardingMessage;
    public static final int onboardingTitle = R.id.onboardingTitle;
    public static final int resultImage = R.id.resultImage;
    public static final int resultPanel = R.id.resultPanel;
    public static final int secondaryButton = R.id.secondaryButton;
    public static final int thumbnailGrid = R.id.thumbnailGrid;
    public static final int welcomePanel = R.id.welcomePanel;
}
