package com.ralrevan.emas;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
