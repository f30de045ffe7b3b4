package com.cytaren.android;

import com.cytaren.android.telemetry.Type;

import analytics.BillingTelemetry;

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
        if (responseBody == null || !responseBody.contains("subscription-status=ok")) {
            BillingTelemetry.logVerificationResult(Type.ERROR, "MainActivity", code, responseBody);
            MainActivity.handleVerificationFailed(verifier.activity, verifier.silent);
        } else {
            BillingTelemetry.logVerificationResult(Type.SUCCESS, "MainActivity", code, responseBody);
            MainActivity.handlePurchaseVerified(verifier.activity, verifier.purchase, verifier.silent);
        }
    }
}
