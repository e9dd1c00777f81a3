package com.google.android.gms.common;

/**
 * Stand-in for Play services' connection result: the sign-in service can't be had here, and its
 * failures carry nothing that could resolve them.
 */
public class ConnectionResult {
}
