/*
 * A status row for a check. While the check is pending it shows a progress bar. Once setOk reports
 * the outcome, it animates in an ok or not-ok icon, and 400 ms later it replaces the progress bar
 * with a coloured result button and tints the whole row. XML attributes set the starting state and
 * texts before the layout is inflated, and init then shows that state through updateViews. Every
 * state change goes through updateViews, which shares one Handler, so a newer state cancels a swap
 * still waiting from an older one.
 */
package io.calrivel.global.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import common.AnimResources;
import common.DateResources;
import common.DrawableResources;
import common.LayoutResources;
import common.StyleableAttrs;
import common.ThemeResources;
import common.ViewIds;

import util.AppUtils;

public class CustomCheckView extends RelativeLayout {

    private ImageView imageView;
    private ProgressBar progressBar;
    private TextView textView;
    private Button button;

    /**
     * Kept for loading drawables and animations in updateViews and for reading styled attributes.
     */
    private Context context;
    /**
     * These are the values used when no attributes are given: pending, progress shown, not ok.
     */
    private boolean showProgress = true;
    private boolean ok = false;
    /**
     * Created with no Looper argument, so the view must be built on a thread with a Looper, and
     * the delayed swap runs on that thread.
     */
    private final Handler handler = new Handler();

    private String labelText = "";

    private String buttonText = "";

    public CustomCheckView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Attributes are read before inflation and updateViews, so the texts and flags they set
        // are the first ones shown.
        if (attrs != null) {
            readAttributes(attrs);
        }

        // Inflating with this as root attaches the children to this layout, which lets the
        // findViewById calls below find them.
        View.inflate(context, LayoutResources.customCheckView, this);

        progressBar = findViewById(ViewIds.checkProgress);
        imageView = findViewById(ViewIds.checkImage);
        textView = findViewById(ViewIds.checkText);
        button = findViewById(ViewIds.checkButton);

        updateViews();
    }

    /**
     * Rebuilds every child from ok and showProgress. The button stays hidden until the
     * delayed swap below.
     */
    private void updateViews() {
        // Clearing the queue first means a reset() within 400 ms of setOk keeps the result button
        // from appearing over the progress bar.
        handler.removeCallbacksAndMessages(null);
        imageView.setImageDrawable(ContextCompat.getDrawable(context, ok ? DrawableResources.iconOk : DrawableResources.iconNotOk));
        textView.setText(labelText);
        button.setText(buttonText);

        // INVISIBLE rather than GONE keeps the button's space in the layout, so revealing it later
        // does not shift the row.
        button.setVisibility(View.INVISIBLE);
        button.clearAnimation();
        if (showProgress) {
            button.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);


            imageView.setVisibility(View.INVISIBLE);
            imageView.clearAnimation();
        } else {

            imageView.setVisibility(View.VISIBLE);
            imageView.startAnimation(AnimationUtils.loadAnimation(context, AnimResources.iconAppear));

            // The posted runnable is cancelled by the next update, and it reads ok when it
            // runs, not when it is posted.
            progressBar.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));

            // swap the progress for the result button once the fade-out has run
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.INVISIBLE);
                    button.setVisibility(View.VISIBLE);
                    button.setBackgroundResource(ok ? DrawableResources.buttonBackgroundOk : DrawableResources.buttonBackgroundNotOk);
                    button.setTextColor(ok ? ContextCompat.getColor(getContext(), ThemeResources.buttonTextOk) : ContextCompat.getColor(getContext(), ThemeResources.buttonTextNotOk));
                    // Replaces the buttonText label set above with a fixed resource text once the
                    // result is shown.
                    button.setText(DateResources.buttonText);
                    setBackgroundResource(ok ? ThemeResources.backgroundOk : ThemeResources.backgroundNotOk);
                    invalidate();
                    requestLayout();
                }
            }, 400);


        }
    }

    /**
     * Missing attributes fall back to not ok, with progress shown. getString returns null for an
     * absent text, so labelText and buttonText can end up null rather than empty.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.customCheckView, 0, 0);
        ok = typedArray.getBoolean(StyleableAttrs.customCheckViewOk, false);
        showProgress = typedArray.getBoolean(StyleableAttrs.customCheckViewShowProgress, true);
        labelText = typedArray.getString(StyleableAttrs.customCheckViewText);
        buttonText = typedArray.getString(StyleableAttrs.customCheckViewButtonText);
        typedArray.recycle();
    }

    public void setButtonDrawable(int rightDrawable) {
        AppUtils.setDrawablesWithBounds(button, rightDrawable, 0, 0, 0);

    }

    /**
     * Always leaves progress mode and replays the icon animation, even when ok has not changed.
     */
    public void setOk(boolean ok) {
        this.ok = ok;
        showProgress = false;
        updateViews();
    }


    /**
     * updateViews never touches the listener, so it stays in place across setOk and reset.
     */
    public void setOnButtonClickListener(OnClickListener onClickListener) {
        button.setOnClickListener(onClickListener);
    }


    /**
     * Returns to the hard-coded pending state (not ok, progress shown), not to any ok or
     * showProgress values read from XML.
     */
    public void reset() {
        ok = false;
        showProgress = true;
        updateViews();
    }
}
