/*
 * When run, resets the given AnimatedProgressBar's progress to 0, so the reset can be handed
 * around as a Runnable.
 */
package com.drararia.browser.view;

/*
    用于将进度重置为0的runnable
 */
class DeferredCallRunnable implements Runnable{

  final AnimatedProgressBar target;

  DeferredCallRunnable(AnimatedProgressBar target){
    this.target = target;

  }

    @Override
    public void run() {
        target.setProgress(0);
    }
}
