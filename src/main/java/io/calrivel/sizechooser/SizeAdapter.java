/*
 * Binds a list of PrintSize items to rows inflated from the given layout, reformats names and
 * details for display, and hides a title or subtitle line whose value is the text "unknown". The
 * RecyclerView calls onCreateViewHolder and then onBindViewHolder, which casts the holder and
 * forwards to bind. A tap on a row's container passes that row's item to the host's selectPaper.
 */
package io.calrivel.sizechooser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import shared.Ids;
import p3.PrintSize;

import shared.Strings;

/**
 * Shows PrintSize rows. Tapping a row hands its item to host.selectPaper.
 */
class SizeAdapter extends RecyclerView.Adapter {
    /**
     * Localized inch label that replaces " in " in each detail string.
     */
    String inLabel;
    Context context;
    private final int layoutId;
    /**
     * Raw list; each element is cast to PrintSize when its row is bound.
     */
    private final ArrayList items;
    private final SnipPaperSize host;

    SizeAdapter(SnipPaperSize host, int layoutId, ArrayList<PrintSize> items, Context context) {
        this.context = context;
        inLabel = context.getString(Strings.inchLabel);
        this.layoutId = layoutId;
        this.host = host;
        this.items = items;
    }

    /**
     * Provide reference to the views for each of the data item.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView subtitleText;
        ViewGroup container;
        ImageView icon;
        TextView sizeText;
        TextView detailText;
        RelativeLayout layout;

        ViewHolder(View v) {
            super(v);
            container = v.findViewById(Ids.container);
            icon = v.findViewById(Ids.icon);
            sizeText = v.findViewById(Ids.sizeText);
            detailText = v.findViewById(Ids.detailText);
            layout = v.findViewById(Ids.extraLayout);
            titleText = v.findViewById(Ids.titleText);
            subtitleText = v.findViewById(Ids.subtitleText);
        }
    }

    // Create new views (invoked by the layout manager).
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, because the RecyclerView
        // adds the view itself.
        View v = host.getLayoutInflater().inflate(layoutId, parent, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager).
    public void bind(final ViewHolder holder, int position) {
        final PrintSize item = (PrintSize) items.get(position);

        // The raw name is set first, so if the reformatting below fails, e.g. on a null name, the
        // raw text still shows. "4x6" becomes "4 x 6", and each whitespace character becomes a
        // plain space.
        holder.sizeText.setText(item.name);
        try {
            String s = item.name.replaceAll("x", " x ").replaceAll("\\s", " ");
            holder.sizeText.setText(s);
        } catch (Exception e) {
        }

        holder.detailText.setText(item.detail);
        try {
            // Same fallback as the name; the detail also swaps " in " for the localized label
            // before spacing out each x.
            String s = item.detail.replaceAll(" in ", " " + inLabel + " ").replaceAll("x", " x ").replaceAll("\\s", " ");
            holder.detailText.setText(s);
        } catch (Exception e) {
        }

        holder.titleText.setText(String.format(Locale.getDefault(), host.getString(Strings.titleFormat), item.countLabel));
        holder.subtitleText.setText(String.format(Locale.getDefault(), host.getString(Strings.subtitleFormat), item.priceUsd));

        // The text "unknown" marks a missing price or count and hides that line. Visibility is set
        // both ways because holders are reused.
        if (item.priceUsd.equals("unknown"))
            holder.subtitleText.setVisibility(View.GONE);
        else
            holder.subtitleText.setVisibility(View.VISIBLE);

        if (item.countLabel.equals("unknown"))
            holder.titleText.setVisibility(View.GONE);
        else
            holder.titleText.setVisibility(View.VISIBLE);

        // The extra layout is always hidden in these rows.
        holder.layout.setVisibility(View.GONE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item was captured when this row was bound, so a recycled holder gets a new
                // listener for its new item.
                host.selectPaper(item);
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager).
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((ViewHolder) holder, position);
    }
}
