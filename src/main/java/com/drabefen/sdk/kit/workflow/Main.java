/*
 * Builds sample task graphs from five shared static Task instances and runs them, logging every
 * listener callback. Each task lambda logs its start, sleeps 100 ms three times and reports rising
 * progress values before calling complete(). procedure() chains all five tasks into one Procedure
 * and starts it directly. workflow() splits them into three Procedures, adds those to a WorkFlow
 * and starts that instead; main runs only workflow(). Because the tasks are static fields, both
 * builders reuse the same Task objects.
 */
package com.drabefen.sdk.kit.workflow;

public class Main {

    public static void main(String[] args) {
        workflow();
    }

    /**
     * Adds taskA and taskB alone, then adds taskC, taskD and taskE each paired with an array of
     * earlier tasks: taskA and taskB for taskC, taskB for taskD, and taskC for taskE. A single
     * listener is handed to start().
     */
    public static void procedure() {
        new Procedure()
                .addTask(taskA)
                .addTask(taskB)
                .addTask(new Task[]{taskA, taskB}, taskC)
                .addTask(new Task[]{taskB}, taskD)
                .addTask(new Task[]{taskC}, taskE)
                .start(new OnProcedureListener() {
                    @Override
                    public void onBlockCompleted(Task task) {
                        LogUtils.log("任务完成：" + task.getName());
                    }

                    @Override
                    public void onBlockFailed(Task task) {
                        LogUtils.log("任务失败：" + task.getName());
                    }

                    @Override
                    public void onCancel(final int failedIndex, String taskName) {
                        LogUtils.log("任务已取消：" + taskName);
                    }

                    @Override
                    public void onCompleted() {
                        LogUtils.log("任务已完成");
                    }

                    @Override
                    public void onFailed(Task task) {
                        LogUtils.log("任务已失败，最后一个任务是" + task.getName());
                    }

                    @Override
                    public void onProgress(Task task, int progress, String msg) {
                        LogUtils.log(task.getName() + " progress:" + progress);
                    }
                });
    }

    /**
     * Only taskA checks isCanceled() before doing any work, and only taskA passes false as the
     * second constructor argument. When it is canceled, the lambda returns without calling
     * progress() or complete().
     */
    static Task taskA = new Task("taskA", false, task -> {
        if (!task.isCanceled()) {
            LogUtils.log("正在执行任务：taskA...");
            sleep(100);
            task.progress(10, "");
            sleep(100);
            task.progress(40, "");
            sleep(100);
            // Progress for taskA goes 10, 40, then 100, and complete() follows only after the 100
            // report.
            task.progress(100, "");
            task.complete();
        }
    });

    /**
     * taskB, taskC, taskD and taskE skip the cancel check and always run their full sequence of
     * sleeps, progress reports and complete().
     */
    static Task taskB = new Task("taskB", true, task -> {
        LogUtils.log("正在执行任务：taskB...");
        sleep(100);
        task.progress(20, "");
        sleep(100);
        task.progress(80, "");
        sleep(100);
        task.progress(100, "");
        task.complete();
    });

    static Task taskC = new Task("taskC", true, task -> {
        LogUtils.log("正在执行任务：taskC...");
        sleep(100);
        task.progress(20, "");
        sleep(100);
        task.progress(80, "");
        sleep(100);
        task.progress(100, "");
        task.complete();
    });

    static Task taskD = new Task("taskD", true, task -> {
        LogUtils.log("正在执行任务：taskD...");
        sleep(100);
        task.progress(20, "");
        sleep(100);
        task.progress(40, "");
        sleep(100);
        task.progress(100, "");
        task.complete();
    });

    static Task taskE = new Task("taskE", true, task -> {
        LogUtils.log("正在执行任务：taskE...");
        sleep(100);
        task.progress(20, "");
        sleep(100);
        task.progress(40, "");
        sleep(100);
        task.progress(100, "");
        task.complete();
    });

    /**
     * Wraps Thread.sleep so the task lambdas need no checked-exception handling. An interruption
     * or other exception is logged by its message, and the calling task then carries on with its
     * next progress step.
     */
    private static void sleep(long mills) {
        try {
            Thread.sleep(mills);
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
    }

    public static void workflow() {
        WorkFlow workFlow = new WorkFlow();

        Procedure procedure1 = new Procedure()
                .addTask(taskA)
                .addTask(taskB);

        // procedure2 uses taskC twice: as its own entry and inside the array passed together with
        // taskD.
        Procedure procedure2 = new Procedure()
                .addTask(taskC)
                .addTask(new Task[]{taskC}, taskD);

        Procedure procedure3 = new Procedure()
                .addTask(taskE);

        // The procedures are added in the order 1, 2, 3. The one anonymous listener passed to
        // start() receives every callback for the whole WorkFlow.
        workFlow.addProcedure(procedure1);
        workFlow.addProcedure(procedure2);
        workFlow.addProcedure(procedure3);
        workFlow.start(new OnProcedureListener() {
                    int count = 0;

                    @Override
                    public void onBlockCompleted(Task task) {
                        LogUtils.log("任务完成：" + task.getName());
                        count++;
                    }

                    @Override
                    public void onBlockFailed(Task task) {
                        LogUtils.log("任务失败：" + task.getName());
                    }

                    @Override
                    public void onCancel(final int failedIndex, String taskName) {
                        LogUtils.log("任务已取消：" + taskName);
                    }

                    @Override
                    public void onCompleted() {
                        LogUtils.log("任务已完成");
                    }

                    @Override
                    public void onFailed(Task task) {
                        LogUtils.log("任务已失败，最后一个任务是" + task.getName());
                    }

                    @Override
                    public void onProgress(Task task, int progress, String msg) {
                        LogUtils.log(task.getName() + " progress:" + progress);
                    }
                });
    }
}
