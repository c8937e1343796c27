/*
 * Connects BgActivity to its inflated layout. bind looks up each view by id in source and stores
 * the six tutorial views in the activity's fields. It also gives seven tool checkboxes and three
 * buttons click listeners that pass the clicked view to onClickDemo, onToolChanged, onClickClose
 * or showTutorial. unbind clears only the six fields. BgActivity.onCreate calls ButterKnife.bind
 * right after setContentView, so these fields are set before any tutorial method reads them.
 */
package np.com.njs.autophotos.extras;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import np.com.njs.autophotos.R;

public class BgActivity$$ViewBinder implements ViewBinder<BgActivity> {
  @Override public void bind(final Finder finder, final BgActivity target, Object source) {
    View view;
    // findRequiredView fails when source has no view with this id, and the description string
    // names the field in that failure message; castView then casts to the field's declared type.
    view = finder.findRequiredView(source, R.id.tutorial, "field 'tutHolder'");
    target.tutHolder = finder.castView(view, R.id.tutorial, "field 'tutHolder'");
    view = finder.findRequiredView(source, R.id.tut_hand, "field 'tutHand'");
    target.tutHand = finder.castView(view, R.id.tut_hand, "field 'tutHand'");
    view = finder.findRequiredView(source, R.id.tut_button, "field 'tutButton'");
    target.tutButton = finder.castView(view, R.id.tut_button, "field 'tutButton'");
    view = finder.findRequiredView(source, R.id.tut_text, "field 'tutText'");
    target.tutText = finder.castView(view, R.id.tut_text, "field 'tutText'");
    view = finder.findRequiredView(source, R.id.tut_thumb, "field 'tutThumb'");
    target.tutThumb = finder.castView(view, R.id.tut_thumb, "field 'tutThumb'");
    // The tut_demo view is both kept in demoButton and given a click handler, so its description
    // names both the field and the method.
    view = finder.findRequiredView(source, R.id.tut_demo, "field 'demoButton' and method 'onClickDemo'");
    target.demoButton = finder.castView(view, R.id.tut_demo, "field 'demoButton'");
    // DebouncingOnClickListener runs doClick once for a burst of rapid repeated clicks, so a
    // double tap does not open the demo player twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickDemo(
            p0
          );
        }
      });
    // Seven tool ids share onToolChanged, which tells them apart by view.getId(). bg_marquee is
    // not among them, so its checkbox gets no handler from this class.
    view = finder.findRequiredView(source, R.id.bg_auto, "method 'onToolChanged'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onToolChanged(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.bg_refine, "method 'onToolChanged'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onToolChanged(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.bg_blur, "method 'onToolChanged'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onToolChanged(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.bg_brush, "method 'onToolChanged'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onToolChanged(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.bg_eraser, "method 'onToolChanged'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onToolChanged(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.bg_darken, "method 'onToolChanged'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onToolChanged(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.bg_lighten, "method 'onToolChanged'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onToolChanged(
            p0
          );
        }
      });
    // The tutorial's close control goes to onClickClose, which fades the panel out and hides it
    // after a delay.
    view = finder.findRequiredView(source, R.id.tut_close, "method 'onClickClose'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickClose(
            p0
          );
        }
      });
    // The help button reopens the tutorial from its intro step.
    view = finder.findRequiredView(source, R.id.bg_btn_help, "method 'showTutorial'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showTutorial(
            p0
          );
        }
      });
  }

  /**
   * Only the six field references are cleared; the click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(BgActivity target) {
    target.tutHolder = null;
    target.tutHand = null;
    target.tutButton = null;
    target.tutText = null;
    target.tutThumb = null;
    target.demoButton = null;
  }
}
