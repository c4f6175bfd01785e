/*
 * Contract for sending a Request in three ways: blocking until a Response is returned,
 * asynchronously as a Future given a Handler and Listener, or by opening a Connection.
 */
package anetwork.channel;

import android.os.Handler;

import anetwork.channel.aidl.Connection;

import java.util.concurrent.Future;

public interface NetworkClient {

    public Response execute(Request request, Object interceptor);

    public Future<Response> executeAsync(Request request, Object context,Handler handler,Listener listener);

    public Connection openConnection(Request request,Object context);
}
