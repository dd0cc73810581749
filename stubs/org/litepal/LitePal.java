/* Stand-in for LitePal (org.litepal), which no registry here serves: only the member the start path calls (the libstubs part writes the rest). */
package org.litepal;

import android.content.Context;

/** Keeps the application context the database is opened with. */
public class LitePal {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext() == null ? appContext : appContext.getApplicationContext();
    }
}
