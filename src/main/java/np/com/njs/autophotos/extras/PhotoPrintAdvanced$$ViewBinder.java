/*
 * Connects PhotoPrintAdvanced to its inflated layout: bind looks up each required view by id in
 * source, stores the ones the activity keeps as fields, and attaches listeners that forward clicks
 * to the activity's handlers. It reads views from the layout the activity has already set, so bind
 * must run after setContentView, as onCreate does. unbind only nulls the stored fields; the
 * listeners stay on the views.
 */
package np.com.njs.autophotos.extras;

import android.view.View;

import butterknife.ButterKnife;

import np.com.njs.autophotos.R;

public class PhotoPrintAdvanced$$ViewBinder implements ButterKnife.ViewBinder<PhotoPrintAdvanced> {
  /**
   * target is final so the anonymous listeners below can call back into it; each quoted
   * description names the field or method, so a lookup failure for that id can say which binding
   * needed it.
   */
  @Override public void bind(ButterKnife.Finder finder, final PhotoPrintAdvanced target, Object source) {
    View view;
    // button_forward is both stored as actionButton and wired to onClickSave, so the one looked-up
    // view is reused for both.
    view = finder.findRequiredView(source, R.id.button_forward, "field 'actionButton' and method 'onClickSave'");
    target.actionButton = finder.castView(view, R.id.button_forward, "field 'actionButton'");
    // DebouncingOnClickListener passes a click on to doClick but drops clicks arriving right after
    // another, so a double tap does not run the handler twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickSave(p0);
      }
    });
    target.imagePreview = finder.castView(finder.findRequiredView(source, R.id.print_preview, "field 'imagePreview'"), R.id.print_preview, "field 'imagePreview'");
    target.selectedPhotosHolder = finder.castView(finder.findRequiredView(source, R.id.selected_photos_holder, "field 'selectedPhotosHolder'"), R.id.selected_photos_holder, "field 'selectedPhotosHolder'");
    target.tutHolder = finder.castView(finder.findRequiredView(source, R.id.tutorial, "field 'tutHolder'"), R.id.tutorial, "field 'tutHolder'");
    target.tutHand = finder.castView(finder.findRequiredView(source, R.id.tut_hand, "field 'tutHand'"), R.id.tut_hand, "field 'tutHand'");
    target.tutButton = finder.castView(finder.findRequiredView(source, R.id.tut_button, "field 'tutButton'"), R.id.tut_button, "field 'tutButton'");
    target.tutText = finder.castView(finder.findRequiredView(source, R.id.tut_text, "field 'tutText'"), R.id.tut_text, "field 'tutText'");
    target.tutThumb = finder.castView(finder.findRequiredView(source, R.id.tut_thumb, "field 'tutThumb'"), R.id.tut_thumb, "field 'tutThumb'");
    view = finder.findRequiredView(source, R.id.print_button_orientation, "method 'onClickRotate'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickRotate(p0);
      }
    });
    // The undo button carries two listeners: a short tap removes the last placed photo, a long
    // press clears every placed photo.
    view = finder.findRequiredView(source, R.id.print_button_undo, "method 'onClickUndo' and method 'onLongClickUndo'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickUndo(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(
        View p0
      ) {
        // The handler's result tells the view whether the long press was consumed; onLongClickUndo
        // always returns true.
        return target.onLongClickUndo(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.print_button_gap_dec, "method 'onSpaceDecreased'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSpaceDecreased(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.print_button_gap_inc, "method 'onSpaceIncreased'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSpaceIncreased(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tut_close, "method 'onClickClose'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickClose(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_help, "method 'showTutorial'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showTutorial(p0);
      }
    });
  }

  /**
   * Views bound only for their listeners (rotate, gap, close, help) have no field, so there is
   * nothing to clear for them here.
   */
  @Override public void unbind(PhotoPrintAdvanced target) {
    target.actionButton = null;
    target.imagePreview = null;
    target.selectedPhotosHolder = null;
    target.tutHolder = null;
    target.tutHand = null;
    target.tutButton = null;
    target.tutText = null;
    target.tutThumb = null;
  }
}
