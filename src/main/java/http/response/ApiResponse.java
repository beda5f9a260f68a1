package http.response;

import b9.b0_2;

import javax.annotation.Nullable;

public final class ApiResponse<T> {

    public final b0_2 rawResponse;

    @Nullable
    public final T body;

    public ApiResponse(b0_2 rawResponse, @Nullable Object body) {
        this.rawResponse = rawResponse;
        // Unchecked cast, so a body of the wrong type shows up only when it is read.
        this.body = (T) body;
    }

    /**
     * Accepts only a raw response whose b() is true and throws IllegalArgumentException otherwise.
     * The body may be null.
     */
    public static <T> ApiResponse<T> success(@Nullable T body, b0_2 rawResponse) {
        if (rawResponse.b()) {
            return new ApiResponse<>(rawResponse, body);
        } else {
            throw new IllegalArgumentException("rawResponse must be successful response");
        }
    }

    public final boolean isSuccessful() {
        return this.rawResponse.b();
    }

    @Override
    public final String toString() {
        return this.rawResponse.toString();
    }
}
