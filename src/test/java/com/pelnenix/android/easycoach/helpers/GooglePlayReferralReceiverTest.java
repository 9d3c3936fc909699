/*
 * Sends the Play install referrer broadcast the way the store does and checks which UTM campaign
 * ends up in preferences. `sendReferrer` URL-encodes the referrer into the intent's "referrer"
 * extra and idles the looper so the receiver runs. The tests cover referrers with and without a
 * leading question mark, and a later referrer that has no campaign.
 */
package com.pelnenix.android.easycoach.helpers;

import android.content.Intent;

import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.data.UtmCampaign;
import com.pelnenix.android.easycoach.utils.PrefUtils;

import org.junit.Test;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;

/** The Play install referrer broadcast stores the install campaign. */
public class GooglePlayReferralReceiverTest extends AppTestCase {

    /**
     * The referrer goes in URL-encoded, so the receiver has to decode it before parsing the UTM
     * parameters.
     */
    public static void sendReferrer(String referrer) throws Exception {
        app().sendBroadcast(new Intent(GooglePlayReferralReceiver.GOOGLE_PLAY_REFERRER)
                .putExtra("referrer", URLEncoder.encode(referrer, "UTF-8")));
        idle();
    }

    @Test
    public void installReferrerStoresSourceAndCampaign() throws Exception {
        // Source and campaign are read from the stored campaign; the medium is sent but not
        // checked.
        sendReferrer("?utm_source=newsletter&utm_medium=email&utm_campaign=spring");
        UtmCampaign campaign = PrefUtils.loadUtmCampaign();
        assertEquals("newsletter", campaign.getSource());
        assertEquals("spring", campaign.getCampaign());

        // as Play sends it, without a question mark
        sendReferrer("utm_source=flyer&utm_medium=print&utm_campaign=autumn");
        campaign = PrefUtils.loadUtmCampaign();
        assertEquals("flyer", campaign.getSource());
        assertEquals("autumn", campaign.getCampaign());
    }

    @Test
    public void referrerWithoutCampaignKeepsTheStoredOne() throws Exception {
        sendReferrer("?utm_source=newsletter&utm_campaign=spring");
        // The second referrer has a source but no campaign, so the stored source stays
        // "newsletter".
        sendReferrer("?utm_source=forum");
        assertEquals("newsletter", PrefUtils.loadUtmCampaign().getSource());
    }
}
