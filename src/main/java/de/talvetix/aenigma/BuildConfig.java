package de.talvetix.aenigma;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
