// Plain stand-in for Google Play services (the services app and its map renderer are not here); only the members this project calls.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
