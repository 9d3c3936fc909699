/*
 * Receives the Play Store install-referrer broadcast and reads utm_source and utm_campaign from
 * the URL-decoded referrer string. It saves them as a UtmCampaign in preferences only when both
 * are present. A missing action, bad encoding or a key without a value ends in the empty catch, so
 * nothing is saved.
 */
package com.pelnenix.android.easycoach.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelnenix.android.easycoach.data.UtmCampaign;
import com.pelnenix.android.easycoach.utils.PrefUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class GooglePlayReferralReceiver extends BroadcastReceiver {
    public static final String GOOGLE_PLAY_REFERRER = "com.android.vending.INSTALL_REFERRER";
    private static final String SOURCE = "utm_source";
    private static final String CAMPAIGN = "utm_campaign";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A null action throws a NullPointerException, which the catch below absorbs.
            if (intent == null || !intent.getAction().equals(GOOGLE_PLAY_REFERRER)) {
                return;
            }
            String referrer = intent.getStringExtra("referrer");
            if (referrer == null) {
                return;
            }
            // Splitting on "=" and "&" makes keys and values alternate, e.g.
            // "?utm_source=a&utm_campaign=b" gives [utm_source, a, utm_campaign, b]. A referrer
            // with no query part is split as a bare parameter string.
            String decoded = URLDecoder.decode(referrer, "UTF-8");
            String query = Uri.parse(decoded).getQuery();
            if (query == null) {
                query = decoded;
            }
            String[] params = query.split("[=&]+");
            String source = null;
            String campaign = null;
            // A key in last position without a value, as in "utm_source=a&utm_campaign", makes
            // params[i + 1] throw IndexOutOfBoundsException, so nothing is saved. When a key
            // repeats, the later value wins.
            for (int i = 0; i < params.length; i++) {
                if (SOURCE.equals(params[i])) {
                    source = params[i + 1];
                } else if (CAMPAIGN.equals(params[i])) {
                    campaign = params[i + 1];
                }
            }
            if (source != null && campaign != null) {
                final UtmCampaign utmCampaign = new UtmCampaign(source, campaign);
                PrefUtils.saveUtmCampaign(utmCampaign);
            }
        } catch (UnsupportedEncodingException | IndexOutOfBoundsException | NullPointerException ignored) {
        }
    }
}
