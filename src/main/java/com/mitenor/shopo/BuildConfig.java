package com.mitenor.shopo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
