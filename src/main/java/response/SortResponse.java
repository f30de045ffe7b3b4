package response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply of a v2 sort call, {"sort": n}: the sort the server stored.
 */
public final class SortResponse {
    private final int sort;

    public SortResponse(int sort) {
        this.sort = sort;
    }

    public int getSort() {
        return sort;
    }

    /**
     * A missing, blank or non-object body gives null. A reply without "sort" keeps the requested
     * one.
     */
    public static SortResponse parse(String body, int requestedSort) {
        if (body == null || body.trim().isEmpty()) {
            return null;
        }
        try {
            return new SortResponse(new JSONObject(body).optInt("sort", requestedSort));
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SortResponse && ((SortResponse) other).sort == sort;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(sort);
    }

    @Override
    public String toString() {
        return "SortResponse(sort=" + sort + ")";
    }
}
