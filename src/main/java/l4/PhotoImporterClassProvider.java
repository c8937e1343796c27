/*
 * Supplies PhotoImporterActivity as the activity class that ActivityClassProvider asks for, and
 * leaves everything else to subclasses.
 */
package l4;

import i3.ActivityClassProvider;
import np.com.njs.autophotos.activities.PhotoImporterActivity;

public abstract class PhotoImporterClassProvider extends ActivityClassProvider {
    @Override
    protected Class getActivityClass() {
        return PhotoImporterActivity.class;
    }
}
