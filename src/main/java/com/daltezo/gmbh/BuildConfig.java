package com.daltezo.gmbh;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
