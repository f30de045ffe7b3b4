/*
 * Runs a subscription screen on Google Play Billing. onCreate builds a BillingClient wired to
 * purchaseListener, connects, and queries two subscription products; productDetailsListener stores
 * each product's first offer and shows its first price. The buy buttons start a billing flow with
 * the stored offer. purchaseListener picks the newest purchase and, once it is purchased, sends it
 * to the server for verification on a worker thread. A reply containing the success marker marks
 * the session subscribed, acknowledges the purchase and shows a dialog that closes the screen.
 */
package com.cytaren.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;
import com.cytaren.android.telemetry.Type;

import app.analytics.BillingEvents;
import api.ApiFactory;
import api.ApiComponent;
import app.support.ErrorReporter;
import app.logging.ExceptionLogger;

import com.android.billingclient.api.PurchasesUpdatedListener;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * The view and billing fields below are filled in onCreate or by the billing callbacks. The
 * session, startActivityAnimated and title/nav helpers come from ThemedActivity.
 */
public class SubscriptionActivity extends ThemedActivity {
    private static final String TAG = "SubscriptionActivity";
    /**
     * Passed as the format argument of the highlights description string in onCreate.
     */
    private static final int HIGHLIGHT_LIMIT = 5;

    /**
     * Created only in startPurchaseVerification and dismissed by handlePurchaseSuccess or
     * handleValidationError, both of which wrap the dismiss in try/catch and log any failure
     * instead of throwing.
     */
    private AlertDialog progressDialog;
    private View rootView;
    private TextView priceAnnual;
    private TextView priceMonthly;

    /**
     * Both offers stay null until productDetailsListener sees the matching product with at least
     * one offer; launchBillingFlow shows the fetch error while the chosen one is null.
     */
    private ProductOffer monthlyOffer;
    private ProductOffer annualOffer;

    /**
     * Fetched once when the activity is constructed; credentials are pushed through
     * ApiFactory.setCredentials just before each verification call.
     */
    private final ApiComponent apiService = ApiFactory.getApi();

    /**
     * Pairs a product with the token of its first subscription offer, the two values
     * launchBillingFlow needs to build ProductDetailsParams.
     */
    private class ProductOffer {
        private ProductDetails productDetails;
        private String offerToken;

        public ProductOffer(ProductDetails productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }
    }

    /**
     * Skipped when the activity is finishing or destroyed, since a dialog cannot be shown on a
     * window that is going away. The neutral button has no listener, so it only closes the dialog.
     */
    private void showDialog(final String title, final String message) {
        if (!isFinishing() && !isDestroyed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SubscriptionActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setNeutralButton(getString(R.string.dialog_positive_button), null);

            builder.create().show();
        }
    }

    /**
     * Needs a connected billingClient; response code 0 is BillingResponseCode.OK. Checked once
     * after setup and again before every billing flow.
     */
    private boolean isSubscriptionSupported() {
        com.android.billingclient.api.BillingResult billingResult = billingClient.isFeatureSupported("subscriptions");
        return billingResult.getResponseCode() == 0;
    }

    private void showErrorDialog(String message) {
        showDialog(getString(R.string.subscription_error_dialog_title), message);
    }

    /**
     * Passes whatever monthlyOffer holds at click time, which may still be null if product details
     * have not arrived.
     */
    private void onBuyMonthlyClicked(View button) {
        launchBillingFlow(monthlyOffer);
    }

    private void onBuyAnnualClicked(View button) {
        launchBillingFlow(annualOffer);
    }

    private void onBackClicked(View button) {
        finish();
    }

    /**
     * The purchase-complete dialog's button closes the whole screen, not just the dialog.
     */
    private void onCompleteDialogDismissed(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Built in onCreate; every method that uses it runs after that point.
     */
    private com.android.billingclient.api.BillingClient billingClient;

    /**
     * Used when billing connects but subscriptions are unsupported: the purchase is handed to an
     * external web page and this screen closes.
     */
    private void openSubscriptionPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://www.readwell.example/subscription"));
        startActivityAnimated(intent);
        finish();
    }

    private void showAlert(final String message) {
        showDialog(getString(R.string.subscription_alert_title), message);
    }

    /**
     * Runs on the UI thread after the server confirms the purchase. The session is marked and
     * saved first, so the status persists even when the activity is already finishing and the UI
     * part below is skipped.
     */
    private void handlePurchaseSuccess(final Purchase purchase) {
        session.setSubscriptionStatus("1");
        session.save();
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            ExceptionLogger.logSwallowed(e, TAG, "Error dismissing validate purchase dialog.");
        }

