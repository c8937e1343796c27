/*
 * Builds an ad card from a JSON description and turns it into a clickable view. The constructor
 * parses the JSON with Gson into a throwaway instance and copies its fields. getAdView then
 * inflates the fallback_ad layout, fills the text and icon views from those fields, hides whatever
 * is empty and, when a target URL exists, opens it on tap.
 */
package np.com.njs.autophotos.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import core.Analytics;

import java.io.Serializable;

import resources.Ids;
import resources.Layouts;
import resources.Strings;

import n3.CrashReporter;

import com.google.gson.Gson;

public class FallbackAd implements Serializable {
    public static boolean MIGRATION_NO_ADS_MODE = false;
    private String title, sub_title, desc, btn_text, icon_url, target_url;
    public int status;

    public FallbackAd(String jsonString) {
        try {
            // Gson cannot fill this instance directly, so it builds a second one whose fields are
            // copied below. If the JSON is malformed or yields null, the exception is logged and
            // reported and every field keeps its default: null strings and status 0. getAdView
            // then renders a card with every part hidden.
            FallbackAd unCached = new Gson().fromJson(jsonString, FallbackAd.class);
            this.status = unCached.status;
            this.title = unCached.title;
            this.sub_title = unCached.sub_title;
            this.desc = unCached.desc;
            this.btn_text = unCached.btn_text;
            this.icon_url = unCached.icon_url;
            this.target_url = unCached.target_url;
        } catch (Exception e) {
            CrashReporter.logException(e, "FallbackAd constructor exception");
            CrashReporter.report(e);
        }
    }

    public View getAdView(ViewGroup rootView) {
        Context context = rootView.getContext();
        // attachToRoot is false, so rootView only supplies layout parameters and the caller must
        // add the returned view itself. The view is inflated with the application context, which
        // matters for the click handler below.
        View v = LayoutInflater.from(context.getApplicationContext()).inflate(Layouts.fallback_ad, rootView, false);

        TextView titleView = (TextView) v.findViewById(Ids.title);
        TextView subTitleView = (TextView) v.findViewById(Ids.sub_title);
        TextView descView = (TextView) v.findViewById(Ids.desc);
        TextView btnView = (TextView) v.findViewById(Ids.btn_text);
        ImageView iconView = (ImageView) v.findViewById(Ids.icon);

        titleView.setText(title);
        subTitleView.setText(sub_title);
        descView.setText(desc);
        btnView.setText(btn_text);//setting visibility as per data given in fallback
        // Each empty or null field hides its own view, so the JSON decides which parts of the card
        // appear.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(sub_title)) {
            subTitleView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(desc)) {
            descView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(btn_text)) {
            btnView.setVisibility(View.GONE);
        }
        // When all three texts are empty the whole text container is hidden too, so the empty
        // container takes no space.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(sub_title) && TextUtils.isEmpty(desc)) {
            v.findViewById(Ids.text_container).setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(icon_url)) {
            iconView.setVisibility(View.GONE);
        } else {
            try {
                // Picasso scales the icon to 240x240 pixels and center-crops it to fill that
                // square.
                Picasso.get().load(icon_url).resize(240, 240).centerCrop().into(iconView);
            } catch (Exception e) {
                // the icon is optional
            }
        }
        // Without a target URL the card gets no click listener and taps do nothing.
        if (!TextUtils.isEmpty(target_url)) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Analytics.logRegular("backup_ad_clicked", target_url);
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(target_url));
                        // The view's context is the application context, not an activity, so
                        // starting an activity from it needs FLAG_ACTIVITY_NEW_TASK. If no app can
                        // open the URL, the catch below shows a short toast instead.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        v.getContext().startActivity(i);
                    } catch (Exception e) {
                        Toast.makeText(v.getContext(), v.getContext().getString(Strings.cannot_open_link), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
        return v;
    }

}
