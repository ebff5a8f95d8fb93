/*
 * Stand-in for the ad service's banner sizes (not the real library).
 */
package com.google.ads;

public final class g {
    /** The banner size that the activity asks for. */
    public static final g b = new g();

    private g() {
    }
}
