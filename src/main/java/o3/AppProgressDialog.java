/*
 * Thin ProgressDialog subclass adding nothing beyond the context constructor.
 */
package o3;

import android.app.ProgressDialog;
import android.content.Context;

public class AppProgressDialog extends ProgressDialog {

    public AppProgressDialog(Context context) {
        super(context);
    }
}
