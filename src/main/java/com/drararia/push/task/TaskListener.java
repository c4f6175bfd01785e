package com.drararia.push.task;

/**
 * 任务事件监听.
 * 
 */
interface TaskListener {

    /**
     * 任务执行前回调
     */
    public void onStart();

    /**
     * 任务执行完毕后回调
     * 
     */
    public void onFinish();
}
