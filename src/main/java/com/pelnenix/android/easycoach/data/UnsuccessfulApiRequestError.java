/*
 * Unchecked error for a failed API call. Its message holds either the club api id or the request
 * URL, followed by either the JSON of the response and request or a status code.
 */
package com.pelnenix.android.easycoach.data;

import com.google.gson.GsonBuilder;

public class UnsuccessfulApiRequestError extends RuntimeException{

    public UnsuccessfulApiRequestError(long clubApiId, APIHelper response, Object request){
        // Only @Expose fields of the response and request appear in the message.
        super(" club_api_id: " + clubApiId
                + " result: " + new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(response)
                + " json: " + new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(request));
    }

    public UnsuccessfulApiRequestError(String requestUrl, APIHelper response, Object requestData){
        super(" request_url: " + requestUrl
                + " result: " + new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(response)
                + " json: " + new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(requestData));
    }

    public UnsuccessfulApiRequestError(String requestUrl, int statusCode) {
        super(" request_url: " + requestUrl + " error code: " + statusCode);
    }

    @Override
    public String getMessage(){
        // Prepends the class and method of stack frame 1, which is the caller of the method that
        // created the error, since frame 0 is the creating method itself.
        return " method: " + getStackTrace()[1].getClassName() + "." + getStackTrace()[1].getMethodName() + super.getMessage();
    }
}
