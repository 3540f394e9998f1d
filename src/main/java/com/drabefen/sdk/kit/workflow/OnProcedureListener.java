package com.drabefen.sdk.kit.workflow;

/**
 * Events of a running Procedure or WorkFlow; every event is optional.
 */
public interface OnProcedureListener {

    /** A task reported progress. */
    default void onProgress(Task task, int progress, String msg) {
    }

    /** A task completed. */
    default void onBlockCompleted(Task task) {
    }

    /** A task failed; onFailed follows. */
    default void onBlockFailed(Task task) {
    }

    /** Every task completed. */
    default void onCompleted() {
    }

    /** The run stopped because this task failed. */
    default void onFailed(Task task) {
    }

    /** The run was cancelled. */
    default void onCancel(int failedIndex, String taskName) {
    }
}
