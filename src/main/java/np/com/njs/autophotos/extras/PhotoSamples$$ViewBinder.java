/*
 * Connects a PhotoSamples activity to its layout. bind looks up three required views by id and
 * casts them into the title, detail and image fields. It then attaches click listeners to three
 * buttons that forward to the activity's next, previous and close handlers. Each quoted label only
 * names the field or method in the error raised when that view is missing.
 */
package np.com.njs.autophotos.extras;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import np.com.njs.autophotos.R;

public class PhotoSamples$$ViewBinder implements ViewBinder<PhotoSamples> {
  @Override public void bind(final Finder finder, final PhotoSamples target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sample_text_title, "field 'title'");
    target.title = finder.castView(view, R.id.sample_text_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.sample_text_detail, "field 'detail'");
    target.detail = finder.castView(view, R.id.sample_text_detail, "field 'detail'");
    view = finder.findRequiredView(source, R.id.sample_image, "field 'image'");
    target.image = finder.castView(view, R.id.sample_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.sample_button_next, "method 'onClickNext'");
    // The debouncing listener drops a click that follows right after another, so a fast double tap
    // moves one sample, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickNext(v);
        }
      });
    view = finder.findRequiredView(source, R.id.sample_button_previous, "method 'onClickPrevious'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickPrevious(v);
        }
      });
    view = finder.findRequiredView(source, R.id.sample_button_close, "method 'onClickClose'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickClose(v);
        }
      });
  }

  /**
   * Only the three view fields are cleared; the click listeners set in bind stay on the buttons.
   */
  @Override public void unbind(PhotoSamples target) {
    target.title = null;
    target.detail = null;
    target.image = null;
  }
}
