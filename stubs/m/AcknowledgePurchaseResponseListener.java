// Stand-in for Google Play Billing's acknowledge listener.
package m;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(int responseCode);
}
