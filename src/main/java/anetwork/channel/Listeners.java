/*
 * Groups the four callback kinds a caller can pass as a Listener: response code with headers, a
 * stream of body data, body chunks as BodyInfo, and the final ResponseInfo. Every method also
 * receives the caller's context object.
 */
package anetwork.channel;

import anetwork.channel.aidl.ParcelableInputStream;

import java.util.List;
import java.util.Map;

public class Listeners {

    public interface HeaderCallback extends Listener {
        public boolean onHeaders(int responseCode, Map<String, List<String>> responseHeaders, Object context);
    }
    
    public interface DataCallback extends Listener {
        public void onData(ParcelableInputStream in, Object context);
    }
    
    public interface ReceiveCallback extends Listener {
        public void onReceive(ResponseModels.BodyInfo bodyInfo, Object context);
        
    }
    
    public interface ResponseCallback extends Listener {
        
        public void onResponse(ResponseModels.ResponseInfo responseInfo, Object context);
        
    }
}
