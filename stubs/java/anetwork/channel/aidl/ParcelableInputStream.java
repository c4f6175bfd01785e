// Stand-in for Alibaba's anetwork.channel.aidl.ParcelableInputStream (no registry serves that SDK);
// the project only names the type in Listeners.DataCallback.
package anetwork.channel.aidl;

public interface ParcelableInputStream {
}
