package com.elnobex.getgo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import launch.LaunchRunnable;

import logging.ErrorLoggerKt;

/**
 * Handles push broadcasts. Only the notification-opened action causes any work; received and
 * deleted actions are ignored.
 */
public final class BrazeCustomLaunchReceiver extends BroadcastReceiver {
    public static final int DEFAULT_FLAGS = 0;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            String message = "BrazeCustomLaunchReceiver receiver " + intent;

            ErrorLoggerKt.trace(message);
            String packageName = context.getPackageName();
            // Action names are built from the running package name, so they match only broadcasts
            // meant for this app.
            String appboy_notification_opened = packageName + ".intent.APPBOY_NOTIFICATION_OPENED";

            // An opened notification is handled one second later.
            if (appboy_notification_opened.equals(intent.getAction())) {
                // A Handler made with no Looper uses the Looper of the current thread. onReceive
                // runs on the main thread, so the launch runs there.
                new Handler().postDelayed(new LaunchRunnable(intent, context), 1000);
            }
        } catch (Throwable th) {
            // Any failure, such as a null intent, is dropped without being reported.
        }
    }
}
