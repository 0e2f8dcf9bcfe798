package app.vpn;

import kotlin.jvm.internal.Intrinsics;

/**
 * Error state holding one message, which must not be null. Equality, hash and string form depend
 * only on that text.
 */
public final class ErrorState extends ConnectionState {
    public final String message;

    public ErrorState(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Two distinct ErrorState objects with the same message text compare equal.
        return (obj instanceof ErrorState) && Intrinsics.areEqual(this.message, ((ErrorState) obj).message);
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return "Error(message=" + this.message + ")";
    }
}
