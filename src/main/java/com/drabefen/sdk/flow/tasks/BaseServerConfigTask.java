/*
 * Base class for workflow tasks that make server requests. It wires each task to itself as worker
 * and cancel listener and keeps the progress and result listeners. It creates one NetRepository
 * per task only when first needed. It also gathers RxJava subscriptions so that cancelling clears
 * them all at once.
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.NetRepository;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseServerConfigTask extends Task implements Task.Worker, Task.OnCancelListener {

    /**
     * Subclasses add each subscription here in onSubscribe; clear disposes them all and leaves the
     * set usable.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    protected FlowListener flowListener;

    protected FlowResultListener flowResultListener;

    protected NetRepository repository;

    /**
     * @param flowListener       流程进度回调
     * @param flowResultListener 流程结果回调
     * @param name               task标识
     * @param isForeground       是否是前台进程
     */
    public BaseServerConfigTask(FlowListener flowListener, FlowResultListener flowResultListener, String name, boolean isForeground) {
        super(name, isForeground, null, null);
        // Because the task is its own worker and cancel listener, subclasses only need to
        // implement doWork.
        worker = this;
        onCancelListener = this;
        this.flowListener = flowListener;
        this.flowResultListener = flowResultListener;
    }

    protected NetRepository getRepository() {
        if (repository == null) {
            repository = new NetRepository();
        }
        return repository;
    }

    @Override
    public void onCancel() {
        compositeDisposable.clear();
    }
}
