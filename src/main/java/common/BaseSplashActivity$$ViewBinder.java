/*
 * Copies the splash layout's logo, brand and tagline views into the activity's fields, and clears
 * them again. bind looks up each view by id in source, then casts it to its field's type. unbind
 * sets the same three fields back to null.
 */
package common;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import np.com.njs.autophotos.R;

public class BaseSplashActivity$$ViewBinder implements ViewBinder<BaseSplashActivity> {
  @Override public void bind(final Finder finder, final BaseSplashActivity target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.splash_logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.splash_logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.splash_brand, "field 'brand'");
    target.brand = finder.castView(view, R.id.splash_brand, "field 'brand'");
    view = finder.findRequiredView(source, R.id.splash_tagline, "field 'tagline'");
    target.tagline = finder.castView(view, R.id.splash_tagline, "field 'tagline'");
  }

  @Override public void unbind(BaseSplashActivity target) {
    target.logo = null;
    target.brand = null;
    target.tagline = null;
  }
}
