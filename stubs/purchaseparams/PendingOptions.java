// Stand-in for Google Play Billing's pending-purchases params given to a new client.
package purchaseparams;

public final class PendingOptions {
    public final int mode;

    public PendingOptions(int mode) {
        this.mode = mode;
    }
}
