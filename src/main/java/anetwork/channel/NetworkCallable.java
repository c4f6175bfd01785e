/*
 * Adapts NetworkManager.checkNetwork to a Callable for an executor: call() returns the Integer
 * from owner.checkNetwork(context), computed on whichever thread runs the task.
 */
package anetwork.channel;

import android.content.Context;

import java.util.concurrent.Callable;

class NetworkCallable implements Callable {

    final NetworkManager owner;
    final Context context;

    NetworkCallable(NetworkManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }


    @Override
    public Object call() {
        return checkStatus();
    }

    public Integer checkStatus() {
        return owner.checkNetwork(context);
    }
}
