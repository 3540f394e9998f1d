/*
 * Holds one process-wide StringBuilder behind an eagerly created singleton. getCurrent always
 * returns the same instance, and setStringBuilder swaps the builder that every caller sees.
 */
package com.xiaofeng.entity;

public class StringPool {

    private static StringPool stringPool = new StringPool();

    /**
     * Content persists between callers, so anyone reusing the builder must clear it first, for
     * example with setLength(0).
     */
    private StringBuilder stringBuilder;


    private StringPool() {
        this.stringBuilder = new StringBuilder();
    }

    public static StringPool getCurrent() {
        return stringPool;
    }

    public StringBuilder getStringBuilder() {
        return stringBuilder;
    }

    public void setStringBuilder(StringBuilder stringBuilder) {
        this.stringBuilder = stringBuilder;
    }
}
