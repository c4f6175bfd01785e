package com.drararia.browser;

class ClearHistoryRunnable
    implements Runnable
{
    /**
     * The field holds the listener, not the activity; the activity is reached through it.
     */
    final BackButtonClickListener activity;

    ClearHistoryRunnable(BackButtonClickListener backbuttonclicklistener)
    {
        activity = backbuttonclicklistener;
    }

    public void run()
    {
        // This clears the web history held by the browser view.
        activity.activity.browserView.getHistory().clearHistory();
    }
}
