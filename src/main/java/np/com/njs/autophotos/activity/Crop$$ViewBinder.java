/*
 * Wires the Crop screen's views to its fields and its click handlers when bind is called, and
 * clears those fields again in unbind. bind looks up five tutorial views by id and casts each to
 * the type of its field. It then attaches listeners so that all seven ratio buttons go to
 * setConfig, the tutorial close view goes to onClickClose and the help button goes to
 * showTutorial. The text passed with each lookup names the field or method that needs the view,
 * and the library uses it in the error raised when that id is missing. Binding must happen before
 * any use of the tutorial fields, and Crop.onCreate does it right after setContentView.
 */
package np.com.njs.autophotos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import np.com.njs.autophotos.R;

public class Crop$$ViewBinder implements ButterKnife.ViewBinder<Crop> {
    @Override
    public void bind(ButterKnife.Finder finder, final Crop target, Object source) {
        // findRequiredView makes each lookup mandatory, so a layout without this id fails here
        // instead of leaving a null field, and castView then checks the view against the field's
        // type.
        target.tutHolder = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.tutorial,
                "field 'tutHolder'"), R.id.tutorial, "field 'tutHolder'");
        target.tutHand = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.tut_hand, "field 'tutHand'"),
                R.id.tut_hand, "field 'tutHand'");
        target.tutButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.tut_button,
                "field 'tutButton'"), R.id.tut_button, "field 'tutButton'");
        target.tutText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tut_text, "field 'tutText'"),
                R.id.tut_text, "field 'tutText'");
        target.tutThumb = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.tut_thumb,
                "field 'tutThumb'"), R.id.tut_thumb, "field 'tutThumb'");
        ((View) finder.findRequiredView(source, R.id.crop_button_1x1, "method 'setConfig'"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every ratio button shares this one handler, and setConfig tells them
                        // apart by the id of the clicked view, which is why the view is passed
                        // through.
                        target.setConfig(view);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.crop_button_3x2, "method 'setConfig'"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.setConfig(view);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.crop_button_4x3, "method 'setConfig'"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.setConfig(view);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.crop_button_16x9, "method 'setConfig'"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.setConfig(view);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.crop_button_custom, "method 'setConfig'"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.setConfig(view);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.crop_button_free, "method 'setConfig'"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.setConfig(view);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.crop_button_standard, "method 'setConfig'"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.setConfig(view);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.tut_close, "method 'onClickClose'"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both this close view and the tutorial's final finish button lead to
                        // onClickClose, which fades the overlay out and records that the tutorial
                        // has been seen.
                        target.onClickClose(view);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.button_help, "method 'showTutorial'"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The help button restarts the tutorial from its first step at any time,
                        // even after it has been marked as seen.
                        target.showTutorial(view);
                    }
                });
    }

    @Override
    public void unbind(Crop target) {
        // Only the five view fields are cleared here, and the click listeners set in bind stay on
        // their views.
        target.tutHolder = null;
        target.tutHand = null;
        target.tutButton = null;
        target.tutText = null;
        target.tutThumb = null;
    }
}
