/*
 * Binds each visible store product to a list row and sends row taps back to
 * IapStoreActivity.onProductSelected. Rows are recycled through a ViewHolder kept under a keyed
 * view tag. Each bind sets the icon, trimmed title, description, price, and purchased badge. Price
 * display also depends on the hidePrice flag, which the activity sets from its restricted mode.
 */
package np.com.njs.autophotos.iap;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

import p4.ProductIds;

import resources.Drawables;
import resources.Ids;

import util.AppUtils;

import np.com.njs.autophotos.IapController;

/**
 * The adapter shares the activity's visibleProducts list, so changes there appear after
 * notifyDataSetChanged.
 */
class ProductAdapter extends ArrayAdapter
{
    // Keeps references to views in row items
    private static class ViewHolder
    {
        RelativeLayout container;

        TextView title;

        TextView subtitle;

        ImageView icon;

        TextView price;
    }

    // References
    private IapStoreActivity activity;

    // Row layout resource
    private int layoutResId;

    // List containing products
    private List products;

    // Hide prices
    private boolean hidePrice;

    private final LayoutInflater inflater;

    ProductAdapter(IapStoreActivity activity, int layoutResId, List products, boolean hidePrice)
    {
        super(activity, layoutResId, products);
        inflater = activity.getLayoutInflater();
        this.layoutResId = layoutResId;
        this.activity = activity;
        this.products = products;
        this.hidePrice = hidePrice;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder listViewHolder = null;

        if(convertView == null)
        {
            // Inflate
            convertView = inflater.inflate(layoutResId, parent, false);

            // Initialize holder
            listViewHolder = new ViewHolder();
            listViewHolder.container = convertView.findViewById(Ids.itemContainer);
            listViewHolder.title = convertView.findViewById(Ids.itemTitle);
            listViewHolder.subtitle = convertView.findViewById(Ids.itemSubtitle);
            listViewHolder.icon = convertView.findViewById(Ids.itemIcon);
            listViewHolder.price = convertView.findViewById(Ids.itemPrice);

            // The holder is stored under a keyed tag, so recycled rows can get it back without
            // looking up the views again.
            convertView.setTag(Ids.itemHolderTag, listViewHolder);
        }
        else
        {
            listViewHolder = (ViewHolder) convertView.getTag(Ids.itemHolderTag);
        }

        // Rows are looked up by position in the shared list, so the list must not change between
        // notifyDataSetChanged and drawing.
        final ProductDetails product = (ProductDetails) products.get(position);

        // The ad-free and full products share the primary icon.
        if(product.getProductId().equals(ProductIds.adFree))
        {
            listViewHolder.icon.setImageResource(Drawables.primaryIcon);
        }
        else if(product.getProductId().equals(ProductIds.bgRemoval))
        {
            listViewHolder.icon.setImageResource(Drawables.secondIcon);
        }
        else if(product.getProductId().equals(ProductIds.combiner))
        {
            listViewHolder.icon.setImageResource(Drawables.thirdIcon);
        }
        else if(product.getProductId().equals(ProductIds.full))
        {
            listViewHolder.icon.setImageResource(Drawables.primaryIcon);
        }
        else if(product.getProductId().equals(ProductIds.goodies))
        {
            listViewHolder.icon.setImageResource(Drawables.unlistedIcon);
        }

        try {
            // "Pro (Photos)" becomes "Pro". With no "(", lastIndexOf returns -1 and substring(0,
            // -2) throws, which moves to the regex fallback; if that also fails, the raw title is
            // used.
            listViewHolder.title.setText(product.getTitle().substring(0, product.getTitle().lastIndexOf("(") - 1));
        }
        catch(Exception ex1) {
            try {
                listViewHolder.title.setText(product.getTitle().replaceAll("\\(.*\\)/", ""));
            } catch(Exception ex2) {
                listViewHolder.title.setText(product.getTitle());
            }
        }

        listViewHolder.subtitle.setText(product.getDescription());
        listViewHolder.price.setText(product.getOneTimePurchaseOfferDetails().getFormattedPrice());

        // A purchased product hides its price and shows a badge in the title's third drawable
        // slot; an unpurchased one clears the badge, because recycled rows may still carry it.
        if(IapController.isPurchased(product.getProductId()))
        {
            listViewHolder.price.setVisibility(View.GONE);
            AppUtils.setDrawablesWithBounds(listViewHolder.title, 0, 0, Drawables.purchasedBadge, 0);
        }
        else
        {
            listViewHolder.price.setVisibility(View.VISIBLE);
            AppUtils.setDrawablesWithBounds(listViewHolder.title, 0, 0, 0, 0);
        }

        listViewHolder.container.setClickable(true);
        // The listener is set again on each bind, so a recycled row always targets the product it
        // currently shows.
        listViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onProductSelected(product);
            }
        });

        // Applied last, this overrides the purchased state: the price becomes INVISIBLE and keeps
        // its space, and any badge is cleared.
        if(hidePrice)
        {
            listViewHolder.price.setVisibility(View.INVISIBLE);
            AppUtils.setDrawablesWithBounds(listViewHolder.title, 0, 0, 0, 0);
        }

        return convertView;
    }
}
