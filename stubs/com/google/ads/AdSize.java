package com.google.ads;

/**
 * Stand-in for the legacy AdMob SDK's banner sizes.
 */
public class AdSize {

    /**
     * A bare object with no width or height, unlike the SDK's banner size.
     */
    public static final AdSize SMART_BANNER = new AdSize();

}
