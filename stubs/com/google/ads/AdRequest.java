package com.google.ads;

/**
 * Stand-in for the legacy AdMob SDK's ad request; it asks for nothing.
 */
public class AdRequest {
}
