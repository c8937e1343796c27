package widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A text link for a row of links (the about screen's terms, licenses and privacy): borderless,
 * in the theme's accent colour.
 */
public class LinkButton extends AppCompatButton {

    public LinkButton(Context context) {
        super(context, null, android.R.attr.borderlessButtonStyle);
        TypedValue accent = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)) {
            setTextColor(accent.data);
        }
        setAllCaps(false);
        setGravity(Gravity.CENTER);
    }
}
