/*
 * Runs Retrofit calls synchronously and turns every failure into a null result, and wraps the
 * local DAO lookups and saves that the sync services share. A failed HTTP status, an API body
 * reporting failure, a parse problem or an I/O error is logged and yields null. Callers must
 * therefore handle a null body.
 */
package com.pelnenix.android.easycoach.api;

import android.util.Log;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.pelnenix.android.easycoach.data.APIHelper;
import com.pelnenix.android.easycoach.data.LastUpdate;
import com.pelnenix.android.easycoach.data.UnsuccessfulApiRequestError;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.db.daos.LastUpdateDAO;
import com.pelnenix.android.easycoach.utils.LogUtils;

import java.io.IOException;

import okhttp3.Request;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Response;

public class SyncUtils {

    public static long loadClubApiId(long clubId) {
        return new ClubDAO().loadApiId(clubId);
    }

    public static void saveLastUpdate(LastUpdate lastUpdate) {
        new LastUpdateDAO().save(lastUpdate);
    }

    /**
     * Same as the two-argument form with the API body failure check turned on.
     */
    public static <V> V executeApiCall(Call<V> call) {
        return executeApiCall(call, true);
    }

    /**
     * Blocks the calling thread on call.execute(), so this must not run on the main thread. A
     * non-2xx status, or an APIHelper body whose wasSuccessful() is false, is thrown as
     * UnsuccessfulApiRequestError and caught below, so that case also ends in null.
     */
    public static <V> V executeApiCall(Call<V> call, boolean shouldLogUnsuccessfulApiRequests) {
        try {
            Response<V> response = call.execute();
            V responseBody;

            if (response.isSuccessful()) {
                responseBody = response.body();

                String url = response.raw().request().url().url().toString();
                if (url.contains("overallSummary")) {
                    Log.d("AYYA", responseBody.toString());

                }
                Log.d("URLSSSS", response.raw().request().method() + " URL >>>> " + url);

            } else {
                // For example, a 404 reply becomes an error carrying the request URL and code 404.
                // The catch block below reports it, and the method then returns null.
                throw new UnsuccessfulApiRequestError(call.request().url().toString(), response.code());
            }

            // The second check only runs when the flag is true. With the flag false, an APIHelper
            // body that reports failure is returned to the caller unchanged.
            if (shouldLogUnsuccessfulApiRequests && responseBody instanceof APIHelper) {
                if (!((APIHelper) responseBody).wasSuccessful()) {
                    throw new UnsuccessfulApiRequestError(call.request().url().toString(), (APIHelper) responseBody, bodyToString(call.request()));
                }
            }
            return responseBody;

        } catch (UnsuccessfulApiRequestError e) {
            Log.e("executeApiCall", "UnsuccessfulApiRequestError " + e);
            LogUtils.onError(e);
        } catch (JsonParseException | MalformedJsonException | IllegalStateException | NullPointerException e) {
            Log.e("executeApiCall", "JsonParseException " + e);
            LogUtils.onError(call.request().url().toString(), e);
        } catch (IOException e) {
            Log.e("executeApiCall", "IOException " + e);
        }
        // Reached after any caught exception. IOExceptions are only written to the log and not
        // passed to LogUtils.
        return null;
    }

    /**
     * Serialises the request body into an okio Buffer and reads it as UTF-8 for the error report.
     * Any exception, including one from a request with no body, returns the fallback text instead.
     */
    private static String bodyToString(final Request request) {

        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final Exception e) {
            return "Request body is empty";
        }
    }
}
