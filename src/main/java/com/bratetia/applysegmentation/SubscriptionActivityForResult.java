/*
 * Shows three subscription options whose product ids are fixed in the constructor as 1-month,
 * 6-month and 12-month, fills in their prices and starts a purchase when one is tapped. onCreate
 * builds the billing client around the purchase listener made in the constructor, starts its
 * connection, binds the views, then reads prices from the product list that HomeActivity holds
 * statically. onClick maps the tapped layout to an index in productIds and passes each matching
 * product to launchBillingFlow. launchBillingFlow builds the purchase parameters from the
 * product's first subscription offer. Back and the close button end the screen with result code 0.
 */
package com.bratetia.applysegmentation;

import T0.BillingFlowParams;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.internal.ads.Xw;
import com.google.android.gms.internal.ads.t_2;

import callbacks.IndexedCallback;

import connection.ConnectionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import immutable.ImmutableItems;
import immutable.ItemIterator;
import immutable.RegularItems;

import m.SubscriptionOffer;
import m.PricingPhase;
import m.ProductDetails;
import m.ProductParams;
import m.BillingClient;

import collection.SimpleList;

import checks.ElementChecks;

import holders.ValueHolder;

import listeners.DialogClickHandler;

import options.ClientOptions;

public class SubscriptionActivityForResult extends AppCompatActivity implements View.OnClickListener {
    /**
     * The same list object as HomeActivity.skuList, assigned in onCreate; onClick searches it by
     * product id.
     */
    public List productDetails;
    public BillingClient billingClient;
    /**
     * Lets onResume skip the return transition on the first resume, which follows the slide-in
     * already set in onCreate.
     */
    public boolean isFirstResume = true;
    /**
     * Order is the contract: index 0 belongs to rootView1 and monthText, index 1 to rootView2 and
     * sixMonthText, index 2 to rootView3 and yearText.
     */
    public final List productIds;
    public LinearLayout monthLayout, sixMonthLayout, yearLayout;
    public ImageButton closeButton;
    public TextView monthPriceText, sixMonthPriceText, yearPriceText;
    /**
     * Created in the constructor, so it exists before onCreate hands it to the billing client.
     */
    public final IndexedCallback purchaseListener;

    public final SubscriptionActivityForResult activity = this;

    public SubscriptionActivityForResult() {
        final SimpleList ids = new SimpleList();
        ids.add("com.bratetia.cutpaste.1month");
        ids.add("com.bratetia.cutpaste.6month");
        ids.add("com.bratetia.cutpaste.12month");
        this.productIds = Collections.unmodifiableList(ids);
        this.purchaseListener = new IndexedCallback(this, 8);
    }

    /**
     * Requires product.subscriptionOfferDetails to be non-null and non-empty, because only its
     * first offer's token is used. The product is wrapped in a one-element parameter list and
     * passed to billingClient together with this activity.
     */
    public final void launchBillingFlow(final ProductDetails product) {
        String offerToken = ((SubscriptionOffer) product.subscriptionOfferDetails.get(0)).offerToken;
        final ValueHolder builder = new ValueHolder(25, false);
        builder.first = product;
        if (product.getOneTimePurchaseOfferDetails() != null) {
            product.getOneTimePurchaseOfferDetails().getClass();
            final String oneTimeToken = product.getOneTimePurchaseOfferDetails().offerToken;
            if (oneTimeToken != null) {
                builder.second = oneTimeToken;
            }
        }
        // TextUtils.isEmpty is true for both null and "", so a missing token fails here, before
        // any parameters are built.
        if (TextUtils.isEmpty((CharSequence)offerToken)) {
            throw new IllegalArgumentException("offerToken can not be empty");
        }
        builder.second = offerToken;
        final ProductDetails details = (ProductDetails)builder.first;
        if (details != null) {
            if (details.subscriptionOfferDetails != null && offerToken == null) {
                throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
            }
            // The checks above run first, so ProductParams is only built from a non-null product
            // and token.
            final ProductParams billingParams = new ProductParams(builder);
            final ItemIterator emptyIterator = ImmutableItems.emptyIterator;
            final Object[] array = { billingParams };
            // Rejects null entries before the array becomes an immutable list of size 1.
            ElementChecks.checkElementsNotNull(1, array);
            final RegularItems items = ImmutableItems.asList(1, array);
            Xw flowBuilder = new Xw();
            final t_2 updateParams = new t_2(5);
            updateParams.r = true;
            flowBuilder.r = updateParams;
            // The immutable one-element list is copied into an ArrayList before the flow
            // parameters are built.
            flowBuilder.q = new ArrayList(items);
            final BillingFlowParams flowParams = flowBuilder.h();
            this.billingClient.launchBillingFlow(this.activity, flowParams);
            return;
        }
        throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
    }


