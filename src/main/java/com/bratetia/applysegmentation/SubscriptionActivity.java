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

import e2.PurchaseListener;

import f.BillingSetupListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import k2.ImmutableList;
import k2.ImmutableLists;
import k2.ListHolder;

import l0.ClientBuilder;

import m.BillingClient;
import m.PricingPhase;
import m.ProductDetails;
import m.ProductParams;
import m.SubscriptionOffer;

import P2.ProductParamsBuilder;

import p.ProductIdList;

import t1.Checks;

import ui.DialogClickListener;

/**
 * Handles premium subscription purchase flows.
 *
 * This screen displays subscription plan options (monthly, six-month, yearly)
 * with prices taken from the product details loaded by HomeActivity, and
 * launches the billing flow for the chosen plan.
 */
public class SubscriptionActivity extends AppCompatActivity implements View.OnClickListener {

    public LinearLayout monthlyPlanButton;       // Subscribe button for 1-month plan
    public LinearLayout sixMonthPlanButton;      // Subscribe button for 6-month plan
    public LinearLayout yearlyPlanButton;        // Subscribe button for 12-month plan
    public ImageButton closeButton;              // Closes this screen

    public TextView monthlyPriceText;            // Shows formatted monthly price
    public TextView sixMonthPriceText;           // Shows formatted 6-month price
    public TextView yearlyPriceText;             // Shows formatted yearly price

    public BillingClient billingClient;          // Client for Google Play Billing
    public boolean isFirstResume = true;         // Prevents slide animation on first resume
    public final SubscriptionActivity activity = this; // Reference used for billing flow launch
    public List productDetailsList;              // Contains all ProductDetails fetched from Play store

    // Subscription product IDs
    public final List productIds;

    public final PurchaseListener purchaseListener;

    public SubscriptionActivity() {
        ProductIdList productIdList = new ProductIdList();

        // Add all three subscription IDs for reference
        productIdList.add("com.bratetia.cutpaste.1month"); // Monthly plan
        productIdList.add("com.bratetia.cutpaste.6month"); // 6-Month plan
        productIdList.add("com.bratetia.cutpaste.12month"); // Yearly plan
        // The order of these ids matters: index 0 is monthly, 1 is six-month and 2 is yearly. Both
        // the price mapping and the click handling rely on these indexes.
        productIds = Collections.unmodifiableList(productIdList);
        purchaseListener = new PurchaseListener(this, 7);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // slide right transition
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        setContentView(R.layout.activity_subscription);
        ClientBuilder builder = new ClientBuilder(1);

        // The listener is final and set in the constructor, so it is never null here and the else
        // branch below never runs.
        if (purchaseListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if (purchaseListener != null) {
            billingClient = new BillingClient(builder, this, purchaseListener);
        } else {
            billingClient = new BillingClient(builder, this);
        }

        // connect to Google Play
        billingClient.startConnection(
                new BillingSetupListener(SubscriptionActivity.this, 8));

        // List of available 3 product ids
        List productIds = this.productIds;

        monthlyPlanButton = findViewById(R.id.monthlyPlanButton);
        sixMonthPlanButton = findViewById(R.id.sixMonthPlanButton);
        yearlyPlanButton = findViewById(R.id.yearlyPlanButton);
        closeButton = findViewById(R.id.close);

        // Attach click listeners
        monthlyPlanButton.setOnClickListener(SubscriptionActivity.this);
        sixMonthPlanButton.setOnClickListener(SubscriptionActivity.this);
        yearlyPlanButton.setOnClickListener(SubscriptionActivity.this);
        closeButton.setOnClickListener(SubscriptionActivity.this);

        // TextViews where fetched pricing will be displayed
        monthlyPriceText = findViewById(R.id.monthlyPriceTextView);
        sixMonthPriceText = findViewById(R.id.sixMonthPriceTextView);
        yearlyPriceText = findViewById(R.id.yearlyPriceTextView);

        // get list of fetched product details
        productDetailsList = HomeActivity.skuList;

        // If product details are missing or incomplete, the dialog below is shown
        try {
            // A null skuList, a product without offers, or an empty pricing phase list throws
            // here, and that leads to the dialog below instead of showing prices.
            Log.wtf("number of product : ", HomeActivity.skuList.size() + "");
            for (Object obj : HomeActivity.skuList) {
                ProductDetails productDetails = (ProductDetails) obj;
                List offers = productDetails.subscriptionOfferDetails;

                String id = productDetails.productId;

                // Only the first pricing phase of the first offer is shown, so a product with an
                // introductory phase shows that phase's price.
                String formattedPrice = ((PricingPhase) ((SubscriptionOffer) offers.get(0)).pricingPhases.pricingPhaseList.get(0)).formattedPrice;
                Log.wtf("product details : ", productDetails + "");
                Log.wtf("price", id);
                String price = ((PricingPhase) ((SubscriptionOffer) productDetails.subscriptionOfferDetails.get(0)).pricingPhases.pricingPhaseList.get(0)).formattedPrice;
                Log.wtf("product price : ", price);

                Log.wtf("product id : ", id);
                if (id.equals(productIds.get(0))) {
                    monthlyPriceText.setText(formattedPrice);
                }
                else if (id.equals(productIds.get(1))) {
                    sixMonthPriceText.setText(formattedPrice);
                }
                else if (id.equals(productIds.get(2))) {
                    yearlyPriceText.setText(formattedPrice);
                }
            }
            // All prices shown, no dialog needed
            return;
        }
        catch (Exception e) {
            // Fall through to the dialog below
        }

        // Inform user that internet is required for purchases
        AlertDialog noInternetDialog = new AlertDialog.Builder(SubscriptionActivity.this, R.style.AlertDialogCustom)
                .setCancelable(false)
                .setTitle(R.string.attention)
                .setMessage(R.string.no_internet)
                .setPositiveButton(R.string.ok, new DialogClickListener(SubscriptionActivity.this, 5))
                .create();

        // show alert dialog box
        noInternetDialog.show();
    }

    @Override
    public final void onResume() {
        // Apply slide-in animation only on later visits
        if (!isFirstResume)
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        else
            isFirstResume = false;
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.monthlyPlanButton) {
            // If productDetailsList is null, because HomeActivity never loaded it, the click
            // throws. If no product matches, nothing happens.
            for (Object obj : productDetailsList) {
                ProductDetails productDetails = (ProductDetails) obj;
                if (productDetails.productId.equals(productIds.get(0))) {
                    launchBillingFlow(productDetails);
                }
            }
        } else if (view.getId()==R.id.sixMonthPlanButton) {
            for (Object obj : productDetailsList) {
                ProductDetails productDetails = (ProductDetails) obj;
                if (productDetails.productId.equals(productIds.get(1))) {
                    launchBillingFlow(productDetails);
                }

            }

        } else if (view.getId()==R.id.yearlyPlanButton) {
            for (Object obj : productDetailsList) {
                ProductDetails productDetails = (ProductDetails) obj;
                if (productDetails.productId.equals(productIds.get(2))) {
                    launchBillingFlow(productDetails);
                }

            }

        } else if (view.getId()==R.id.close) {
            finish();
        }
    }

