package app.vpn;

public final class ErrorState extends ConnectionState {
    public final String message;

    public ErrorState(String message) {
        f0.i_2.f(message, "message");
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality depends only on message, so two errors with the same text are equal.
        return (obj instanceof ErrorState) && f0.i_2.a(this.message, ((ErrorState) obj).message);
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
