// Stand-in for Google Play Billing's pending-purchases params given to a new client.
package l0;

public class ClientBuilder {
    public final int mode;

    public ClientBuilder(int mode) {
        this.mode = mode;
    }
}
