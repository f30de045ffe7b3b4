/*
 * The static parse only forwards to the shared parser instance. Instances are immutable values
 * that are compared and hashed by code and message, and either of these may be null.
 */
package response;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The error body of a v2 call, {"code": "...", "message": "..."}. parse gives null for a missing,
 * blank or non-JSON body, so callers keep the status code alone then.
 */
public final class ErrorResponse {
    public static final Parser parser = new Parser();

    private final String code;
    private final String message;

    public ErrorResponse(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public static ErrorResponse parse(String body) {
        return parser.parse(body);
    }

    public static final class Parser {
        public ErrorResponse parse(String body) {
            if (body == null || body.trim().isEmpty()) {
                return null;
            }
            try {
                JSONObject json = new JSONObject(body);
                // isNull is true both for an absent key and for a JSON null, so either case leaves
                // the field null. optString turns other values into text: {"code": 404} gives the
                // code "404".
                return new ErrorResponse(json.isNull("code") ? null : json.optString("code"),
                        json.isNull("message") ? null : json.optString("message"));
            } catch (JSONException e) {
                // A body that is valid JSON but not an object, such as an array, also lands here,
                // because JSONObject requires the text to start with an opening brace.
                return null;
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ErrorResponse)) {
            return false;
        }
        ErrorResponse that = (ErrorResponse) other;
        return Objects.equals(code, that.code) && Objects.equals(message, that.message);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, message);
    }

    @Override
    public String toString() {
        return "ErrorResponse(code=" + code + ", message=" + message + ")";
    }
}
