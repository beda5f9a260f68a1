/*
 * Pairs an OkHttp Response with an optional body of type T. The success factory only builds a
 * wrapper for a successful raw response, and isSuccessful and toString simply ask the raw
 * response.
 */
package http.response;

import okhttp3.Response;

import javax.annotation.Nullable;

public final class ApiResponse<T> {

    public final Response rawResponse;

    @Nullable
    public final T body;

    public ApiResponse(Response rawResponse, @Nullable Object body) {
        this.rawResponse = rawResponse;
        // The cast is unchecked because of erasure, so a body of the wrong type is not caught here
        // and only fails where it is read as T.
        this.body = (T) body;
    }

    /**
     * Accepts only a successful raw response and throws IllegalArgumentException otherwise.
     * The body may be null.
     */
    public static <T> ApiResponse<T> success(@Nullable T body, Response rawResponse) {
        if (rawResponse.isSuccessful()) {
            return new ApiResponse<>(rawResponse, body);
        } else {
            throw new IllegalArgumentException("rawResponse must be successful response");
        }
    }

    public final boolean isSuccessful() {
        return this.rawResponse.isSuccessful();
    }

    @Override
    public final String toString() {
        return this.rawResponse.toString();
    }
}
