/*
 * Fills each row of the photo list from the PhotoItem at its position. A row is inflated once and
 * its child views are cached, then reused when Android recycles the row. Every bind rewires all
 * listeners so that taps act on the row's current item. Listeners read the activity's flags: in
 * pickMode the checkbox is hidden and held unchecked. Otherwise the checkbox, a long press on the
 * thumbnail and a tap on the size text all toggle selection and report it through
 * setPhotoSelected. Thumbnails load through Picasso from the item's file path.
 */
package m4;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.squareup.picasso.Picasso;

import io.calrivel.global.views.SquareImageViewByWidth;

import java.io.File;
import java.util.ArrayList;

import l4.Colors;
import l4.Strings;
import l4.ViewIds;

import logging.StateLog;

import model.PhotoItem;

import np.com.njs.autophotos.activities.MyPhotosActivity;

/**
 * Binds PhotoItem items to recycled rows with a thumbnail, select checkbox, two buttons and size text.
 * Tap and checkbox behaviour follow the activity's pickMode and inSelectionMode flags.
 */
public class PhotoAdapter extends ArrayAdapter {

    private final MyPhotosActivity activity;
    private final int layoutResId;
    private final ArrayList items;


    /**
     * Both text colours are resolved once here rather than on every bind.
     */
    public PhotoAdapter(final MyPhotosActivity activity, final int layoutResId, final ArrayList items) {
        super(activity, layoutResId, items);
        this.layoutResId = layoutResId;
        this.activity = activity;
        normalColor = activity.getResources().getColor(Colors.normalText);
        selectedColor = activity.getResources().getColor(Colors.selectedText);
        this.items = items;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PhotoItem item;
        ViewHolder viewHolder;
        // Only binds when position is inside the list (size 3: position 2 passes, position 3
        // fails); otherwise convertView is returned exactly as passed in.
        if (items != null && items.size() >= position+1) {
            item = (PhotoItem) items.get(position);
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(layoutResId, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.thumbnail = convertView.findViewById(ViewIds.thumbnail);
                viewHolder.selectCheckBox = convertView.findViewById(ViewIds.selectCheckBox);
                viewHolder.leftButton = convertView.findViewById(ViewIds.leftButton);
                viewHolder.rightButton = convertView.findViewById(ViewIds.rightButton);
                viewHolder.sizeText = convertView.findViewById(ViewIds.sizeText);
                // The holder is stored under a keyed tag, so the lookup below must use the same
                // key.
                convertView.setTag(ViewIds.viewHolderTag, viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag(ViewIds.viewHolderTag);
            }

            // Listeners are replaced on every bind because a recycled row's old listeners would
            // still point at the item it showed before.
            viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // inSelectionMode is read at tap time, not bind time, so a mode change applies
                    // without rebinding.
                    if (activity.inSelectionMode) {
                        viewHolder.selectCheckBox.setChecked(!viewHolder.selectCheckBox.isChecked());
                    } else {
                        activity.openPhoto(item);
                    }
                }
            });

            // Both buttons show the item's selection state through the view's selected flag.
            viewHolder.leftButton.setSelected(item.isSelected());
            viewHolder.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.selectPhoto(item);
                }
            });

            viewHolder.rightButton.setSelected(item.isSelected());
            viewHolder.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onPhotoSelected(item);
                }
            });

            // Selection disabled: hide the checkbox and undo any toggle.
            if (activity.pickMode) {
                // The row is hidden, but the listener below still guards against any programmatic
                // toggle.
                viewHolder.selectCheckBox.setVisibility(View.GONE);
                // Calling setChecked(false) inside this listener fires it once more with isChecked false.
                // That second call changes nothing, so the chain stops.
                viewHolder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        StateLog.recordState(getContext(), StateLog.States.myphotosCheckboxButton);
                        viewHolder.selectCheckBox.setChecked(false);
                    }
                });
                // Clears handlers a recycled row may carry over from non-pick binding.
                viewHolder.thumbnail.setOnLongClickListener(null);
                viewHolder.sizeText.setOnClickListener(null);
            } else {
                viewHolder.selectCheckBox.setVisibility(View.VISIBLE);
                // The old listener must be detached before setChecked, or restoring this item's
                // state would fire the previous item's callback and change its selection.
                viewHolder.selectCheckBox.setOnCheckedChangeListener(null);
                viewHolder.selectCheckBox.setChecked(item.isSelected());
                viewHolder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        StateLog.recordState(getContext(), StateLog.States.myphotosCheckboxButton);
                        // Every toggle path in this branch ends here, pushing the new state to the
                        // activity.
                        activity.setPhotoSelected(item, isChecked);
                    }
                });

                viewHolder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        viewHolder.selectCheckBox.setChecked(!viewHolder.selectCheckBox.isChecked());
                        // Returning true consumes the long press, so the thumbnail's click handler
                        // does not also run.
                        return true;
                    }
                });
                viewHolder.sizeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.selectCheckBox.setChecked(!viewHolder.selectCheckBox.isChecked());
                    }
                });
            }

            // Any exception from reading the item's selection or size text falls back to a fixed
            // string resource.
            try {
                viewHolder.sizeText.setTextColor(item.isSelected() ? selectedColor : normalColor);
                viewHolder.sizeText.setText(item.getSizeText());
            } catch (Exception e) {
                viewHolder.sizeText.setText(getContext().getString(Strings.fallbackText));
            }

            // Display image
            Picasso picasso = Picasso.get();
            try {
                // Requests a square crop of previewSize on each side; Picasso loads asynchronously
                // and fills the thumbnail later.
                picasso.load(new File(item.getPath())).centerCrop().resize(MyPhotosActivity.previewSize, MyPhotosActivity.previewSize).into(viewHolder.thumbnail);
            } catch (Exception e) {
                // If building the first request throws, the same file is retried at a fixed 240 by
                // 240.
                picasso.load(new File(item.getPath())).centerCrop().resize(240, 240).into(viewHolder.thumbnail);
            }

        }
        return convertView;
    }

    /**
     * Caches child view lookups so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        SquareImageViewByWidth thumbnail;
        TextView sizeText;
        AppCompatCheckBox selectCheckBox;
        ImageButton leftButton, rightButton;
    }
    private int normalColor;
    private int selectedColor;
}
