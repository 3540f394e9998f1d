/*
 * Declares the SDK lifecycle calls (start with client credentials, version query, release) plus
 * changing the credentials and setting the server address and port, which takes a
 * SetServerCallback.
 */
package com.drabefen.base.sdk;

import android.app.Application;
import com.drabefen.sdk.callback.SetServerCallback;

/**
 * Calls of the SDK layer, implemented by SdkInitImpl.
 */
public interface ISdkInitInterface {

    void initSdK(Application application,String clientID,String clientSecret);

    String getSdKVersion();

    void releaseSdK();

    void setClientIdInfo(String clientID, String clientSecret);

    void setServer(String serverAddress, int serverPort,SetServerCallback callback);
}
