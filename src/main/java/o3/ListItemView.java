/*
 * Builds a clickable vertical list row: a one-dp divider line above a padded text label, both
 * colored from Colors resources, with the theme's selectable background for touch feedback. The
 * label starts with the platform's alert-title string until setText replaces it.
 */
package o3;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import h3.Colors;

import util.AppUtils;

public class ListItemView extends LinearLayout {
    private TextView textView;
    public ListItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Divider line above the text
        View view = new View(context);
        // Height is one dp rounded to whole pixels, spanning the full row width.
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(AppUtils.dpToPx(1.0F))));
        int color = ContextCompat.getColor(context, Colors.listItemDivider);
        view.setBackgroundColor(color);
        addView(view);
        textView = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        int paddingH = Math.round(AppUtils.dpToPx(16.0F));
        textView.setPadding(paddingH, paddingH, paddingH, paddingH);
        setClickable(true);
        TypedValue typedValue = new TypedValue();
        // Resolves the theme attribute to a drawable resource id; the true flag follows references
        // so resourceId is filled in.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        setBackgroundResource(typedValue.resourceId);
        color = ContextCompat.getColor(context, Colors.listItemText);
        textView.setTextColor(color);
        textView.setTextSize(16.0F);
        // Placeholder text shown until setText is called.
        textView.setText(context.getString(android.R.string.dialog_alert_title));
        addView(textView);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
