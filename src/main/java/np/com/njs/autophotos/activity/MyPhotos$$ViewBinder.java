/*
 * Connects a MyPhotos activity to the views of its layout and routes their events back to it. bind
 * looks up each required view by id through the Finder, casts it into the matching field of the
 * target, and, for views with handlers, attaches a listener that forwards the event to a method of
 * the target. unbind only clears the view fields, and the listeners stay attached to the views
 * themselves.
 */
package np.com.njs.autophotos.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import np.com.njs.autophotos.R;

public class MyPhotos$$ViewBinder implements ButterKnife.ViewBinder<MyPhotos> {

  /**
   * Must run after the target's content view is set, because every lookup is required: a missing
   * id makes findRequiredView fail, and the description string names the field or method that
   * needed it.
   */
  @Override public void bind(ButterKnife.Finder finder, final MyPhotos target, Object source) {
    View view;
    // The local view is reused so that one lookup serves both the field assignment and the
    // listener set on it just after.
    view = finder.findRequiredView(source, R.id.button_forward, "field 'aboutButton' and method 'onClickReview'");
    target.aboutButton = finder.castView(view, R.id.button_forward, "field 'aboutButton'");
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has moved past
    // the current one, so a quick double tap calls the target method once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickReview(p0);
        }
      });
    target.activityTitle = finder.castView(finder.findRequiredView(source, R.id.text_header, "field 'activityTitle'"), R.id.text_header, "field 'activityTitle'");
    target.header = finder.castView(finder.findRequiredView(source, R.id.myphotos_header, "field 'header'"), R.id.myphotos_header, "field 'header'");
    // The grid gets an item-click listener rather than a click listener, so the view is cast to
    // AdapterView, and all four callback values pass to onPhotoClick unchanged.
    view = finder.findRequiredView(source, R.id.myphotos_grid, "field 'gridView' and method 'onPhotoClick'");
    target.gridView = finder.castView(view, R.id.myphotos_grid, "field 'gridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onPhotoClick(p0, p1, p2, p3);
        }
      });
    target.multiOptions = finder.castView(finder.findRequiredView(source, R.id.myphotos_options, "field 'multiOptions'"), R.id.myphotos_options, "field 'multiOptions'");
    view = finder.findRequiredView(source, R.id.myphotos_btn_delete, "field 'multiDelete' and method 'onClickDelete'");
    target.multiDelete = finder.castView(view, R.id.myphotos_btn_delete, "field 'multiDelete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickDelete(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.myphotos_btn_combine, "field 'multiCombine' and method 'onClickCombine'");
    target.multiCombine = finder.castView(view, R.id.myphotos_btn_combine, "field 'multiCombine'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickCombine(p0);
        }
      });
    target.tutHolder = finder.castView(finder.findRequiredView(source, R.id.tutorial, "field 'tutHolder'"), R.id.tutorial, "field 'tutHolder'");
    target.tutHand = finder.castView(finder.findRequiredView(source, R.id.tut_hand, "field 'tutHand'"), R.id.tut_hand, "field 'tutHand'");
    target.tutButton = finder.castView(finder.findRequiredView(source, R.id.tut_button, "field 'tutButton'"), R.id.tut_button, "field 'tutButton'");
    target.tutText = finder.castView(finder.findRequiredView(source, R.id.tut_text, "field 'tutText'"), R.id.tut_text, "field 'tutText'");
    target.tutThumb = finder.castView(finder.findRequiredView(source, R.id.tut_thumb, "field 'tutThumb'"), R.id.tut_thumb, "field 'tutThumb'");
    // The info, tutorial-close and help views have no field in the target. They are looked up only
    // to attach click handlers, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.myphotos_info, "method 'onClickInfo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickInfo(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tut_close, "method 'onClickClose'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickClose(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.button_help, "method 'showTutorial'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showTutorial(p0);
        }
      });
  }

  /**
   * Nulls the view fields so the target no longer holds the views; code that reads these fields
   * afterwards sees null.
   */
  @Override public void unbind(MyPhotos target) {
    target.aboutButton = null;
    target.activityTitle = null;
    target.header = null;
    target.gridView = null;
    target.multiOptions = null;
    target.multiDelete = null;
    target.multiCombine = null;
    target.tutHolder = null;
    target.tutHand = null;
    target.tutButton = null;
    target.tutText = null;
    target.tutThumb = null;
  }
}
