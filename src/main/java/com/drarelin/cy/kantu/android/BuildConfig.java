package com.drarelin.cy.kantu.android;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
