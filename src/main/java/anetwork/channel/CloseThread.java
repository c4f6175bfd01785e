/*
 * Runs owner.close(target) on a separate thread once start() is called, so closing the pool entry
 * does not happen on the caller's thread.
 */
package anetwork.channel;

final class CloseThread extends Thread {
    final NetworkManager.PoolManager owner;
    final String target;

    CloseThread(NetworkManager.PoolManager owner, String target) {
            this.owner = owner;
            this.target = target;
    }

    @Override
    public void run() {
            owner.close(target);
    }
}
