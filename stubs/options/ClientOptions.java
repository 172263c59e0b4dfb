// Stand-in for Google Play Billing's pending-purchases params given to a new client.
package options;

public class ClientOptions {
    public final int mode;

    public ClientOptions(int mode) {
        this.mode = mode;
    }
}
