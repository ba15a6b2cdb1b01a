package co.zalmera.sdk.main;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * An {@link Exception} thrown by the SDK.
 */
public class ZalmeraException extends RuntimeException {

    /**
     * Private default constructor.
     */
    private ZalmeraException() {}

    /**
     * Package-private constructor.
     *
     * @param errorCode The error code.
     */
    ZalmeraException(@IntRange(from = 1)  int errorCode) {
        this(errorCode, null, null);
    }

    /**
     * Package-private constructor.
     *
     * @param errorCode The error code.
     * @param cause The {@link Throwable} that caused {@code this} to be thrown.
     */
    ZalmeraException(@IntRange(from = 1) int errorCode, @NonNull Throwable cause) {
        this(errorCode, cause, null);
    }

    /**
     * Package-private constructor.
     *
     * @param errorCode The error code.
     * @param cause The {@link Throwable} that caused {@code this} to be thrown.
     * @param message A custom message for this object.
     */
    ZalmeraException(@IntRange(from = 1) int errorCode, @Nullable Throwable cause,
                            @Nullable String message) {
        // Without a message, the message is built from the code, e.g. "errorCode: 5".
        super(message == null ? "errorCode: " + errorCode : message, cause);
        this.errorCode = errorCode;
    }

    /**
     * Package-private constructor.
     *
     * @param cause The {@link Throwable} that caused {@code this} to be thrown.
     */
    ZalmeraException(@NonNull Throwable cause) {
        super(cause);
        // A code of 0 marks an exception that only wraps a cause. The other constructors expect
        // codes from 1.
        this.errorCode = 0;
    }

    /**
     * Returns the error code.
     */
    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * Overridden only to mark the result nullable; it is null when no cause was given.
     */
    @Nullable
    @Override
    public synchronized Throwable getCause() {
        return super.getCause();
    }

    private int errorCode;

}