    /**
     * Result code 0 is Activity.RESULT_CANCELED. finish() is called explicitly after the default
     * back handling.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        setResult(0);
        finish();
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.closePage) {
            onBackPressed();
            return;
        }
        // The close button is handled before the switch, so only the three option layouts reach
        // it.
        final List skuList = this.productIds;
        switch (id) {
            default: {
                break;
            }
            case R.id.rootView3: {
                // When no product in the list has the requested id, the tap does nothing. Each
                // product that matches starts its own flow.
                for (final ProductDetails product : (List<ProductDetails>) this.productDetails) {
                    if (product.productId.equals(skuList.get(2))) {
                        this.launchBillingFlow(product);
                    }
                }
                break;
            }
            case R.id.rootView2: {
                for (final ProductDetails product : (List<ProductDetails>) this.productDetails) {
                    if (product.productId.equals(skuList.get(1))) {
                        this.launchBillingFlow(product);
                    }
                }
                break;
            }
            case R.id.rootView1: {
                for (final ProductDetails product : (List<ProductDetails>) this.productDetails) {
                    if (product.productId.equals(skuList.get(0))) {
                        this.launchBillingFlow(product);
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        this.setContentView(R.layout.activity_subscription_for_result);
        final ClientOptions clientOptions = new ClientOptions(1);
        final IndexedCallback purchaseListener = this.purchaseListener;
        if (purchaseListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if (purchaseListener != null) {
            this.billingClient = new BillingClient(clientOptions, this, purchaseListener);
        } else {
            this.billingClient = new BillingClient(clientOptions, this);
        }
        // The connection is started here, but prices below come from the list HomeActivity already
        // loaded, not from this client.
        this.billingClient.startConnection(new ConnectionListener(this, 9));
        final List skuList = this.productIds;
        this.monthLayout = (LinearLayout) this.findViewById(R.id.rootView1);
        this.sixMonthLayout = (LinearLayout) this.findViewById(R.id.rootView2);
        this.yearLayout = (LinearLayout) this.findViewById(R.id.rootView3);
        this.closeButton = (ImageButton) this.findViewById(R.id.closePage);
        this.monthLayout.setOnClickListener(this);
        this.sixMonthLayout.setOnClickListener(this);
        this.yearLayout.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.monthPriceText = (TextView) this.findViewById(R.id.monthText);
        this.sixMonthPriceText = (TextView) this.findViewById(R.id.sixMonthText);
        this.yearPriceText = (TextView) this.findViewById(R.id.yearText);
        // Aliases the static list rather than copying it, so later changes to HomeActivity.skuList
        // are seen by onClick.
        this.productDetails = HomeActivity.skuList;

        try {
            // If skuList is null, or any product lacks an offer or pricing phase, the exception
            // leaves the loop. Prices already set before that point stay on screen.
            Log.wtf("number of product : ", "" + HomeActivity.skuList.size());

            for (ProductDetails product : (List<ProductDetails>) HomeActivity.skuList) {
                String price = product.productId;
                // `price` holds the product id and `temp` holds the formatted price of the first
                // pricing phase of the first offer.
                String temp = ((PricingPhase) ((SubscriptionOffer) product.subscriptionOfferDetails.get(0)).pricingPhases.pricingPhaseList.get(0)).formattedPrice;
                Log.wtf("product details : ", "" + product);
                Log.wtf("price", price);
                Log.wtf("product price : ", ((PricingPhase) ((SubscriptionOffer) product.subscriptionOfferDetails.get(0)).pricingPhases.pricingPhaseList.get(0)).formattedPrice);
                Log.wtf("product id : ", price);
                // A product whose id is none of the three leaves every text view unchanged.
                if (price.equals(skuList.get(0))) {
                    this.monthPriceText.setText(temp);
                } else if (price.equals(skuList.get(1))) {
                    this.sixMonthPriceText.setText(temp);
                } else if (price.equals(skuList.get(2))) {
                    this.yearPriceText.setText(temp);
                }
            }

        } catch (Exception ex) {
            // The introduction dialog is only shown when the product prices could not be read
            AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.NewDialog)
                    .setCancelable(false)
                    .setTitle(R.string.title_introduction)
                    .setMessage(R.string.introdution_text_payment)
                    .setPositiveButton(R.string.got_it, new DialogClickHandler(this, 6))
                    .create();
            // Because the dialog is not cancelable, back and outside taps do not close it; only
            // the positive button does.
            alertDialog.show();
        }
    }

    @Override
    public final void onResume() {
        // On every resume after the first, for example when returning from another screen, the
        // reverse slide is played.
        if (!this.isFirstResume) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            this.isFirstResume = false;
        }
        super.onResume();
    }
}