        // Play Billing refunds purchases that are not acknowledged in time, so only unacknowledged
        // ones are sent; the null listener means the acknowledge result is not checked.
        if (!purchase.isAcknowledged()) {
            com.android.billingclient.api.AcknowledgePurchaseParams acknowledgePurchaseParams = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, null);
        }

        // The refresh and the completion dialog only run while the window is alive; dismissing the
        // dialog finishes the activity.
        if (!isFinishing() && !isDestroyed()) {
            updateSubscriptionStatus();
            AlertDialog.Builder builder = new AlertDialog.Builder(SubscriptionActivity.this);
            builder.setTitle(R.string.subscription_complete_title);
            builder.setMessage(R.string.subscription_complete_message);
            builder.setNeutralButton(getString(R.string.dialog_positive_button),
                    (dialog, which) -> onCompleteDialogDismissed(dialog, which));

            builder.create().show();
        }
    }

    /**
     * Called when the server reply lacks the success marker; it clears the progress dialog before
     * showing the error.
     */
    private void handleValidationError() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            ExceptionLogger.logSwallowed(e, TAG, "Error dismissing validate purchase dialog.");
        }
        showErrorDialog(getString(R.string.subscription_validation_error));
    }

    /**
     * Registered on billingClient in onCreate and receives the outcome of every launchBillingFlow
     * call.
     */
    private PurchasesUpdatedListener purchaseListener =
     new PurchasesUpdatedListener() {
        public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<Purchase> purchases) {
            // Kept for the log calls; the switch below reads the same code again.
            int responseCode = billingResult.getResponseCode();
            Purchase purchaseData = null;

            switch (billingResult.getResponseCode()) {
                // Code 0 is BillingResponseCode.OK.
                case 0:
                    // An OK result with no purchase list is treated as a missing payment.
                    if (purchases == null) {
                        showErrorDialog(getString(R.string.subscription_no_payment));
                        return;
                    }
                    // Use the most recent purchase
                    for (Purchase purchase : purchases) {
                        // A strictly larger getPurchaseTime() wins, so on a tie the earlier entry stays; for its
                        // values 100, 300, 300 the first 300 is kept.
                        if (purchaseData == null || purchase.getPurchaseTime() > purchaseData.getPurchaseTime()) {
                            purchaseData = purchase;
                        }
                    }
                    // An empty list leaves purchaseData null, and the callback ends without any
                    // message.
                    if (purchaseData == null) {
                        return;
                    }
                    // Only getPurchaseState() == 1 is sent for server verification; any other value just shows
                    // the pending-payment alert.
                    switch (purchaseData.getPurchaseState()) {
                        // State 1 is PurchaseState.PURCHASED. Verification only shows the progress
                        // dialog and starts a thread, so the SUCCESS event is logged before the
                        // server has answered.
                        case 1:
                            if (!purchaseData.getProducts().isEmpty()) {
                                String id = purchaseData.getProducts().get(0);
                            }
                            startPurchaseVerification(purchaseData);
                            BillingEvents.logPurchases(Type.SUCCESS, TAG, responseCode, billingResult.toString());
                            purchaseData.toString();
                            break;
                        default:
                            showAlert(getString(R.string.subscription_payment_pending));
                            break;
                    }
                    break;
                // Code 1 is USER_CANCELED; a cancelled purchase shows nothing and logs nothing.
                case 1:
                    break;
                // Every other response code is logged as an error and reported with the payment
                // error alert.
                default:
                    BillingEvents.logPurchases(Type.ERROR, TAG, responseCode, billingResult.toString());
                    showAlert(getString(R.string.subscription_payment_error));
            }
        }
    };

    /**
     * Answers the queryProductDetailsAsync call made in onCreate. A non-OK or empty result leaves
     * both offers null, so the buy buttons then show the fetch error.
     */
    private com.android.billingclient.api.ProductDetailsResponseListener productDetailsListener = new com.android.billingclient.api.ProductDetailsResponseListener() {
        @Override
        public void onProductDetailsResponse(com.android.billingclient.api.BillingResult billingResult,
                          List<ProductDetails> productDetailsResult) {
            if (billingResult.getResponseCode() != 0) {
                billingResult.getResponseCode();
                return;
            }

            if (productDetailsResult.isEmpty()) {
                return;
            }

            for (ProductDetails productDetails : productDetailsResult) {
                // The product IDs must match the ones queried in onCreate; any other ID returned
                // is ignored.
                if (productDetails.getProductId().equals("premium_annual_subscription")) {
                    List<com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
                    if (offers != null && !offers.isEmpty()) {
                        // Only the first offer and its first pricing phase are used. If that first
                        // phase is a trial, the trial's formatted price is the one displayed.
                        String offerToken = offers.get(0).getOfferToken();
                        annualOffer = new ProductOffer(productDetails, offerToken);

                        // Get first price
                        com.android.billingclient.api.ProductDetails.PricingPhase pricingPhase =
                                offers.get(0).getPricingPhases().getPricingPhaseList().get(0);
                        String price = pricingPhase.getFormattedPrice();
                        priceAnnual.setText(price);
                    }
                } else if (productDetails.getProductId().equals("premium_monthly_subscription")) {
                    List<com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
                    if (offers != null && !offers.isEmpty()) {
                        String offerToken = offers.get(0).getOfferToken();
                        monthlyOffer = new ProductOffer(productDetails, offerToken);

                        // Get first price
                        com.android.billingclient.api.ProductDetails.PricingPhase pricingPhase =
                                offers.get(0).getPricingPhases().getPricingPhaseList().get(0);
                        String price = pricingPhase.getFormattedPrice();
                        priceMonthly.setText(price);
                    }
                }
            }
        }
    };



    /**
     * Called on the UI thread. It shows the progress dialog, sets API credentials from the
     * session, then runs the blocking Retrofit execute() on a new thread, because network calls
     * are not allowed on the main thread. Nothing happens if the activity is finishing.
     */
    private void startPurchaseVerification(final Purchase purchase) {
        if (!isFinishing() && !isDestroyed()) {
            progressDialog = new ProgressDialog(SubscriptionActivity.this);
            progressDialog.setMessage(getString(R.string.subscription_validate_purchase_dialog));
            progressDialog.show();

            ApiFactory.setCredentials(session.getToken(),
                    session.getTokenSecret());
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The first product ID is sent as the purchase type; a purchase with no
                        // products sends null.
                        String purchaseType = null;
                        if (!purchase.getProducts().isEmpty()) {
                            purchaseType = purchase.getProducts().get(0);
                        }
                        final Response<String> response =
                         apiService.verifyPurchase(purchaseType,
                                                                purchase.getPurchaseToken(),
                                                                purchase.getOrderId(),
                                                                null).execute();
                        final int code = response.code();
                        final String body = response.body();
                        ErrorReporter.logResponseCode(TAG, code);
                        // The verdict is posted back with runOnUiThread because
                        // handlePurchaseSuccess and handleValidationError touch dialogs and views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Success is a substring test on the body. Retrofit's body() is
                                // null for a non-2xx response, so such replies, like any body
                                // without the marker, go to handleValidationError.
                                if (body != null && body.contains("subscription-status=ok")) {
                                    BillingEvents.logPurchaseRegistered(Type.SUCCESS, TAG, code, body);
                                    handlePurchaseSuccess(purchase);
                                } else {
                                    BillingEvents.logPurchaseRegistered(Type.ERROR, TAG, code, body);
                                    handleValidationError();
                                }
                            }
                        });
                    } catch(IOException e) {
                        // A network failure is recorded with code -1 and an empty body.
                        BillingEvents.logPurchaseRegisteredWithException(Type.ERROR, TAG,
                                -1, "", e);
                        ExceptionLogger.logSwallowed(e, TAG, "Error verifying purchase.");
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Static entry point for other ThemedActivity screens, using their animated start.
     */
    public static void start(ThemedActivity activity) {
        Intent intent = new Intent(activity, SubscriptionActivity.class);
        activity.startActivityAnimated(intent);
    }

    /**
     * Three checks run in order: connectivity, subscription support, then a loaded offer. Each
     * failure shows its own error and stops. The account ID from the session is attached to the
     * flow, and the outcome arrives in purchaseListener.
     */
    private void launchBillingFlow(ProductOffer productOffer) {
        if (! ErrorReporter.isOnline()) {
            showErrorDialog(getString(R.string.subscription_network_error));
            return;
        }

        if (!isSubscriptionSupported()) {
            showErrorDialog(getString(R.string.subscription_not_supported));
            return;
        }

        if (productOffer == null) {
            showErrorDialog(getString(R.string.subscription_fetch_error));
            return;
        }

        // Holds a single ProductDetailsParams, so each flow buys exactly one subscription plan.
        List productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(
            com.android.billingclient.api.BillingFlowParams.ProductDetailsParams.newBuilder()
              .setProductDetails(productOffer.productDetails)
              .setOfferToken(productOffer.offerToken)
              .build()
          );

        // Launch the billing flow
        com.android.billingclient.api.BillingFlowParams billingFlowParams = com.android.billingclient.api.BillingFlowParams.newBuilder().setObfuscatedAccountId(session.getAccountId()).setProductDetailsParamsList(productDetailsParamsList).build();

        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    /**
     * Switches between the active and inactive containers from session.isPremium(). The active
     * state also labels the status in bold green through Html.fromHtml. Called from onCreate and
     * after a confirmed purchase.
     */
    private void updateSubscriptionStatus() {
        if (session.isPremium()) {
            rootView.findViewById(R.id.active_sub).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.inactive_sub).setVisibility(View.GONE);

            TextView statusText = (TextView) rootView.findViewById(R.id.premium_status);
            statusText.setText(Html.fromHtml(getString(R.string.premium_status) + " <font color='#75bf3c'><b>" + getString(R.string.premium_active) + "</b></font>"));
        } else {
            rootView.findViewById(R.id.active_sub).setVisibility(View.GONE);
            rootView.findViewById(R.id.inactive_sub).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Views are looked up before the billing client connects, because the product details callback
     * writes into priceAnnual and priceMonthly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        rootView = findViewById(R.id.root_view);

        BillingEvents.logSubscriptionScreen(Type.VIEW, TAG);

        TextView highlightText = (TextView) rootView.findViewById(R.id.body_highlights);
        highlightText.setText(getString(R.string.unlimited_highlights_description, HIGHLIGHT_LIMIT));

        TextView cancellationText = (TextView) rootView.findViewById(R.id.subscription_cancellation_description);
        // The template receives a URL-encoded block with the username, app label, device model and
        // Android release. URLEncoder turns spaces into '+', and the replace turns them into %20,
        // so "Android 14" becomes "Android%2014". A literal '+' is already encoded as %2B, so only
        // spaces are affected.
        cancellationText.setText(Html.fromHtml(getString(R.string.subscription_cancellation_description_template, URLEncoder.encode(String.format("\n\n---\n%s\nReadwell %s\n%s Android %s", session.getUsername(), "6.5", Build.MODEL, Build.VERSION.RELEASE))).replace("+", "%20")));
        // LinkMovementMethod makes the links in the HTML text clickable.
        cancellationText.setMovementMethod(LinkMovementMethod.getInstance());

        priceAnnual = rootView.findViewById(R.id.price_annual);
        priceMonthly = rootView.findViewById(R.id.price_monthly);

        // The billing library requires pending purchases to be enabled before build() succeeds.
        final com.android.billingclient.api.PendingPurchasesParams pendingPurchasesParams = com.android.billingclient.api.PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();

        billingClient =
         com.android.billingclient.api.BillingClient.newBuilder(SubscriptionActivity.this).setListener(purchaseListener).enablePendingPurchases(pendingPurchasesParams).build();

        try {
            // The connection is asynchronous; product queries start only inside
            // onBillingSetupFinished, once the response code is 0 and subscriptions are supported.
            // A SecurityException from startConnection is caught here.
            billingClient.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == 0) {
                        BillingEvents.logBillingSetup(Type.SUCCESS, TAG, responseCode, billingResult.toString(), null);
                        if (!isSubscriptionSupported()) {
                            openSubscriptionPage();
                            return;
                        }
                        // Both plans are queried together as "subs" products in one request.
                        List productList = new ArrayList<>();
                        productList.add(com.android.billingclient.api.QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId("premium_monthly_subscription")
                                        .setProductType("subs")
                                        .build());
                        productList.add(com.android.billingclient.api.QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("premium_annual_subscription")
                                                .setProductType("subs")
                                                .build());

                        com.android.billingclient.api.QueryProductDetailsParams queryProductDetailsParams = com.android.billingclient.api.QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build();

                        // Query the monthly and annual plans; prices are shown by productDetailsListener
                        billingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailsListener);
                    } else {
                        BillingEvents.logBillingSetup(Type.ERROR, TAG, responseCode, billingResult.toString(), null);
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        } catch (SecurityException ex) {
            // ignored
        }

        // The buttons work right away, so a tap before product details arrive hits the null-offer
        // check in launchBillingFlow.
        rootView.findViewById(R.id.buy_monthly).setOnClickListener(v -> onBuyMonthlyClicked(v));
        rootView.findViewById(R.id.buy_annual).setOnClickListener(v -> onBuyAnnualClicked(v));

        // The title reflects the session state at creation time and is not changed after a
        // purchase.
        if (session.isPremium()) {
            setTitleText(getString(R.string.cytaren_premium));
        } else {
            setTitleText(getString(R.string.upgrade_premium));
        }

        setNavIcon(R.drawable.ic_back);
        setNavClickListener(v -> onBackClicked(v));

        updateSubscriptionStatus();

        applyThemeVariant();
    }

    /**
     * Ignores resId and always applies LightTheme, so any theme set by the manifest or a caller is
     * replaced.
     */
    @Override
    public void setTheme(int resId) {

        super.setTheme(R.style.LightTheme);
    }
}
