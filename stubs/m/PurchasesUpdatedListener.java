// Stand-in for Google Play Billing's purchases listener (updates and query answers).
package m;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List purchases);
}
