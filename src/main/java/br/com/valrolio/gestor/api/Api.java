/*
 * Sends HTTP requests through the shared Volley queue and reports each outcome to the one
 * ApiCallback given at construction. post sends a JSON body and get reads a plain string, and both
 * add a bearer header when a token is given. Successes reach responseListener with the body text
 * and the endpoint. Failures reach erroListener with only a message, so a caller that runs several
 * requests can tell only successes apart by endpoint.
 */
package br.com.valrolio.gestor.api;

import android.util.Log;

import br.com.valrolio.gestor.aplication.MyApplication;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Api {

    public static final String TAG = "API";

    /**
     * Gets every response and error for requests started by this instance, delivered on Volley's
     * delivery thread (the main thread by default).
     */
    private ApiCallback apiCallback;

    public Api(ApiCallback apiCallback) {
        this.apiCallback = apiCallback;
    }

    public void post(String endPoint, String token, JSONObject data) {

        // JsonObjectRequest parses the reply, so a success body that is not a JSON object goes to
        // errorListener instead.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, endPoint, data, responseListener(endPoint), errorListener(endPoint)) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                // With a null token the map stays empty and no Authorization header is sent.
                if (token != null) {
                    headers.put("Authorization", "Bearer " + token);
                }

                return headers;
            }
        };


        // data is logged here, so it must not be null.
        Log.d("POST " + endPoint, data.toString());
        MyApplication.getQueue().add(jsonRequest);
    }

    public void get(String endPoint, String token) {
        // StringRequest passes the raw body on, so GET replies need not be JSON.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, endPoint, responseMessage(endPoint), errorListener(endPoint)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                if (token != null) {
                    headers.put("Authorization", "Bearer " + token);
                }
                return headers;
            }
        };
        MyApplication.getQueue().add(stringRequest);
    }

    private Response.Listener<String> responseMessage(final String request) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("RESPONSE api/" + request, response);
                apiCallback.responseListener(response, request);
            }
        };
    }

    private Response.Listener<JSONObject> responseListener(final String request) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("RESPONSE api/" + request, response.toString());
                apiCallback.responseListener(response.toString(), request);
            }
        };
    }

    private Response.ErrorListener errorListener(final String request) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String err = "Erro RESPONSE api: " + request;
                try {
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        // When the server replied with a body, its text replaces the fallback
                        // message.
                        err = new String(error.networkResponse.data, "UTF-8");
                        Log.i("RESPONSE api/" + request, err);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Log.e(TAG, "onErrorResponse: ", e);
                } finally {
                    // Because it sits in finally, erroListener runs once even when decoding
                    // throws.
                    apiCallback.erroListener(err);
                }
            }
        };
    }

}
