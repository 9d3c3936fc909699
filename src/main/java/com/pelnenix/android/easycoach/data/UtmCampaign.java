/*
 * Holds a UTM source and campaign pair that Gson writes as utm_source and utm_campaign, and both
 * fields survive serializers that exclude unannotated fields.
 */
package com.pelnenix.android.easycoach.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UtmCampaign {

    @Expose
    @SerializedName(value = "utm_source")
    private String source;

    @Expose
    @SerializedName(value = "utm_campaign")
    private String campaign;

    public UtmCampaign(String source, String campaign){
        this.source = source;
        this.campaign = campaign;
    }

    public String getSource() {
        return source;
    }

    public String getCampaign() {
        return campaign;
    }
}
