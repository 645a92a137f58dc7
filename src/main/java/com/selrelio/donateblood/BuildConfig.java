package com.selrelio.donateblood;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
