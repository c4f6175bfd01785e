/*
 * Runs one task's execute on a separate thread, then calls the listener's onFinish on that same
 * thread rather than on the looper thread.
 */
package com.drararia.push.task;

/**
 * 任务执行线程.
 */
class TaskThread extends Thread {

    final TaskHandler     handler;
    final Task            task;
    final TaskListener     listener;

    TaskThread(TaskHandler  handler, Task task, TaskListener listener) {
        this.handler = handler;
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void run() {
        task.execute();
        if (listener != null) {
            listener.onFinish();
        }
    }
}
