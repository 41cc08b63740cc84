/*
 * Stand-in for Google Play services' GoogleApiClient (not served by the registries here):
 * BaseGameActivity's stand-in hands one out once the user has signed in.
 */
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
