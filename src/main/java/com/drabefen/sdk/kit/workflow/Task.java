package com.drabefen.sdk.kit.workflow;

import java.util.HashMap;
import java.util.Map;

/**
 * One step of a Procedure. Its worker does the work and ends it with complete(), complete(output)
 * or failed(). A foreground task runs on the Procedure's main thread, a background one on its own
 * thread. inputParam holds the Procedure's start parameters and what the tasks before it passed on.
 */
public class Task {

    /** Does the work of a task. */
    public interface Worker {
        void doWork(Task task);
    }

    /** Told when the task is cancelled. */
    public interface OnCancelListener {
        void onCancel();
    }

    private final String name;
    private final boolean isForeground;
    protected Worker worker;
    protected OnCancelListener onCancelListener;
    protected Map<String, Object> inputParam = new HashMap<>();
    private final Map<String, Object> addedParam = new HashMap<>();

    private volatile boolean canceled;
    private volatile boolean finished;
    private Object output;
    private Procedure procedure;

    public Task(String name, boolean isForeground, Worker worker) {
        this(name, isForeground, worker, null);
    }

    public Task(String name, boolean isForeground, Worker worker, OnCancelListener onCancelListener) {
        this.name = name;
        this.isForeground = isForeground;
        this.worker = worker;
        this.onCancelListener = onCancelListener;
    }

    public String getName() {
        return name;
    }

    public boolean isForeground() {
        return isForeground;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void addInputParam(String key, Object value) {
        addedParam.put(key, value);
        inputParam.put(key, value);
    }

    Object getOutput() {
        return output;
    }

    Map<String, Object> getInputParam() {
        return inputParam;
    }

    /**
     * Called by the Procedure before the task runs.
     */
    void prepare(Procedure procedure) {
        this.procedure = procedure;
        inputParam.clear();
        inputParam.putAll(addedParam);
        canceled = false;
        finished = false;
        output = null;
    }

    void run() {
        if (canceled) {
            return;
        }
        if (worker == null) {
            complete();
            return;
        }
        worker.doWork(this);
    }

    public void progress(int progress, String msg) {
        Procedure p = procedure;
        if (p != null && !canceled) {
            p.onTaskProgress(this, progress, msg);
        }
    }

    public void complete() {
        complete(null);
    }

    /**
     * Ends the task with an output; the tasks after it find it in their inputParam under this
     * task's name.
     */
    public void complete(Object output) {
        if (finished || canceled) {
            return;
        }
        finished = true;
        this.output = output;
        Procedure p = procedure;
        if (p != null) {
            p.onTaskCompleted(this);
        }
    }

    public void failed() {
        if (finished || canceled) {
            return;
        }
        finished = true;
        Procedure p = procedure;
        if (p != null) {
            p.onTaskFailed(this);
        }
    }

    public void cancel() {
        if (canceled) {
            return;
        }
        canceled = true;
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }
}
