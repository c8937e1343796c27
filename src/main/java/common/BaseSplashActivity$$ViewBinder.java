package np.com.njs.autophotos.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import np.com.njs.autophotos.R;

public class Splash$$ViewBinder implements ViewBinder<Splash> {
  @Override public void bind(final Finder finder, final Splash target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.splash_logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.splash_brand, "field 'brand'");
    target.brand = finder.castView(view, R.id.splash_brand, "field 'brand'");
    view = finder.findRequiredView(source, R.id.splash_tagline, "field 'tagline'");
    target.tagline = finder.castView(view, R.id.splash_tagline, "field 'tagline'");
  }

  @Override public void unbind(Splash target) {
    target.logo = null;
    target.brand = null;
    target.tagline = null;
  }
}
