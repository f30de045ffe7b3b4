/*
 * Judges the server's verification reply on the UI thread: the purchase counts as verified only
 * when the body contains "subscription-status=ok". The result is logged, then the matching
 * MainActivity bridge is called with the verifier's activity, purchase and silent flag.
 */
package com.cytaren.android;

import com.cytaren.android.telemetry.Type;

import app.analytics.BillingEvents;

class VerifyResultRunnable implements Runnable {

    final PurchaseVerifier verifier;
    final String responseBody;
    final int code;

    VerifyResultRunnable(PurchaseVerifier verifier, String responseBody, int code) {
        this.verifier = verifier;
        this.responseBody = responseBody;
        this.code = code;
    }

    @Override
    public void run() {
        // The HTTP code is only logged, not checked; a null body or one lacking the marker counts
        // as failure, so "status=ok; subscription-status=ok" passes and an empty body fails.
        if (responseBody == null || !responseBody.contains("subscription-status=ok")) {
            BillingEvents.logPurchaseRegistered(Type.ERROR, "MainActivity", code, responseBody);
            MainActivity.handleVerificationFailed(verifier.activity, verifier.silent);
        } else {
            BillingEvents.logPurchaseRegistered(Type.SUCCESS, "MainActivity", code, responseBody);
            MainActivity.handlePurchaseVerified(verifier.activity, verifier.purchase, verifier.silent);
        }
    }
}
