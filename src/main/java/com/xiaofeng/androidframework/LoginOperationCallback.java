/*
 * Operation callback for LoginActivity whose completion and failure handlers both return without
 * acting, so the result is ignored.
 */
package com.xiaofeng.androidframework;

import com.mob.OperationCallback;

class LoginOperationCallback extends OperationCallback<Void> {
    LoginOperationCallback(LoginActivity outerThis) {

        this.outerThis = outerThis;
    }

    final LoginActivity outerThis;

    @Override
    public void onComplete(Void data) {
    }

    @Override
    public void onFailure(Throwable t) {

    }
}
