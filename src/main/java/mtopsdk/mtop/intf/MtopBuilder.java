/*
 * Turns a ready MtopRequest or a data object into the request and collects send settings in one
 * MtopNetworkProp through chained setters. Sending hands both to a new MtopProxy: syncRequest
 * returns its answer on the caller's thread, and asyncRequest runs it on a worker.
 */
package mtopsdk.mtop.intf;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import mtopsdk.mtop.MtopProxy;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One API call to make: its request, how it is sent, and who hears an async answer. A data object
 * becomes the request by its instance fields (also inherited ones, not static or transient):
 * {@code API_NAME} and {@code VERSION} name the API, every other non-null field goes into the data
 * JSON under its name.
 */
public class MtopBuilder {

    private static final String API_NAME_FIELD = "API_NAME";
    private static final String VERSION_FIELD = "VERSION";

    protected MtopRequest request;
    protected MtopNetworkProp mtopProp = new MtopNetworkProp();
    protected MtopListener listener;

    public MtopBuilder(IMTOPDataObject requestData, String ttid) {
        this(toMtopRequest(requestData), ttid);
    }

    public MtopBuilder(MtopRequest request, String ttid) {
        // Keeps the caller's request object itself, so later changes to that object are seen by
        // calls sent afterwards.
        this.request = request;
        this.mtopProp.ttid = ttid;
    }

    /**
     * requestData must not be null. For example, API_NAME "mtop.a", VERSION "1.0", itemId 5L and a
     * null note give name mtop.a, version 1.0 and data {"itemId":5}.
     */
    private static MtopRequest toMtopRequest(IMTOPDataObject requestData) {
        MtopRequest request = new MtopRequest();
        JSONObject data = new JSONObject();
        try {
            // Walks from the object's own class up to, but not including, Object, so subclass
            // fields are seen before inherited ones.
            for (Class<?> type = requestData.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Synthetic fields, such as an inner class's link to its outer instance, are
                    // not request data.
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(requestData);
                    if (value == null) {
                        continue;
                    }
                    if (API_NAME_FIELD.equals(field.getName())) {
                        request.setApiName(String.valueOf(value));
                    } else if (VERSION_FIELD.equals(field.getName())) {
                        request.setVersion(String.valueOf(value));
                    } else if (!data.has(field.getName())) {
                        data.put(field.getName(), value);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        } catch (JSONException e) {
            // put throws for a NaN or infinite number field; both kinds of failure surface as
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        request.setData(data.toString());
        return request;
    }

    /** Adds request headers. */
    public MtopBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            // Headers add up across calls; a repeated name takes the later value.
            mtopProp.requestHeaders.putAll(headers);
        }
        return this;
    }

    /** The listener an async call's answer goes to. */
    public MtopBuilder addListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    public MtopBuilder setConnectionTimeoutMilliSecond(int timeout) {
        mtopProp.connTimeout = timeout;
        return this;
    }

    /** Sends the call on the calling thread and waits for the answer. */
    public MtopResponse syncRequest() {
        return new MtopProxy(request, mtopProp).syncApiCall();
    }

    /** Sends the call on the SDK's worker thread; the answer goes to the listener there. */
    public ApiID asyncRequest() {
        final MtopProxy proxy = new MtopProxy(request, mtopProp);
        // The listener is captured now, so calling addListener after sending does not affect this
        // call.
        final MtopListener callListener = listener;
        MtopSDKThreadPoolExecutorFactory.submit(new Runnable() {
            @Override
            public void run() {
                MtopResponse response = proxy.syncApiCall();
                if (callListener != null) {
                    // Runs on the worker thread with a null context; with no listener, the answer
                    // is dropped.
                    callListener.onFinished(new MtopFinishEvent(response), null);
                }
            }
        });
        // The returned ApiID has no fields and is not linked to the task.
        return new ApiID();
    }
}
