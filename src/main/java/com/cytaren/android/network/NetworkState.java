/*
 * Wraps one NetworkConnection value as an immutable state, with a shared instance for
 * NetworkConnection.NONE that can be reached both statically and through the Companion holder. Two
 * states are equal when they hold the identical connection reference.
 */
package com.cytaren.android.network;

public final class NetworkState {
    public static final Companion Companion = new Companion();
    private static final NetworkState NONE_STATE = new NetworkState(NetworkConnection.NONE);

    private final NetworkConnection connection;

    /**
     * Gives instance-style access to the shared NONE state by delegating to the static getter, so
     * both paths return the same object.
     */
    public static final class Companion {
        private Companion() {
        }

        public final NetworkState getNoneState() {
            return NetworkState.getNoneState();
        }
    }

    public NetworkState(NetworkConnection currentlyConnected) {
        this.connection = currentlyConnected;
    }

    public static final NetworkState getNoneState() {
        return NONE_STATE;
    }

    public final NetworkConnection getConnection() {
        return this.connection;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        boolean z = false;
        if (!(other instanceof NetworkState)) {
            return false;
        }
        // This compares the connections by reference, and hashCode delegates to the same field, so
        // equal states always share a hash.
        if (this.connection == ((NetworkState) other).connection) {
            z = true;
        }
        return z;
    }

    @Override
    public int hashCode() {
        return this.connection.hashCode();
    }

    @Override
    public String toString() {
        return "NetworkState(currentlyConnected=" + this.connection + ')';
    }
}
