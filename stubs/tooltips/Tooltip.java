// Stand-in for the tooltip library the enhance screen uses (package tooltips, not served here):
// a PopupWindow with the text, under its anchor, styled by the given style (background, text
// colour). build() shows it; a dismissible one closes on a tap.
package tooltips;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class Tooltip {
    private final PopupWindow popup;

    private Tooltip(Builder builder) {
        TextView text = new TextView(new ContextThemeWrapper(builder.anchor.getContext(), builder.style));
        text.setText(builder.text);
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (builder.dismissible) {
            popup.setOutsideTouchable(true);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        popup.showAsDropDown(builder.anchor, 0, builder.offset);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        popup.dismiss();
    }

    public static class Builder {
        private final View anchor;
        private final int style;
        private int offset;
        private boolean dismissible;
        private CharSequence text;

        public Builder(View anchor, int style) {
            this.anchor = anchor;
            this.style = style;
        }

        public Builder offset(int offset) {
            this.offset = offset;
            return this;
        }

        public Builder dismissible(boolean dismissible) {
            this.dismissible = dismissible;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Tooltip build() {
            return new Tooltip(this);
        }
    }
}
