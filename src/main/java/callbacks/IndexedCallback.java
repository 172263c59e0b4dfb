/*
 * Serves two unrelated callbacks, chosen by mode, from one object that keeps an untyped owner. In
 * mode 12 the owner is cast to MyImageView and scroll gestures move its matrix. In mode 8 the
 * owner is cast to SubscriptionActivityForResult and purchase answers set its result and static
 * flags on HomeActivity.
 */
package callbacks;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.android.billingclient.api.Purchase;
import com.bratetia.applysegmentation.HomeActivity;
import com.bratetia.applysegmentation.SubscriptionActivityForResult;
import com.bratetia.applysegmentation.custom.MyImageView;

import java.util.List;

import m.BillingClient;
import m.PurchasesUpdatedListener;

/**
 * One callback class for several owners, picked by mode.
 * Mode 12: MyImageView's gestures: two fingers pan the image and its mask together.
 * Mode 8: SubscriptionActivityForResult's purchase answers: paid returns -1 (premium), not paid 0.
 */
public class IndexedCallback extends GestureDetector.SimpleOnGestureListener implements PurchasesUpdatedListener {
    public final Object owner;
    public final int mode;

    public IndexedCallback(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Other modes, and scrolls with a single finger, are not consumed.
        if (mode != 12 || e2.getPointerCount() < 2) return false;
        MyImageView view = (MyImageView) owner;
        // Until the view has a display matrix there is nothing to move, so the scroll is left
        // unconsumed.
        if (view.displayMatrix == null) return false;
        // GestureDetector reports the distance as the previous position minus the current one, so
        // it is negated to follow the fingers. The same matrix also goes to the mask view, which
        // keeps the mask aligned with the image.
        view.displayMatrix.postTranslate(-distanceX, -distanceY);
        view.setImageMatrix(view.displayMatrix);
        view.maskImageView.setImageMatrix(view.displayMatrix);
        return true;
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List purchases) {
        // Other modes, a failed response and a null list are all ignored.
        if (mode != 8 || responseCode != BillingClient.OK || purchases == null) return;
        SubscriptionActivityForResult activity = (SubscriptionActivityForResult) owner;
        for (Object o : purchases) {
            Purchase purchase = (Purchase) o;
            // A purchase that is not completed sets result 0 but lets the loop go on. The first
            // completed purchase sets the premium flags and result -1, then finishes the screen.
            if (purchase.b() != Purchase.PURCHASED) {
                activity.setResult(0);
                continue;
            }
            HomeActivity.isPremium = true;
            HomeActivity.hasNoAds = true;
            HomeActivity.purchasedSku = (String) purchase.a().get(0);
            activity.setResult(-1);
            activity.finish();
        }
    }
}
