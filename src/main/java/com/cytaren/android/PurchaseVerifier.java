/*
 * Verifies one purchase on a worker thread by calling the API service's verifyPurchase with the
 * first product id, the token, the order id and a silent flag, and waiting synchronously for the
 * response. The status code and body are passed to a VerifyResultRunnable posted to the UI thread.
 * On IOException the error is only logged, and neither purchase handler runs.
 */
package com.cytaren.android;

import com.android.billingclient.api.Purchase;
import com.cytaren.android.telemetry.Type;

import app.analytics.BillingEvents;

import app.logging.ExceptionLogger;

import app.support.ErrorReporter;

import java.io.IOException;

import retrofit2.Response;

class PurchaseVerifier implements Runnable {

    final MainActivity activity;
    final Purchase purchase;
    final boolean silent;

    PurchaseVerifier(MainActivity activity, Purchase purchase, boolean silent) {
        this.activity = activity;
        this.purchase = purchase;
        this.silent = silent;
    }

    @Override
    public void run() {
        // Stays null when the purchase lists no products.
        String productId = null;
        if (!purchase.getProducts().isEmpty()) {
            productId = (String) purchase.getProducts().get(0);
        }
        try {
            Response response = MainActivity.getApiService(activity)
                .verifyPurchase(productId, purchase.getPurchaseToken(), purchase.getOrderId(), silent ? "1" : null)
                .execute();
            int statusCode = response.code();
            String body = (String) response.body();
            ErrorReporter.logResponseCode("MainActivity", statusCode);
            activity.runOnUiThread(new VerifyResultRunnable(this, body, statusCode));
        } catch (IOException e) {
            BillingEvents.logPurchaseRegisteredWithException(Type.SUCCESS, "MainActivity", -1, "", e);
            ExceptionLogger.logSwallowed(e, "MainActivity", "Error verifying purchase.");
        }
    }
}
