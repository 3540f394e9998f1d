/*
 * Adapts Volley's response and error listeners: implementers write onSuccess or onError, and the
 * default methods forward Volley's calls to them.
 */
package lib.http.core;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley listeners under the names the screens implement: onSuccess / onError.
 */
public interface RequestCallback {

    interface SuccessCallback<T> extends Response.Listener<T> {
        void onSuccess(T response);

        @Override
        default void onResponse(T response) {
            onSuccess(response);
        }
    }

    interface ErrorCallback extends Response.ErrorListener {
        void onError(VolleyError error);

        @Override
        default void onErrorResponse(VolleyError error) {
            onError(error);
        }
    }
}
