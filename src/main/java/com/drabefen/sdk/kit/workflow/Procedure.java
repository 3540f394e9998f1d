/*
 * Runs tasks as a dependency graph. addTask records each task with the tasks it waits for. start
 * resets state, prepares every task, then launches those with no unfinished predecessor. Each
 * completion is recorded and launches newly ready tasks, until all are done and onCompleted is
 * posted. finish, the first failure or a cancel clears running, after which later completions,
 * failures and launches are ignored. Every listener call is posted to the main looper. Foreground
 * tasks run on the main thread; each other task runs on a new thread.
 */
package com.drabefen.sdk.kit.workflow;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A graph of tasks: each task starts once every task it was added after has completed. The first
 * failure stops the run. Listener events are delivered on the main thread.
 */
public class Procedure {

    /** Each task with the tasks it waits for, in the order added. */
    private final Map<Task, List<Task>> graph = new LinkedHashMap<>();
    /**
     * Tasks that reported completion in this run; cleared by start and compared with graph size to
     * detect the end.
     */
    private final List<Task> done = new ArrayList<>();
    /**
     * Tasks already launched in this run, so startReadyTasks never launches one twice.
     */
    private final List<Task> started = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Start parameters, copied so later changes by the caller are not seen; merged into each ready
     * task's input.
     */
    private Map<String, Object> params = new HashMap<>();
    private OnProcedureListener listener;
    /**
     * True from start until finish, failure or cancel; read and written under the instance lock.
     */
    private boolean running;

    public Procedure addTask(Task task) {
        // Re-adding a known task keeps its existing predecessor list.
        if (!graph.containsKey(task)) {
            graph.put(task, new ArrayList<>());
        }
        return this;
    }

    public Procedure addTask(Task before, Task task) {
        return addTask(new Task[]{before}, task);
    }

    public Procedure addTask(Task[] before, Task task) {
        addTask(task);
        for (Task b : before) {
            // Predecessors are registered as tasks too, so they run even if never added on their
            // own.
            addTask(b);
            // Skips duplicates and self-dependencies; a task waiting on itself could never become
            // ready, because it is not done before it starts.
            if (b != task && !graph.get(task).contains(b)) {
                graph.get(task).add(b);
            }
        }
        return this;
    }

    public void start(OnProcedureListener listener) {
        start(listener, null);
    }

    public synchronized void start(OnProcedureListener listener, Map<String, Object> params) {
        this.listener = listener;
        this.params = params == null ? new HashMap<>() : new HashMap<>(params);
        done.clear();
        started.clear();
        running = true;
        for (Task task : graph.keySet()) {
            task.prepare(this);
        }
        // With no tasks the run ends at once, and onCompleted is still posted.
        if (graph.isEmpty()) {
            finish();
            return;
        }
        startReadyTasks();
    }

    /**
     * Cancels the running tasks and reports onCancel.
     */
    public void cancel(int failedIndex, String taskName) {
        List<Task> toCancel;
        synchronized (this) {
            if (!running) {
                return;
            }
            // Clearing the flag first means onCancel is posted at most once, and later task
            // callbacks are dropped.
            running = false;
            // Every task not yet completed is cancelled, including ones never started; task.cancel
            // runs outside the lock.
            toCancel = new ArrayList<>(graph.keySet());
            toCancel.removeAll(done);
        }
        for (Task task : toCancel) {
            task.cancel();
        }
        post(() -> {
            if (listener != null) {
                listener.onCancel(failedIndex, taskName);
            }
        });
    }

    void onTaskProgress(Task task, int progress, String msg) {
        post(() -> {
            if (listener != null) {
                listener.onProgress(task, progress, msg);
            }
        });
    }

    void onTaskCompleted(Task task) {
        boolean all;
        synchronized (this) {
            // Duplicate completions and those after a stop are ignored, so done never holds a task
            // twice and the size check stays exact.
            if (!running || done.contains(task)) {
                return;
            }
            done.add(task);
            // With tasks A, B and C, the third distinct completion makes done.size() 3 equal
            // graph.size() 3, so finish runs instead of a launch.
            all = done.size() == graph.size();
        }
        // Posted before finish posts onCompleted; the main looper runs posts in order, so the last
        // onBlockCompleted precedes onCompleted.
        post(() -> {
            if (listener != null) {
                listener.onBlockCompleted(task);
            }
        });
        if (all) {
            finish();
        } else {
            startReadyTasks();
        }
    }

    void onTaskFailed(Task task) {
        synchronized (this) {
            if (!running) {
                return;
            }
            // Only the first failure is reported; the cleared flag stops further launches and
            // completions.
            running = false;
        }
        post(() -> {
            if (listener != null) {
                // Both events are delivered back to back in one posted runnable.
                listener.onBlockFailed(task);
                listener.onFailed(task);
            }
        });
    }

    private void finish() {
        synchronized (this) {
            running = false;
        }
        post(() -> {
            if (listener != null) {
                listener.onCompleted();
            }
        });
    }

    /**
     * Starts each task whose predecessors have all completed, handing it the start parameters,
     * its predecessors' inputs and their outputs (keyed by task name).
     */
    private void startReadyTasks() {
        List<Task> ready = new ArrayList<>();
        synchronized (this) {
            if (!running) {
                return;
            }
            for (Map.Entry<Task, List<Task>> e : graph.entrySet()) {
                Task task = e.getKey();
                // A task is ready once every predecessor is in done, so one without predecessors
                // is ready on the first call.
                if (started.contains(task) || !done.containsAll(e.getValue())) {
                    continue;
                }
                Map<String, Object> input = task.getInputParam();
                for (Map.Entry<String, Object> p : params.entrySet()) {
                    // putIfAbsent keeps the task's own inputs. Start parameters then fill missing
                    // keys, then each predecessor's inputs in list order. So if start and a
                    // predecessor both supply key k, the start value wins.
                    input.putIfAbsent(p.getKey(), p.getValue());
                }
                for (Task before : e.getValue()) {
                    for (Map.Entry<String, Object> p : before.getInputParam().entrySet()) {
                        input.putIfAbsent(p.getKey(), p.getValue());
                    }
                    if (before.getOutput() != null) {
                        // A predecessor's output is stored under its name with put, replacing any
                        // value already under that key; a null output adds nothing.
                        input.put(before.getName(), before.getOutput());
                    }
                }
                // Marked started inside the lock, so two tasks finishing at once cannot both
                // launch the same successor.
                started.add(task);
                ready.add(task);
            }
        }
        for (Task task : ready) {
            if (task.isForeground()) {
                post(task::run);
            } else {
                // Each background task gets its own thread; a task named Fetch runs on thread
                // workflow-Fetch.
                new Thread(task::run, "workflow-" + task.getName()).start();
            }
        }
    }

    private void post(Runnable r) {
        // Every listener event passes through here, so listeners run on the main thread in posting
        // order.
        mainHandler.post(r);
    }
}
