/*
 * Empty marker type that every callback in Listeners extends, and the listener type
 * NetworkClient.executeAsync accepts.
 */
package anetwork.channel;

public interface Listener {
}
