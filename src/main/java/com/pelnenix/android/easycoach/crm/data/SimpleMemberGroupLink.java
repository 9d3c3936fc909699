/*
 * Payload that carries a local id and an API id. The nested subclass adds an exposed "delete"
 * field that is always true, so Gson serializes it as a removal of the same link.
 */
package com.pelnenix.android.easycoach.crm.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.data.APIObject;

public class SimpleMemberGroupLink extends APIObject {

    public SimpleMemberGroupLink(long localId, long apiId) {
        super(localId, apiId);
    }

    public static class SimpleRemoveMemberGroupLink extends SimpleMemberGroupLink {

        @Expose
        @SerializedName("delete")
        private final boolean delete;

        /**
         * delete is final and set only here. The outer class has no delete key at all.
         */
        public SimpleRemoveMemberGroupLink(long localId, long apiId) {
            super(localId, apiId);
            this.delete = true;
        }
    }
}
