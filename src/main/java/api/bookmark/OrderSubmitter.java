/*
 * Posts an order given as JSON text and reports the outcome as a Kotlin Result value. submitOrder
 * returns Unit on status 200; any other status becomes a failure wrapping ApiV2RejectedException
 * for 4xx other than 429, or ApiV2UnavailableException otherwise, and every other Throwable is
 * captured too. submitOrderOrThrow unwraps that value and rethrows the captured failure.
 */
package api.bookmark;

import com.cytaren.android.network.v2.model.ApiV2RejectedException;
import com.cytaren.android.network.v2.model.ApiV2UnavailableException;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import response.ErrorResponse;

public final class OrderSubmitter {
    private static final Companion Companion = new Companion(null);
    private static final MediaType jsonMediaType = MediaType.Companion.get("application/json; charset=utf-8");
    private final HighlightStore service;

    private static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    public OrderSubmitter(HighlightStore service) {
        Intrinsics.checkNotNullParameter(service, "service");
        this.service = service;
    }

    /**
     * The Object returned is either Unit or a Result failure marker, so callers must read it with
     * Result helpers rather than cast it. Example: 404 gives a rejected failure, while 201 and 503
     * give an unavailable failure, because only 200 counts as success.
     */
    public final Object submitOrder(String orderJson) {
        Intrinsics.checkNotNullParameter(orderJson, "orderJson");
        try {
            Result.Companion companion = Result.Companion;
            Call<String> orderCall = this.service.postOrder(RequestBody.Companion.create(orderJson, jsonMediaType));
            Response<String> response = orderCall.execute();
            int code = response.code();
            if (code != 200) {
                ErrorResponse.Parser parser = ErrorResponse.parser;
                ResponseBody errorBody = response.errorBody();
                ErrorResponse error = parser.parse(errorBody != null ? errorBody.string() : null);
                // 429 is kept out of the rejected range, so it is reported as unavailable together
                // with 5xx.
                if (400 <= code && code < 500 && code != 429) {
                    throw new ApiV2RejectedException(code, error);
                }
                throw new ApiV2UnavailableException(code, error);
            }
            return Unit.INSTANCE;
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            return ResultKt.createFailure(th);
        }
    }

    public final Unit submitOrderOrThrow(String orderJson) {
        Intrinsics.checkNotNullParameter(orderJson, "orderJson");
        Object result = submitOrder(orderJson);
        // Rethrows the captured exception on failure; the cast is reached only when the value is
        // Unit.
        ResultKt.throwOnFailure(result);
        return (Unit) result;
    }
}
