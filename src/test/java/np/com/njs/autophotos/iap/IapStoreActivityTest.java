/*
 * A single Robolectric test opens the store activity, where Google Play billing cannot be reached.
 * It advances the main looper one second and expects an alert dialog with the billing-unavailable
 * message, no pro status and no stored purchases. Pressing the dialog's negative button must
 * finish the store.
 */
package np.com.njs.autophotos.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import np.com.njs.autophotos.IapController;
import np.com.njs.autophotos.R;

/** With Google Play billing unavailable the store says so and nothing is bought. */
@RunWith(RobolectricTestRunner.class)
public class IapStoreActivityTest {

    @Test
    public void withoutPlayBillingTheStoreSaysSoAndNothingIsBought() {
        IapStoreActivity store = Robolectric.buildActivity(IapStoreActivity.class).setup().get();
        // One second of looper time lets the store post its dialog before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(store.getString(R.string.billing_unavailable_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Both checks read IapController's shared singleton state rather than the activity.
        assertFalse(IapController.isProUser());
        assertTrue(IapController.getInstance().getStoredPurchases().isEmpty());

        // The negative button is the dialog's only path out that the test takes; it must finish
        // the store.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.isFinishing());
    }
}
