package com.androidnetworking;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

/**
 * Stand-in for the Fast Android Networking library (not served by a registry): the calls the app
 * makes, get(url).setPriority(..).build().getAsJSONObject(listener), handed on to a Volley queue.
 * Replies come on the main thread, a failure or a body that is not a JSON object as onError.
 */
public final class AndroidNetworking {
    private static RequestQueue queue;

    private AndroidNetworking() {
    }

    /** Called once by the application before any request. */
    public static void initialize(Context context) {
        queue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack());
    }

    public static GetRequestBuilder get(String url) {
        return new GetRequestBuilder(url);
    }

    public static final class GetRequestBuilder {
        private final String url;

        GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url);
        }
    }

    public static final class ANRequest {
        private final String url;

        ANRequest(String url) {
            this.url = url;
        }

        public void getAsJSONObject(final JSONObjectRequestListener listener) {
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            listener.onResponse(response);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            listener.onError(new ANError(error));
                        }
                    });
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
            queue.add(request);
        }
    }
}
