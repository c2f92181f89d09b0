// Stand-in for the Facebook SDK, which no registry here serves: there is no Graph server, so
// executeAsync answers on the main thread a moment later, as a network reply would. Without an
// open session the answer is an error (HTTP 401) and no graph object; with one, the graph object
// holds the request's parameters and a new id.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

public class Request {
    private static final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());
    private static final long REPLY_DELAY_MILLIS = 100;

    private final Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public interface Callback {
        void onCompleted(Response response);
    }

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static Request newStatusUpdateRequest(Session session, String message, Callback callback) {
        Bundle parameters = new Bundle();
        parameters.putString("message", message);
        return new Request(session, "me/feed", parameters, HttpMethod.POST, callback);
    }

    static String newId() {
        return String.valueOf(lastId.incrementAndGet());
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Response response = execute();
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        }, REPLY_DELAY_MILLIS);
    }

    private Response execute() {
        if (session == null || !session.isOpened()) {
            return new Response(null, new FacebookRequestError(401, httpMethod + " " + graphPath + ": no open session"));
        }
        try {
            JSONObject result = new JSONObject();
            for (String key : parameters.keySet()) {
                result.put(key, parameters.get(key));
            }
            result.put("id", newId());
            return new Response(new GraphObject(result), null);
        } catch (JSONException e) {
            return new Response(null, new FacebookRequestError(400, e.getMessage()));
        }
    }
}
