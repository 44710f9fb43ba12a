package core.app.base.network;

/**
 * Receives a call's text: the body when isSuccessful, else the error's text.
 */
public interface ResponseCallback {

    void onResult(Object response, boolean isSuccessful);
}
