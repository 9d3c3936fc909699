/*
 * Sends the stored delete requests to the server and removes them locally once a response comes
 * back. Requests are sorted by how many number runs their endpoint holds. Requests with one run
 * are batched per endpoint through uploadDeleteRequest. Requests with two runs are grouped by
 * parent path and object id, turned into a JSON body with nested field keys, and posted raw. Local
 * rows are deleted whenever a response arrives, even an unsuccessful one, which is then logged.
 */
package com.pelnenix.android.easycoach.api.services;

import android.content.Context;

import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.data.APIHelper;
import com.pelnenix.android.easycoach.data.DeleteRequest;
import com.pelnenix.android.easycoach.data.RawJsonRequest;
import com.pelnenix.android.easycoach.data.UnsuccessfulApiRequestError;
import com.pelnenix.android.easycoach.db.daos.DeleteRequestDAO;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteService {

    /**
     * Default uploading of delete requests
     */
    public static void uploadDeleteRequests(Context context, List<DeleteRequest> deleteRequests) {
        if (!NetworkUtils.isNetworkAvailable(context))
            return;

        // Holds the single-number requests, keyed by the full endpoint string so identical
        // endpoints go up in one call, in first-seen order.
        Map<String, List<DeleteRequest>> deleteRequestMap = new LinkedHashMap<String, List<DeleteRequest>>();
        List<String> array;
        List<DeleteRequest> deepDeletes = new ArrayList<DeleteRequest>();

        for (DeleteRequest deleteRequest : deleteRequests) {
            // Non-digits become spaces, so the list counts the number runs in the endpoint.
            // Example: /groups/3/resources/1 gives [3, 1], size 2, a deep delete; /groups/3 gives
            // size 1. An endpoint with no digits yields one empty element and is treated as
            // single. Three or more runs match neither branch and are not sent.
            array = Arrays.asList(deleteRequest.getEndpoint().replaceAll("[^0-9]+", " ").trim().split(" "));

            if (array.size() == 1) {
                if (deleteRequestMap.get(deleteRequest.getEndpoint()) == null)
                    deleteRequestMap.put(deleteRequest.getEndpoint(), new ArrayList<DeleteRequest>());

                deleteRequestMap.get(deleteRequest.getEndpoint()).add(deleteRequest);

            }
            else if (array.size() == 2) {
                deepDeletes.add(deleteRequest);
            }
        }

        // Normal delete
        for (Map.Entry<String, List<DeleteRequest>> entry : deleteRequestMap.entrySet()) {
            // Normal deletes go up before the deep ones.
            uploadDeleteRequest(context, entry.getKey(), entry.getValue());
        }

        // Special delete
        if (!deepDeletes.isEmpty())
            uploadDeepDeleteRequests(context, deepDeletes);
    }

    /**
     * Group delete requests with duplicate endpoints, such as /groups/3/resources/1
     */
    private static void uploadDeepDeleteRequests(Context context, List<DeleteRequest> deleteRequests) {
        if (!NetworkUtils.isNetworkAvailable(context))
            return;

        // Nests the requests by parent endpoint, then by the id taken from the endpoint's last
        // segment, then by the field path after ':'. Example: /groups/3/resources/1:a,b is filed
        // under /groups/3/resources, id 1, fields a,b.
        Map<String, Map<Long, Map<String, List<DeleteRequest>>>> deleteRequestMap = new LinkedHashMap<String, Map<Long, Map<String, List<DeleteRequest>>>>();
        String[] split;
        String fields;
        String endpoint;
        String parentEndpoint;
        long objectId;

        for (DeleteRequest deleteRequest : deleteRequests) {

            // The text after ':' is the comma-separated field path. Unless the split gives exactly
            // two parts, fields stays null and the group is refused later.
            split = deleteRequest.getEndpoint().split(":");

            fields = null;
            if (split.length == 2) {
                fields = split[1];
            }
            endpoint = split[0];
            // A last segment that is not a number is parsed as 0.
            objectId = Utils.parseInt(endpoint.substring(endpoint.lastIndexOf('/') + 1), 0);

            parentEndpoint = endpoint.substring(0, endpoint.lastIndexOf('/'));

            if (deleteRequestMap.get(parentEndpoint) == null)
                deleteRequestMap.put(parentEndpoint, new HashMap<Long, Map<String,List<DeleteRequest>>>());

            if (deleteRequestMap.get(parentEndpoint).get(objectId) == null)
                deleteRequestMap.get(parentEndpoint).put(objectId, new HashMap<String, List<DeleteRequest>>());

            if (deleteRequestMap.get(parentEndpoint).get(objectId).get(fields) == null)
                deleteRequestMap.get(parentEndpoint).get(objectId).put(fields, new ArrayList<DeleteRequest>());

            deleteRequestMap.get(parentEndpoint).get(objectId).get(fields).add(deleteRequest);
        }

        // Process groups by type
        for (Map.Entry<String, Map<Long, Map<String, List<DeleteRequest>>>> item : deleteRequestMap.entrySet()) {

            // One JSON array and one request list are built together per parent endpoint, so the
            // requests removed locally are exactly those placed in the body.
            JSONArray parentArray = new JSONArray();
            List<DeleteRequest> parentRequests = new ArrayList<DeleteRequest>();
            try {
                for (long parentId : item.getValue().keySet()) {

                    JSONObject parentObj = new JSONObject();
                    parentObj.put("id", parentId);

                    JSONArray array;
                    for (Map.Entry<String, List<DeleteRequest>> subItem : item.getValue().get(parentId).entrySet()) {

                        // A null field path throws, and the catch skips the whole parent endpoint,
                        // so none of its requests are sent or removed.
                        if (subItem.getKey() == null)
                            throw new JSONException("Missing fields");

                        parentRequests.addAll(subItem.getValue());
                        array = new JSONArray();
                        for (DeleteRequest request : subItem.getValue()) {
                            JSONObject delete = new JSONObject();
                            delete.put("id", request.getApiId());
                            delete.put("delete", true);
                            array.put(delete);
                        }

                        // Example: fields a,b wraps the array as {"a":{"b":[...]}} inside the
                        // object that holds the parent id.
                        insertLevels(subItem.getKey().split(","), 0, parentObj, array);
                    }

                    parentArray.put(parentObj);
                }
            }
            catch (JSONException e) {
                continue;
            }

            uploadDeepDeleteRequest(context, item.getKey(), parentRequests, parentArray.toString());
        }
    }

    /**
     * Recursive JSON builder
     */
    private static void insertLevels(String[] levels, int index, JSONObject obj, JSONArray arr) throws JSONException {

        // The last level holds the array, and each earlier level wraps the object built for the
        // next. Example: levels [a,b] give obj.a = {b: arr}.
        if (index == levels.length-1) {
            obj.put(levels[index], arr);
            return;
        }
        JSONObject subObj = new JSONObject();
        insertLevels(levels, index+1, subObj, arr);
        obj.put(levels[index], subObj);
    }

    /**
     * Upload delete requests by parent ID and endpoint
     */
    private static void uploadDeepDeleteRequest(Context context, String endpoint, List<DeleteRequest> deleteRequests, String data) {

        boolean wasTransaction = false;
        try {
            APIHelper api = SyncUtils.executeApiCall(API.post().delete(endpoint, RawJsonRequest.create(data)), false);
            if (api != null) {
                DeleteRequestDAO deleteRequestDAO = new DeleteRequestDAO();
                wasTransaction = Database.begin();

                // Each request that was sent is deleted locally once any response came back. This
                // happens before the success check, so an unsuccessful reply is logged but its
                // requests are not kept.
                for (DeleteRequest deleteRequest : deleteRequests)
                    deleteRequestDAO.delete(deleteRequest.getId());

                Database.success();

                if (!api.wasSuccessful()) {
                    throw new UnsuccessfulApiRequestError(endpoint, api, data);
                }
            }

        }
        catch (NullPointerException e) {
            // Caught API call exception
        }
        catch (UnsuccessfulApiRequestError e) {
            LogUtils.onError(e);
        }
        finally {
            Database.end(wasTransaction);
        }
    }

    /**
     * Upload delete requests by endpoint
     */
    public static APIHelper uploadDeleteRequest(Context context, String endpoint, List<DeleteRequest> deleteRequests) {
        if (!NetworkUtils.isNetworkAvailable(context))
            return null;

        boolean wasTransaction = false;
        try {
            APIHelper api = SyncUtils.executeApiCall(API.post().delete(endpoint, deleteRequests), false);
            if (api != null) {
                DeleteRequestDAO deleteRequestDAO = new DeleteRequestDAO();
                wasTransaction = Database.begin();
                // Stored requests are removed by endpoint string rather than by id, inside their
                // own transaction.
                deleteRequestDAO.delete(endpoint);
                Database.success();

                // A forbidden reply is returned as is without being logged. Other failures are
                // logged and the method returns null.
                if (!api.isForbidden() && !api.wasSuccessful()) {
                    throw new UnsuccessfulApiRequestError(endpoint, api, deleteRequests);
                }
                return api;
            }

        }
        catch (NullPointerException e) {
            // Caught API call exception
        }
        catch (UnsuccessfulApiRequestError e) {
            LogUtils.onError(e);
        }
        finally {
            Database.end(wasTransaction);
        }
        return null;
    }

}
