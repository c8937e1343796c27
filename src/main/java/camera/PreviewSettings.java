/*
 * Holds the camera preview's view size, orientations and square frame size, and flattens them into
 * a Parcel so they survive the screen being recreated. writeToParcel and CREATOR handle the seven
 * fields in one fixed order.
 */
package camera;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The camera screen's preview facts, kept across a restart of the screen (onSaveInstanceState).
 */
public class PreviewSettings implements Parcelable {
    public boolean portrait;
    public int viewWidth;
    public int viewHeight;
    public int frameSize;
    public int initialFrameSize;
    public int previewOrientation;
    public int displayRotation;

    public PreviewSettings() {
    }

    /**
     * The side of the square frame: the view's shorter side in its orientation.
     */
    public int computeFrameSize() {
        // Portrait picks the width, landscape the height; for example, portrait with a 1080 by
        // 1920 view gives 1080.
        return portrait ? viewWidth : viewHeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The boolean goes in as 1 or 0, and the fields must stay in the order createFromParcel
        // reads them, or values land in the wrong fields.
        out.writeInt(portrait ? 1 : 0);
        out.writeInt(viewWidth);
        out.writeInt(viewHeight);
        out.writeInt(frameSize);
        out.writeInt(initialFrameSize);
        out.writeInt(previewOrientation);
        out.writeInt(displayRotation);
    }

    public static final Creator<PreviewSettings> CREATOR = new Creator<PreviewSettings>() {
        @Override
        public PreviewSettings createFromParcel(Parcel in) {
            PreviewSettings settings = new PreviewSettings();
            settings.portrait = in.readInt() == 1;
            settings.viewWidth = in.readInt();
            settings.viewHeight = in.readInt();
            settings.frameSize = in.readInt();
            settings.initialFrameSize = in.readInt();
            settings.previewOrientation = in.readInt();
            settings.displayRotation = in.readInt();
            return settings;
        }

        @Override
        public PreviewSettings[] newArray(int size) {
            return new PreviewSettings[size];
        }
    };
}
