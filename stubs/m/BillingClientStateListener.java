// Stand-in for Google Play Billing's connection listener.
package m;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);
}
