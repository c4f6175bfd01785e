/*
 * Base class for a unit of work that TaskManager posts to the main looper. Subclasses supply
 * execute, while the delay, type and optional listener decide when TaskHandler runs it and on
 * which thread.
 */
package com.drararia.push.task;

/**
 * 任务.
 */
public abstract class Task {

    /**
     * Zero means schedule sends the message at once; any other value is passed to
     * sendMessageDelayed.
     */
    private long         delay = 0;

    /**
     * Overwritten by TaskManager.schedule each time the task is scheduled, so a value set
     * beforehand is lost.
     */
    private int         what;

    private int          type  = TaskManager.TYPE_ASYNC;

    private TaskListener listener;

    public Task() {
    }

    public Task(int delay) {
        setDelay(delay);
    }

    public int getType() {
        return type;
    }

    public TaskListener getListener() {
        return listener;
    }

    abstract public void execute();

    /**
     * 获取事件被调度执行的延时时间,单位:毫秒.
     * 
     * @return delay 延时时间,单位:毫秒.
     */
    public long getDelay() {
        return delay;
    }

    /**
     * 设置事件被调度执行的延时时间.
     * 
     * @param delay 延时时间,单位:毫秒.
     */
    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * 设置调用类型.
     * 
     * @see {@link TaskManager#TYPE_ASYNC}
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }
}
