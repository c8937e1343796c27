/*
 * Fills Straighten's four tutorial view fields from the layout through the Finder and attaches
 * click listeners to the close and help views; unbind later nulls those fields again.
 */
package np.com.njs.autophotos.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import np.com.njs.autophotos.R;

// Binds the tutorial views and click handlers of Straighten.
public class Straighten$$ViewBinder implements ViewBinder<Straighten> {

    @Override
    public void bind(final Finder finder, final Straighten target, Object source) {
        // findRequiredView fails with the quoted description when the id is missing, and castView
        // converts the found view to the field's type, so the layout must contain every id used
        // here.
        target.tutHolder = finder.castView(finder.findRequiredView(source, R.id.tutorial,
                "field 'tutHolder'"), R.id.tutorial, "field 'tutHolder'");
        target.tutHand = finder.castView(finder.findRequiredView(source, R.id.tut_hand, "field 'tutHand'"),
                R.id.tut_hand, "field 'tutHand'");
        target.tutButton = finder.castView(finder.findRequiredView(source, R.id.tut_button,
                "field 'tutButton'"), R.id.tut_button, "field 'tutButton'");
        target.tutText = finder.castView(finder.findRequiredView(source, R.id.tut_text, "field 'tutText'"),
                R.id.tut_text, "field 'tutText'");
        ((View) finder.findRequiredView(source, R.id.tut_close, "method 'onClickClose'")).setOnClickListener(
                new TutorialCloseListener(this, target));
        ((View) finder.findRequiredView(source, R.id.button_help, "method 'showTutorial'")).setOnClickListener(
                new HelpClickListener3(this, target));
    }

    @Override
    public void unbind(final Straighten target) {
        // Only the four view fields are cleared; the click listeners set in bind stay on their
        // views.
        target.tutHolder = null;
        target.tutHand = null;
        target.tutButton = null;
        target.tutText = null;
    }

}
