/*
 * Feeds an ExpandableListView from a list of UnitGroup objects, with each group a bold title row
 * and each child a UnitOption row. Child rows show the option name, a detail line, a country flag
 * loaded through Picasso from the app's asset provider, and an image that is either a color swatch
 * or a unit icon. The compact flag, fixed at construction, shortens the detail to the color name
 * and shows the swatch. Children of group 0 are served in reverse order by getChild, which
 * getChildView relies on.
 */
package p3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class UnitExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List groups;
    private boolean compact;
    private String titleWidth;
    private String titleHeight;
    private String titleUnit;
    private String titleDetail;
    private String titleColor;

    public UnitExpandableAdapter(Context context, List groups, boolean compact) {
        this.context = context;
        this.groups = groups;
        this.compact = compact;
        this.titleWidth = context.getString(string.labelWidth);
        this.titleHeight = context.getString(string.labelHeight);
        this.titleUnit = context.getString(string.labelUnit);
        this.titleDetail = context.getString(string.labelDetail);
        this.titleColor = context.getString(string.labelColor);
    }

    /**
     * Maps five specific color ints to names and falls back to "White" for every other value,
     * including the -1 that UnitOption uses as its default.
     */
    public static String colorName(int color) {
        if (color != -16737793) {
            if (color != -12490271) {
                if (color != -986896) {
                    if (color != -65536) {
                        if (color != -560) {
                            return "White";
                        }
                        return "Light Yellow";
                    }
                    return "Red";
                }
                return "Light Gray";
            }
            return "Deep Blue";
        }
        return "Sky Blue";
    }

    @Override
    public UnitOption getChild(int groupPosition, int childPosition) {
        // The first group is listed in reverse order.
        if (groupPosition == 0) {
            // With 4 units, childPosition 0 maps to index 3 and childPosition 3 maps to index 0.
            int lastIndex = ((UnitGroup) this.groups.get(0)).units.size() - 1;
            return (UnitOption) ((UnitGroup) this.groups.get(0)).units.get(lastIndex - childPosition);
        }
        return (UnitOption) ((UnitGroup) this.groups.get(groupPosition)).units.get(childPosition);
    }

    @Override
    public UnitGroup getGroup(int groupPosition) {
        return (UnitGroup) this.groups.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so in group 0 an id does not match the index in units;
        // hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        UnitOption child = getChild(groupPosition, childPosition);
        String name = child.name;
        String detail = child.detail;
        // Compact rows show only the color name; full rows put the option's detail above it.
        String detailText = compact ? this.titleColor + ": " + colorName(child.color) : detail + "\n" + this.titleColor + ": " + colorName(child.color);
        String country = child.country;
        // A label containing "mm", "cm" or "in", such as "35.0 mm", gets the length icon; "-", the
        // fromJson default, gets the plain icon.
        int drawableId = !child.widthLabel.contains("mm") && !child.widthLabel.contains("cm") && !child.widthLabel.contains("in") ? drawable.plainUnitIcon : drawable.lengthUnitIcon;
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout.unitChildItem, null);
            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(id.itemTitle);
            holder.detailView = convertView.findViewById(id.itemDetail);
            holder.flagView = convertView.findViewById(id.itemFlag);
            holder.swatchView = convertView.findViewById(id.itemSwatch);
            // The holder is stored under a resource-id key, so a recycled view skips the
            // findViewById lookups.
            convertView.setTag(id.viewHolderTag, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(id.viewHolderTag);
        }
        holder.titleView.setText(name);
        holder.detailView.setText(detailText);

        // A blank country clears the flag so that a recycled row does not keep an earlier image.
        if (country.trim().length() > 0) {
            Picasso.get().load("content://" + this.context.getPackageName() + ".AssetImagesProvider/flag_" + country + ".png").into(holder.flagView);
        } else {
            holder.flagView.setImageDrawable(null);
        }

        if (this.compact) {
            // A failure setting the swatch color is ignored, and the swatch icon is still set.
            try {
                holder.swatchView.setBackgroundColor(child.color);
            } catch (Exception ignored) {
            }
            holder.swatchView.setImageResource(drawable.colorSwatchIcon);
        } else {
            holder.swatchView.setBackgroundColor(Color.TRANSPARENT);
            holder.swatchView.setImageResource(drawableId);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            // A position with no group, or a group whose units list is null, counts as zero
            // children instead of throwing.
            return ((UnitGroup) this.groups.get(groupPosition)).units.size();
        } catch (Exception ignored) {
            return 0;
        }
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView textView;
        String title = getGroup(groupPosition).title;
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout.unitGroupItem, null);
        }
        // Unlike child rows, no holder is kept, so the title view is looked up on every bind.
        textView = convertView.findViewById(id.groupTitle);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setText(title);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class ViewHolder {
        TextView titleView;
        TextView detailView;
        ImageView flagView;
        ImageView swatchView;

    }
}