    public final void launchBillingFlow(ProductDetails productDetails){
        // Always uses the first subscription offer. An empty offer list throws here before any
        // flow starts.
        String offerToken = ((SubscriptionOffer) productDetails.subscriptionOfferDetails.get(0)).offerToken;

        // Build the product details params for the first subscription offer
        ProductParamsBuilder paramsBuilder = new ProductParamsBuilder(25, false);
        paramsBuilder.productDetails = productDetails;
        if (productDetails.getOneTimePurchaseOfferDetails() != null) {
            String oneTimeToken = productDetails.getOneTimePurchaseOfferDetails().offerToken;
            if (oneTimeToken != null) {
                paramsBuilder.offerToken = oneTimeToken;
            }
        }
        if (TextUtils.isEmpty(offerToken)) {
            throw new IllegalArgumentException("offerToken can not be empty");
        }
        // This subscription offer token overrides any one-time offer token set just above.
        paramsBuilder.offerToken = offerToken;
        ProductDetails builderDetails = (ProductDetails) paramsBuilder.productDetails;
        if (builderDetails == null) {
            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
        }
        if (builderDetails.subscriptionOfferDetails != null && offerToken == null) {
            throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
        }
        ProductParams productParams = new ProductParams(paramsBuilder);

        ImmutableList emptyList = ImmutableLists.EMPTY;
        Object[] paramsArray = {productParams};
        // The purchase takes a single product, so the params list holds exactly one entry.
        Checks.checkElementsNotNull(1, paramsArray);
        ListHolder paramsList = ImmutableLists.asImmutableList(1, paramsArray);

        // Build the billing flow params and launch the purchase
        Xw flowBuilder = new Xw();
        t_2 updateBuilder = new t_2(5);
        updateBuilder.r = true;
        flowBuilder.r = updateBuilder;
        flowBuilder.q = new ArrayList<>(paramsList);
        BillingFlowParams billingFlowParams = flowBuilder.h();

        // The billing client connects asynchronously in onCreate, so a click made before setup
        // finishes may reach an unconnected client.
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

}
