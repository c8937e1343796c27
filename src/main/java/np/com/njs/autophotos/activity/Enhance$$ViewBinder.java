/*
 * Attaches the views of the enhance screen to the fields of an Enhance activity and routes their
 * clicks to its handler methods. bind looks up each view by resource id, casts it to the field's
 * type and stores it. It then sets click listeners that forward the clicked view to applyOrCancel,
 * setEffect, onClickClose or showTutorial. unbind later sets the stored view fields back to null.
 * bind must run before any of those fields are read.
 */
package np.com.njs.autophotos.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import np.com.njs.autophotos.R;

public class Enhance$$ViewBinder implements ButterKnife.ViewBinder<Enhance> {
  @Override public void bind(ButterKnife.Finder finder, final Enhance target, Object source) {
    View view;
    // The quoted text names the field or method that needs the view, so a missing id produces an
    // error that says what required it; castView then checks the view against the field's declared
    // type.
    target.btnForward = finder.castView(finder.findRequiredView(source, R.id.button_forward, "field 'btnForward'"), R.id.button_forward, "field 'btnForward'");
    target.activityTitle = finder.castView(finder.findRequiredView(source, R.id.text_header, "field 'activityTitle'"), R.id.text_header, "field 'activityTitle'");
    // The same lookup both fills the field and receives the listener, which is why the local view
    // variable is reused instead of looking the id up twice.
    view = finder.findRequiredView(source, R.id.enhance_button_apply, "field 'applyButton' and method 'applyOrCancel'");
    target.applyButton = finder.castView(view, R.id.enhance_button_apply, "field 'applyButton'");
    // Apply and cancel both call applyOrCancel, and that method picks its action from the clicked
    // view's id, so each listener must pass the view through unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyOrCancel(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.enhance_button_cancel, "field 'cancelButton' and method 'applyOrCancel'");
    target.cancelButton = finder.castView(view, R.id.enhance_button_cancel, "field 'cancelButton'");
    // Cancel gets its own listener instance, but it forwards to the same method as apply.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyOrCancel(p0);
      }
    });
    target.enhanceType = finder.castView(finder.findRequiredView(source, R.id.enhance_textview_type, "field 'enhanceType'"), R.id.enhance_textview_type, "field 'enhanceType'");
    target.imagePreview = finder.castView(finder.findRequiredView(source, R.id.enhance_preview, "field 'imagePreview'"), R.id.enhance_preview, "field 'imagePreview'");
    target.enhanceSlider = finder.castView(finder.findRequiredView(source, R.id.enhance_seekbar_value, "field 'enhanceSlider'"), R.id.enhance_seekbar_value, "field 'enhanceSlider'");
    target.rlSeekbar = finder.castView(finder.findRequiredView(source, R.id.enhance_rl_seekbar, "field 'rlSeekbar'"), R.id.enhance_rl_seekbar, "field 'rlSeekbar'");
    target.rlEffects = finder.castView(finder.findRequiredView(source, R.id.enhance_rl_effects, "field 'rlEffects'"), R.id.enhance_rl_effects, "field 'rlEffects'");
    target.llButtons = finder.castView(finder.findRequiredView(source, R.id.enhance_ll_effects, "field 'llButtons'"), R.id.enhance_ll_effects, "field 'llButtons'");
    target.tutHolder = finder.castView(finder.findRequiredView(source, R.id.tutorial, "field 'tutHolder'"), R.id.tutorial, "field 'tutHolder'");
    target.tutHand = finder.castView(finder.findRequiredView(source, R.id.tut_hand, "field 'tutHand'"), R.id.tut_hand, "field 'tutHand'");
    target.tutButton = finder.castView(finder.findRequiredView(source, R.id.tut_button, "field 'tutButton'"), R.id.tut_button, "field 'tutButton'");
    target.tutText = finder.castView(finder.findRequiredView(source, R.id.tut_text, "field 'tutText'"), R.id.tut_text, "field 'tutText'");
    // The six effect buttons get no field; each only gets a listener. setEffect tells them apart
    // by view id, so an id added here also needs a case there.
    view = finder.findRequiredView(source, R.id.enhance_button_brightness, "method 'setEffect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEffect(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.enhance_button_contrast, "method 'setEffect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEffect(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.enhance_button_hue, "method 'setEffect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEffect(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.enhance_button_saturation, "method 'setEffect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEffect(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.enhance_button_shadow, "method 'setEffect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEffect(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.enhance_button_exposure, "method 'setEffect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEffect(p0);
      }
    });
    // The tutorial close control is wired only to onClickClose, with no field kept for it.
    view = finder.findRequiredView(source, R.id.tut_close, "method 'onClickClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose(p0);
      }
    });
    // The help button reopens the tutorial through showTutorial, which does not use the view it
    // receives.
    view = finder.findRequiredView(source, R.id.button_help, "method 'showTutorial'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTutorial(p0);
      }
    });
  }

  /**
   * Only the fourteen fields assigned in bind are cleared here; the click listeners stay set on
   * the views themselves.
   */
  @Override public void unbind(Enhance target) {
    target.btnForward = null;
    target.activityTitle = null;
    target.applyButton = null;
    target.cancelButton = null;
    target.enhanceType = null;
    target.imagePreview = null;
    target.enhanceSlider = null;
    target.rlSeekbar = null;
    target.rlEffects = null;
    target.llButtons = null;
    target.tutHolder = null;
    target.tutHand = null;
    target.tutButton = null;
    target.tutText = null;
  }
}
