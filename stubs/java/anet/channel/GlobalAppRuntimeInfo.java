// Stand-in for Alibaba's anet.channel runtime info (no registry serves that SDK): only what the
// project calls. Nothing in this app sends it to the background, so it is in the foreground.
package anet.channel;

public class GlobalAppRuntimeInfo {
    private static volatile boolean background;

    public static boolean isAppBackground() {
        return background;
    }
}
