package com.example.miaddemo;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
