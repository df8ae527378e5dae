package com.github.calberex.hupdater.internal;

/**
 * Hears what the update check finds.
 */
public interface UpdateListener {

    /** A step or a finding of the check. */
    void info(String message);

    /** A mod that could not be checked. */
    void warn(String message);
}
