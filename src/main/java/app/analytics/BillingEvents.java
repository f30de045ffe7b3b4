/*
 * Logs billing outcomes (purchases, setup, purchase registration) and subscription screen events.
 * Every billing event carries the same three extras built by buildBillingParams, pairing the raw
 * response code with a readable name from BookmarkAttributes. sendTypedEvent then appends the type
 * suffix to the base name, so Billing_Setup with Type.ERROR becomes Billing_Setup_Error.
 */
package app.analytics;

import com.cytaren.android.telemetry.Type;

import java.util.Map;

import app.tuples.Tuples;
import kotlin.collections.MapsKt;

public final class BillingEvents extends BaseEventLogger {

    public static final BillingEvents INSTANCE = new BillingEvents();

    private BillingEvents() {
    }

    /**
     * Builds billing-specific bundle extras.
     *
     * @param responseCode The billing response code
     * @param result Result status
     */
    private Map buildBillingParams(int responseCode, String result) {
        // Example: responseCode 7 with result "failed" gives result=failed, response_code="7",
        // billing_response=ITEM_ALREADY_OWNED; an unmapped code such as 99 gets UNKNOWN.
        return MapsKt.mapOf(
            Tuples.pair("result", result),
            Tuples.pair("response_code", String.valueOf(responseCode)),
            Tuples.pair("billing_response", BookmarkAttributes.INSTANCE.billingResponseName(responseCode))
        );
    }

    public static final void logPurchases(Type type, String tag, int responseCode, String result) {
        logPurchasesWithException(type, tag, responseCode, result, null);
    }

    public static final void logPurchasesWithException(Type type, String tag, int responseCode, String result, Exception exception) {
        BillingEvents logger = INSTANCE;
        logger.sendTypedEvent(type, "Billing_Purchases", tag, exception, logger.buildBillingParams(responseCode, result));
    }

    /**
     * When bit 16 of mask is set, the exception argument is treated as omitted and replaced by
     * null; obj is not read.
     */
    public static /* synthetic */ void logPurchasesWithException$default(Type type, String tag, int responseCode, String result, Exception exception, int mask, Object obj) {
        if ((mask & 16) != 0) {
            exception = null;
        }
        logPurchasesWithException(type, tag, responseCode, result, exception);
    }

    /**
     * Unlike the purchase loggers, this one has no overload without an exception, so callers pass
     * null explicitly when there is none.
     */
    public static final void logBillingSetup(Type type, String tag, int responseCode, String result, Exception exception) {
        BillingEvents logger = INSTANCE;
        logger.sendTypedEvent(type, "Billing_Setup", tag, exception, logger.buildBillingParams(responseCode, result));
    }

    public static final void logPurchaseRegistered(Type type, String tag, int responseCode, String result) {
        logPurchaseRegisteredWithException(type, tag, responseCode, result, null);
    }

    public static final void logPurchaseRegisteredWithException(Type type, String tag, int responseCode, String result, Exception exception) {
        BillingEvents logger = INSTANCE;
        logger.sendTypedEvent(type, "Billing_Purchase_Registered", tag, exception, logger.buildBillingParams(responseCode, result));
    }

    public static /* synthetic */ void logPurchaseRegisteredWithException$default(Type type, String tag, int responseCode, String result, Exception exception, int mask, Object obj) {
        if ((mask & 16) != 0) {
            exception = null;
        }
        logPurchaseRegisteredWithException(type, tag, responseCode, result, exception);
    }

    public static final void logSubscriptionScreen(Type type, String tag) {
        // Mask 24 sets both the exception bit and the extras bit, so only the tag is sent, under a
        // name such as Subscription_Screen_View.
        sendEvent(INSTANCE, type, "Subscription_Screen", tag, null, null, 24, null);
    }
}
