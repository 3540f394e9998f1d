package com.mob;

/** Stand-in for MobSDK (not served): result of an operation. */
public abstract class OperationCallback<T> {

    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}
