package com.telmero.auditcenterapplication;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
