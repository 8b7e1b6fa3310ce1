package com.rensalix;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
