package app.net;

/**
 * Result of a NetManager request. NetManager reports failures through onError2, which by
 * default hands them to onFailure.
 */
public interface ResultCallback {

    // response: the parsed object (or the reply text); tag: the tag given with the request
    void onSuccess(Object response, String tag);

    default void onError2(String errMsg) {
        onFailure(errMsg);
    }

    default void onFailure(String errorInfo) {
    }
}
