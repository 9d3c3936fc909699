/*
 * Wraps a ready-made JSON string as an OkHttp request body with the application/json media type.
 */
package com.pelnenix.android.easycoach.data;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RawJsonRequest {

    private RawJsonRequest() {}

    public static RequestBody create(String json) {
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

}
