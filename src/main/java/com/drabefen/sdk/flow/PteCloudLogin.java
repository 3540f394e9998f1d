/*
 * Runs a login through LoginConfState and reports the outcome to an optional OnLoginCallback on
 * the main thread. Each login call writes the credentials and flags into the cached LoginParam,
 * persists it, arms a 10-second timeout, and then starts loginServer. Success and failure
 * callbacks from LoginConfState cancel the timeout before reporting. If the timeout fires first,
 * it cancels the login and reports its own failure code. release ends the object's use.
 */
package com.drabefen.sdk.flow;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.LoginConfState;

public class PteCloudLogin implements LoginConfState.LoginConfStateCallback {
    private final static String  TAG = "PteCloudLogin";
    /**
     * The timeout in milliseconds: 10 * 1000 = 10000.
     */
    private final static long    TIMEOUT = 10 * 1000;

    public interface OnLoginCallback {
        /**
         * public cloud need update.
         */
        void onNeedUpdate(boolean bForceUpd, String sInfo, String[] urlArray);

        /**
         * public cloud login success.
         */
        void onLoginSuccess();

        /**
         * public cloud login failed.
         * @param anErrorCode login error code.
         */
        void onLoginFailed(int anErrorCode);
    }

    /**
     * May be null or replaced at any time, so every delivery reads it again just before use.
     */
    private OnLoginCallback mmLoginCallback;

    private LoginConfState mmLoginConfState;

    /**
     * Both handlers post to the main looper, so timeout and result deliveries run on the main
     * thread in posting order.
     */
    private volatile Handler timeoutHandler;
    private volatile Handler uiHandler;

    private Runnable loginTimeout = new Runnable() {
        @Override
        public void run() {
            //login timeout.
            LoginConfState loginConfState = mmLoginConfState;
            if (loginConfState != null) {
                loginConfState.cancelLogin();
            }
            // The timeout already runs on the main thread, so it calls the callback directly
            // instead of posting.
            if (mmLoginCallback != null) {
                //there is no login timeout error code.
                mmLoginCallback.onLoginFailed(666);
            }
        }
    };

    private LoginParam mmLoginParam;

    public PteCloudLogin() {
        // Holds the cache's LoginParam object; login mutates it and then writes it back.
        mmLoginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        mmLoginConfState = new LoginConfState();
        // Registers this object to receive LoginConfState's success and failure results.
        mmLoginConfState.setCallback(this);

        timeoutHandler = new Handler(Looper.getMainLooper());
        uiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Clears only the saved user name and password, then persists; all other cached login fields
     * stay as they were.
     */
    public static void logout() {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.strLastUserName = null;
        loginParam.strUserPassword = null;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    /**
     * Saves credentials and the same login flags that login sets, but starts no login. A null or
     * empty name or password throws NullPointerException.
     */
    public static void saveLoginInfo(String aUserName,String aUserPassword) {
        if (TextUtils.isEmpty(aUserName) || TextUtils.isEmpty(aUserPassword)) {
            throw new NullPointerException("用户名/密码不能传空!");
        }
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.strLastUserName = aUserName;
        loginParam.strUserPassword = aUserPassword;
        loginParam.isLoginWithUnRegister = false;
        loginParam.isSaveUserPassword = true;
        loginParam.userLoginType = 1;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    /**
     * A null or empty name or password throws before any state changes.
     */
    public void login(String aUserName, String aUserPassword) {
        if (TextUtils.isEmpty(aUserName) || TextUtils.isEmpty(aUserPassword)) {
            throw new NullPointerException("用户名/密码不能传空!");
        }

        mmLoginParam.strLastUserName = aUserName;
        mmLoginParam.strUserPassword = aUserPassword;
        mmLoginParam.isLoginWithUnRegister = false;
        mmLoginParam.isSaveUserPassword = true;
        mmLoginParam.userLoginType = 1;
        ConfDataContainer.getInstance().setLoginInfoToCache(mmLoginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();

        //login timeout.
        timeoutHandler.removeCallbacks(loginTimeout);
        // Removing first keeps at most one pending timeout, so a repeated login call restarts the
        // full 10 seconds.
        timeoutHandler.postDelayed(loginTimeout, TIMEOUT);

        // Started last, so the credentials are persisted and the timeout is armed before any
        // result can arrive.
        mmLoginConfState.loginServer();
    }


    /**
     * Retries with the cached credentials. It returns false and does nothing if either the saved
     * name or the password is empty, for example after logout().
     */
    public boolean login() {
        boolean bRet = false;

        if (!TextUtils.isEmpty(mmLoginParam.strLastUserName) && !
                TextUtils.isEmpty(mmLoginParam.strUserPassword)) {
            Log.i(TAG, "login()");

            mmLoginParam.isLoginWithUnRegister = false;
            mmLoginParam.isSaveUserPassword = true;
            mmLoginParam.userLoginType = 1;
            ConfDataContainer.getInstance().setLoginInfoToCache(mmLoginParam);
            ConfDataContainer.getInstance().saveLoginParamFromCache();

            //login timeout.
            timeoutHandler.removeCallbacks(loginTimeout);
            timeoutHandler.postDelayed(loginTimeout, TIMEOUT);

            mmLoginConfState.loginServer();
            bRet = true;
        }

        return bRet;
    }

    @Override
    public void onLoginConfStateFailed(int anErrorCode) {
        // Cancelled before reporting, so a failure is not followed by the timeout's own failure
        // report.
        timeoutHandler.removeCallbacks(loginTimeout);
        if (mmLoginCallback != null) {
            // The field is read again inside the posted task, so a release() or a null callback
            // set in between suppresses delivery.
            uiHandler.post(() -> {
                OnLoginCallback callback = mmLoginCallback;
                if (callback != null) {
                    callback.onLoginFailed(anErrorCode);
                }
            });
        }
    }

    @Override
    public void onLoginConfStateSucceeded() {
        Log.i(TAG, "onLoginConfStateSucceeded");
        timeoutHandler.removeCallbacks(loginTimeout);
        if (mmLoginCallback != null) {
            uiHandler.post(() -> {
                OnLoginCallback callback = mmLoginCallback;
                if (callback != null) {
                    callback.onLoginSuccess();
                }
            });
        }
    }

     /**
      * Reports session-creation failure as code 101 through the same path as the other failures.
      */
     public void onSessionCreateFailed() {
         Log.i(TAG, "OnSessionCreateFailed");
        timeoutHandler.removeCallbacks(loginTimeout);
        if (mmLoginCallback != null) {
            uiHandler.post(() -> {
                OnLoginCallback callback = mmLoginCallback;
                if (callback != null) {
                    callback.onLoginFailed(101);
                }
            });
        }
    }

    /**
     * A timeout still pending after this call finds both fields null and reports nothing. Calling
     * either login after this throws NullPointerException because mmLoginParam is null.
     */
    public void release() {
        if (mmLoginParam != null) {
            mmLoginParam = null;
        }

        if (mmLoginCallback != null) {
            mmLoginCallback = null;
        }

        if (mmLoginConfState != null) {
            mmLoginConfState.cancelLogin();
            mmLoginConfState.release();
            mmLoginConfState = null;
        }
    }

    /**
     * Returns this for chaining. It can be set after login starts, because results read the field
     * when they are delivered.
     */
    public PteCloudLogin setLoginCallback(OnLoginCallback aCallback) {
        mmLoginCallback = aCallback;
        return this;
    }

}
