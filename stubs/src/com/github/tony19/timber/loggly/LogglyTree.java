/*
 * Stand-in for com.github.tony19.timber.loggly.LogglyTree (no registry serves it). Loggly's log service
 * is not rebuilt: this tree writes to the platform log. The app plants it only below API 23.
 */
package com.github.tony19.timber.loggly;

import android.util.Log;

import timber.log.Timber;

public class LogglyTree extends Timber.Tree {

    public LogglyTree(String token) {
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        Log.println(priority, tag == null ? "Loggly" : tag, message);
    }
}
