/*
 * Connects SinglePhotoReady's bound fields and click handlers to its layout when ButterKnife.bind
 * is called on the activity. Each view is looked up by id with findRequiredView, which throws with
 * the quoted field or method description when the id is absent. castView then assigns the view to
 * the field's type. Click handlers are wrapped in DebouncingOnClickListener, so a quick repeat tap
 * right after a click is ignored.
 */
package np.com.njs.autophotos.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import np.com.njs.autophotos.R;

public class SinglePhotoReady$$ViewBinder implements ViewBinder<SinglePhotoReady> {
  @Override public void bind(final Finder finder, final SinglePhotoReady target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imagePreviewForPrint, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.imagePreviewForPrint, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.button_forward, "field 'forwardButton'");
    target.forwardButton = finder.castView(view, R.id.button_forward, "field 'forwardButton'");
    // One lookup serves both the field and its click handler, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.btn_add_border,
        "field 'addBorderButton' and method 'onClickBorderButton'");
    target.addBorderButton = finder.castView(view, R.id.btn_add_border, "field 'addBorderButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBorderButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_header, "field 'activityTitle'");
    target.activityTitle = finder.castView(view, R.id.text_header, "field 'activityTitle'");
    view = finder.findRequiredView(source, R.id.tutorial, "field 'tutHolder'");
    target.tutHolder = finder.castView(view, R.id.tutorial, "field 'tutHolder'");
    view = finder.findRequiredView(source, R.id.tut_hand, "field 'tutHand'");
    target.tutHand = finder.castView(view, R.id.tut_hand, "field 'tutHand'");
    view = finder.findRequiredView(source, R.id.tut_button, "field 'tutButton'");
    target.tutButton = finder.castView(view, R.id.tut_button, "field 'tutButton'");
    view = finder.findRequiredView(source, R.id.tut_text, "field 'tutText'");
    target.tutText = finder.castView(view, R.id.tut_text, "field 'tutText'");
    // btn_change_bg and helper_subheader both call setBgRemoval, matching the two ids in its
    // @OnClick; no field is kept for either of them.
    view = finder.findRequiredView(source, R.id.btn_change_bg, "method 'setBgRemoval'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setBgRemoval(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.helper_subheader, "method 'setBgRemoval'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setBgRemoval(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tut_close, "method 'onClickClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickClose(p0);
      }
    });
    // showTutorial ignores the view it receives, so the argument passed here does not matter.
    view = finder.findRequiredView(source, R.id.button_help, "method 'showTutorial'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showTutorial(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay on the views and still hold the target.
   */
  @Override public void unbind(SinglePhotoReady target) {
    target.mImageView = null;
    target.forwardButton = null;
    target.addBorderButton = null;
    target.activityTitle = null;
    target.tutHolder = null;
    target.tutHand = null;
    target.tutButton = null;
    target.tutText = null;
  }
}
