/*
 * Runs the added procedures in list order by chaining their completion callbacks: each procedure's
 * onCompleted starts the next one, and the caller's listener gets onCompleted only after the last.
 * Progress, block and failure events of the running procedure pass straight to the caller's
 * listener. After onFailed or onCancel no later procedure is started.
 */
package com.drabefen.sdk.kit.workflow;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs procedures one after the other; a failure or cancel stops the rest.
 */
public class WorkFlow {

    private final List<Procedure> procedures = new ArrayList<>();

    public void addProcedure(Procedure procedure) {
        procedures.add(procedure);
    }

    public void start(OnProcedureListener listener) {
        startAt(0, listener);
    }

    /**
     * With no procedures, start reports onCompleted at once. With two, startAt(0) runs the first,
     * its onCompleted calls startAt(1), the second's onCompleted calls startAt(2), which is past
     * the end and reports completion.
     */
    private void startAt(int index, OnProcedureListener listener) {
        if (index >= procedures.size()) {
            listener.onCompleted();
            return;
        }
        procedures.get(index).start(new OnProcedureListener() {
            @Override
            public void onProgress(Task task, int progress, String msg) {
                listener.onProgress(task, progress, msg);
            }

            @Override
            public void onBlockCompleted(Task task) {
                listener.onBlockCompleted(task);
            }

            @Override
            public void onBlockFailed(Task task) {
                listener.onBlockFailed(task);
            }

            @Override
            public void onCompleted() {
                // Each wrapper keeps its own index, so it knows which procedure follows it.
                startAt(index + 1, listener);
            }

            @Override
            public void onFailed(Task task) {
                listener.onFailed(task);
            }

            @Override
            public void onCancel(int failedIndex, String taskName) {
                listener.onCancel(failedIndex, taskName);
            }
        });
    }
}
