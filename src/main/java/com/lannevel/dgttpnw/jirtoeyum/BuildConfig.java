package com.lannevel.dgttpnw.jirtoeyum;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
