package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import styles.ThemeAttrs;

/**
 * Wraps the context of a view in a themed context built from the view's attributes.
 */
public abstract class ContextThemeHelper {
    // android:theme and the matching theme attribute, in lookup order
    private static final int[] themeAttrs = new int[]{android.R.attr.theme, ThemeAttrs.theme};
    // attribute holding the style used as the wrapper's theme
    private static final int[] styleAttrs = new int[]{ThemeAttrs.materialThemeOverlay};

    /**
     * get theme resource ID from view' attr: value should be reference type.
     *
     * @param context context
     * @param attrs   attributeSet of view call this function
     * @return resource ID of theme, 0 if not set
     */
    private static int resolveThemeStyle(Context context, AttributeSet attrs) {
        // read the theme attributes of the view
        TypedArray typedArray = context.obtainStyledAttributes(attrs, themeAttrs);
        // 0 for not exist
        int themeId = typedArray.getResourceId(0, 0);
        // android:theme takes precedence; the second attribute is read only when the first is
        // unset or not a reference.
        if (themeId == 0) {
            themeId = typedArray.getResourceId(1, 0);
        }
        // The ID is copied out before recycling, since a recycled TypedArray must not be read
        // again.
        typedArray.recycle();
        return themeId;
    }

    /**
     * wrap original Context to build new context. The style of the view becomes
     * the theme of the wrapper, and the view's theme is applied on top of it.
     *
     * @param context      context
     * @param attrs        attributeSet of view call this function
     * @param defStyleAttr defStyleAttr of super()-view
     * @param defStyleRes  defStyleRes of super()-view
     * @return wrapper for new context and theme.
     * the given context if there is no style or it is already applied
     */
    public static Context wrapContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // get style from current view
        int styleResId = resolveStyleResource(context, attrs, defStyleAttr, defStyleRes);
        // indicate if context already wraps such style
        boolean hasContained = (context instanceof ContextThemeWrapper) && (styleResId == ((ContextThemeWrapper) context).getThemeResId());

        // Skips wrapping when there is no style, or when the context is already a wrapper with
        // this style, so repeated calls do not nest identical wrappers.
        if (styleResId != 0 && !hasContained) {
            // wrap context with the style as its theme
            Context newContext = new ContextThemeWrapper(context, styleResId);

            // get theme from current view
            int themeResId = resolveThemeStyle(context, attrs);
            // applyStyle with force=true lets the view's theme override values coming from the
            // style.
            if (themeResId != 0) {
                // apply new theme if this theme exists
                newContext.getTheme().applyStyle(themeResId, true);
            }
            return newContext;
        }

        // Without a style, or when it is already applied, the caller gets its own context back.
        return context;
    }

    // reads the style resource of the view, falling back to the given defaults; 0 if not set
    private static int resolveStyleResource(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Lookup follows obtainStyledAttributes: explicit attributes first, then the theme's
        // defStyleAttr, then defStyleRes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
        int styleId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return styleId;
    }
}
