/*
 * Runs scheduled tasks when their message arrives on the looper given by TaskManager, wrapping
 * execute in the listener's onStart and onFinish callbacks. Thread-type tasks are handed to a
 * TaskThread, which calls execute and onFinish off the looper thread.
 */
package com.drararia.push.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TaskHandler extends Handler {
    final TaskManager manager;

    TaskHandler(TaskManager manager, Looper loop) {
        super(loop);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            // schedule always puts the Task in obj; any other object would fail this cast and be
            // caught below.
            Task task = (Task) message.obj;
            TaskListener listener = task.getListener();
            switch (task.getType()) {
            case TaskManager.TYPE_SYNC:
                if (listener != null) {
                    listener.onStart();
                }
                task.execute();
                if (listener != null) {
                    listener.onFinish();
                }
                break;
            case TaskManager.TYPE_ASYNC:
                // in ui-thread,note: handle event with a short time(less 5
                // second)
                if (listener != null) {
                    listener.onStart();
                }
                task.execute();
                if (listener != null) {
                    listener.onFinish();
                }
                break;
            case TaskManager.TYPE_THREAD:
                if (listener != null) {
                    listener.onStart();
                }
                // onStart has already run here on the looper thread; onFinish is left to the new
                // thread.
                new TaskThread(this, task, listener).start();
                break;
            default:
                if (listener != null) {
                    listener.onStart();
                }
                task.execute();
                if (listener != null) {
                    listener.onFinish();
                }
                break;
            }

        } catch (Exception e) {
            // Any exception thrown on the looper thread ends up here, so onFinish is skipped when
            // execute throws.
            e.printStackTrace();
        }

    }
}
