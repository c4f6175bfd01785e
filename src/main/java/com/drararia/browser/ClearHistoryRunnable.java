/*
 * When run, clears the history of the browser view reached through the given back-button
 * listener's activity.
 */
package com.drararia.browser;

class ClearHistoryRunnable
    implements Runnable
{
    final BackButtonClickListener listener;

    ClearHistoryRunnable(BackButtonClickListener listener)
    {
        this.listener = listener;
    }

    public void run()
    {
        listener.activity.browserView.getHistory().clearHistory();
    }
}
