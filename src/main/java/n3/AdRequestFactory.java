/*
 * Builds AdMob ad requests with a fixed set of travel and photo keywords. One static flag, shared
 * by every caller in the process, decides whether each request asks for non-personalized ads. The
 * flag starts true and can only be switched off, so disabling it changes every request built after
 * that point.
 */
package n3;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import java.util.HashMap;

public abstract class AdRequestFactory {

    private static HashMap TEST_DEVICE_IDS = new HashMap<String, String>();
    private static boolean nonPersonalizedAds = true;

    static {
        TEST_DEVICE_IDS.put("Tomas", "40C4BF4DD7F9E523ACE5EA0171E271E7");
        TEST_DEVICE_IDS.put("Moto7", "615C3E0FFF5E20BDFBDA425ACC065005");
        TEST_DEVICE_IDS.put("Moto8", "62B2C0E57B7FFDFCAA12CA8190D98AE8");
        TEST_DEVICE_IDS.put("emulator", "B3EEABB8EE11C2BE770B684D95219ECB");
        TEST_DEVICE_IDS.put("jonascolors", "291DDDD413B0DCB4C8A3208D462D8D57");
        TEST_DEVICE_IDS.put("mikagalaxy", "FB20E51D1CE87F91158C98EC09EFC6E0");
        TEST_DEVICE_IDS.put("genyS6", "B9807C451957D92277E01C0DC946B0D6");
        TEST_DEVICE_IDS.put("device1", "D9A8884CDD6F9F236D4262C369CF564C");
        TEST_DEVICE_IDS.put("device2", "DA68C728F00D94BDD20A39D85E0E55B4");
        TEST_DEVICE_IDS.put("mi note 3", "312FB312C46E265A9CEF14F6BB82F6F5");
        TEST_DEVICE_IDS.put("Nokia 3", "508639DAA634AE566E2E5E849F818FB3");
        TEST_DEVICE_IDS.put("Poco F1", "CF4337B26E43FA7CC0328EB8810E6D21");
        TEST_DEVICE_IDS.put("J7", "C30472406CDF960D9B8117C10F6B282A");
    }

    /**
     * Takes effect only for requests built after this call. AdRequest objects already built keep
     * the extras they were given.
     */
    public static void disableNonPersonalizedAds(Context context) {
        nonPersonalizedAds = false;
    }

    public static AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder()
                .addKeyword("print")
                .addKeyword("photo")
                .addKeyword("passport")
                .addKeyword("visa")
                .addKeyword("travel");
        // Setting the npa extra to "1" is the AdMob adapter's signal for non-personalized ads. It
        // is attached only while the flag is still true, so once the flag is disabled, requests
        // carry no such extra.
        if (nonPersonalizedAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        builder.setRequestAgent("android_studio:ad_template");

        return builder.build();
    }

}
