/*
 * Singleton that posts Task objects as messages to a TaskHandler bound to the main looper. Sync
 * and async tasks therefore execute on the main thread, and thread tasks are started from it. Each
 * task travels as its own message, sent immediately or after its delay.
 */
package com.drararia.push.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Random;

public class TaskManager {
    
    /**
     *  在 ui thread 中执行任务
     */
    public  static final int TYPE_SYNC   = 1;
    /**
     * 异步的调用方法调用任务，但在ui thread 中执行任务，适用于执行短任务
     */
    public static final int TYPE_ASYNC  = 2;
    /**
     * 该方法在新的线程中执行任务，适用于执行耗时的操作
     */
    public static final int TYPE_THREAD = 3;
    
   

    private static TaskManager   instance;
    
    private Handler   handler;
    
    private Context context;

    private TaskManager(Context context) {
        this.context = context;
        handler = new TaskHandler(this, this.context.getMainLooper());
    }

    /**
     * 将任务按其延时投递到主线程的 Handler.
     * 
     * @param task
     */
    public void schedule(Task task) {
        //generate the message what 
        task.setWhat((int) (System.currentTimeMillis()&(0xffff)+new Random().nextInt(255)));
        // The task rides in msg.obj, which TaskHandler casts back to Task.
        Message msg = handler.obtainMessage(task.getWhat(), task);
        if (task.getDelay() == 0) {
            handler.sendMessage(msg);
        } else {
            handler.sendMessageDelayed(msg, task.getDelay());
        }
    }

    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static synchronized TaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskManager(context);
        }
        return instance;
    }
}
