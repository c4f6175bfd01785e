// Stand-in for Alibaba's anetwork.channel.aidl.Connection (no registry serves that SDK); the project
// only names the type in NetworkClient.
package anetwork.channel.aidl;

public interface Connection {
}
