/*
 * Keeps up to a fixed number of reusable objects in an array used as a stack, with every access
 * guarded by one lock so threads can share it.
 */
package com.ixrodor.meeting.utils;

import android.util.Log;

/**
 * 同步对象池
 *
 * @param <T> 类名
 */
public class SynchronizedPool<T> {
    private final Object lock = new Object();

    private final Object[] pool;

    /**
     * Slots below poolSize hold pooled objects; slots at and above it are null.
     */
    private int poolSize;

    /**
     * Creates a new instance.
     *
     * @param maxPoolSize 对象池的最大大小
     */
    public SynchronizedPool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        pool = new Object[maxPoolSize];
    }

    private boolean isInPool(T instance) {
        for (int i = 0; i < poolSize; i++) {
            // Identity comparison, so an equal but distinct object can still be pooled.
            if (pool[i] == instance) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public T acquire() {
        synchronized (lock) {
            if (poolSize > 0) {
                final int lastPooledIndex = poolSize - 1;
                T instance = (T) pool[lastPooledIndex];
                pool[lastPooledIndex] = null;
                poolSize--;
                return instance;
            }
            return null;
        }
    }

    public boolean release(T instance) {
        synchronized (lock) {
            if (isInPool(instance)) {
                Log.w("SynchronizedPool", "Already in the pool!");
                return false;
            }
            // When the pool is full the object is not kept and false is returned.
            if (poolSize < pool.length) {
                pool[poolSize] = instance;
                poolSize++;
                return true;
            }
            return false;
        }
    }
}
