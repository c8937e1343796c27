/*
 * Binds MainMenuActivity's views and click handlers. bind looks up each required view in the
 * source, casts it into the activity's field, and attaches debouncing click listeners that forward
 * to the activity's methods; unbind clears the fields again. bind must run after the layout is
 * set, because every lookup is required and fails on a missing id. Views that only carry a click
 * handler get no field, so unbind has nothing to clear for them.
 */
package np.com.njs.autophotos.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import np.com.njs.autophotos.R;

public class MainMenuActivity$$ViewBinder implements ButterKnife.ViewBinder<MainMenuActivity> {

    @Override
    public void bind(ButterKnife.Finder finder, final MainMenuActivity target, Object source) {
        // One lookup serves both the aboutButton field and the onClickInfo listener, so the
        // description names both. findRequiredView fails when the id is missing from the layout.
        View view = (View) finder.findRequiredView(source, R.id.button_forward, "field \'aboutButton\' and method \'onClickInfo\'");
        // A view of the wrong type makes castView fail, and this description names the field in
        // the error.
        target.aboutButton = (Button) finder.castView(view, R.id.button_forward, "field \'aboutButton\'");
        // The debouncing listener drops a click that arrives while an earlier click is still being
        // handled, so a fast double tap cannot start two activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                // The clicked view is passed straight through, so the activity receives the bound
                // button itself.
                target.onClickInfo(clicked);
            }
        });
        // These two buttons only get field assignments; no click method is attached here.
        target.proButtonAnim = (Button) finder.castView((View) finder.findRequiredView(source, R.id.menu_btn_anim, "field \'proButtonAnim\'"), R.id.menu_btn_anim, "field \'proButtonAnim\'");
        target.proButtonBase = (Button) finder.castView((View) finder.findRequiredView(source, R.id.menu_btn_base, "field \'proButtonBase\'"), R.id.menu_btn_base, "field \'proButtonBase\'");
        // As with button_forward, one lookup feeds both the myPhotosBtn field and the mine
        // listener.
        View view1 = (View) finder.findRequiredView(source, R.id.menu_btn_mine, "field \'myPhotosBtn\' and method \'mine\'");
        target.myPhotosBtn = (Button) finder.castView(view1, R.id.menu_btn_mine, "field \'myPhotosBtn\'");
        view1.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.mine(clicked);
            }
        });
        // The tutorial overlay views are bound as fields only. The activity sets tutButton's
        // listener itself as the tutorial advances.
        target.tutHolder = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.tutorial, "field \'tutHolder\'"), R.id.tutorial, "field \'tutHolder\'");
        target.tutHand = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.tut_hand, "field \'tutHand\'"), R.id.tut_hand, "field \'tutHand\'");
        target.tutButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.tut_button, "field \'tutButton\'"), R.id.tut_button, "field \'tutButton\'");
        target.tutText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tut_text, "field \'tutText\'"), R.id.tut_text, "field \'tutText\'");
        target.tutThumb = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.tut_thumb, "field \'tutThumb\'"), R.id.tut_thumb, "field \'tutThumb\'");
        View view2 = (View) finder.findRequiredView(source, R.id.tut_demo, "field \'demoButton\' and method \'onClickDemo\'");
        // demoButton, like aboutButton, gets both a field and a click method, onClickDemo.
        target.demoButton = (Button) finder.castView(view2, R.id.tut_demo, "field \'demoButton\'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClickDemo(clicked);
            }
        });
        ((View) finder.findRequiredView(source, R.id.menu_btn_pro, "method \'pro\'")).setOnClickListener(new DebouncingOnClickListener() {
            // Forwards taps on menu_btn_pro to pro. This view and the ones bound after it are kept
            // in no field, so unbind leaves them alone.
            public void doClick(View clicked) {
                target.pro(clicked);
            }
        });
        ((View) finder.findRequiredView(source, R.id.menu_subheader, "method \'onClickWhatsNew\'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                // Tapping the subheader opens the background-removal video dialog through
                // onClickWhatsNew.
                target.onClickWhatsNew(clicked);
            }
        });
        ((View) finder.findRequiredView(source, R.id.menu_btn_samples, "method \'onClickSamples\'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                // Samples and tips both check the goodies purchase in the activity before opening
                // anything.
                target.onClickSamples(clicked);
            }
        });
        ((View) finder.findRequiredView(source, R.id.menu_btn_tips, "method \'onClickTips\'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClickTips(clicked);
            }
        });
        ((View) finder.findRequiredView(source, R.id.menu_btn_pic, "method \'pic\'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                // pic starts the gallery picker under request code 3363153.
                target.pic(clicked);
            }
        });
        ((View) finder.findRequiredView(source, R.id.menu_btn_cam, "method \'cam\'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                // cam starts the camera activity under request code 3363145.
                target.cam(clicked);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tut_close, "method \'onClickClose\'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                // onClickClose fades the tutorial out and hides it after 500 ms.
                target.onClickClose(clicked);
            }
        });
        ((View) finder.findRequiredView(source, R.id.button_help, "method \'showTutorial\'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                // The help button replays the tutorial through showTutorial.
                target.showTutorial(clicked);
            }
        });
        ((View) finder.findRequiredView(source, R.id.share_btn_cancel, "method \'onShareCancelled\'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                // Cancel hides the share panel and finishes the activity.
                target.onShareCancelled(clicked);
            }
        });
        ((View) finder.findRequiredView(source, R.id.share_btn_share, "method \'onShareStarted\'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                // Share opens the system chooser with the store text.
                target.onShareStarted(clicked);
            }
        });
    }

    @Override
    public void unbind(MainMenuActivity target) {
        // Only the ten fields bound above are cleared. The click listeners stay attached to their
        // views.
        target.aboutButton = null;
        target.proButtonAnim = null;
        target.proButtonBase = null;
        target.myPhotosBtn = null;
        target.tutHolder = null;
        target.tutHand = null;
        target.tutButton = null;
        target.tutText = null;
        target.tutThumb = null;
        target.demoButton = null;
    }
}
