package com.drararia.browser.view;

/*
    用于将进度重置为0的runnable
 */
class DeferredCallRunnable implements Runnable{

  final ProgressHost target;

  DeferredCallRunnable(ProgressHost target){
    this.target = target;

  }

    @Override
    public void run() {
        target.setProgress(0);
    }
}
