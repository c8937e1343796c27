/*
 * Connects a Store activity to its layout by looking up the required product list and combo holder
 * views by id and casting them into its fields; unbind clears both fields again.
 */
package np.com.njs.autophotos.iap;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import np.com.njs.autophotos.R;

public class Store$$ViewBinder implements ViewBinder<Store> {
  @Override public void bind(Finder finder, final Store target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.store_products, "field 'listViewForProducts'");
    target.listViewForProducts = finder.castView(view, R.id.store_products, "field 'listViewForProducts'");
    view = finder.findRequiredView(source, R.id.store_combo_holder, "field 'comboHolder'");
    target.comboHolder = finder.castView(view, R.id.store_combo_holder, "field 'comboHolder'");
  }

  @Override public void unbind(Store target) {
    target.listViewForProducts = null;
    target.comboHolder = null;
  }
}
