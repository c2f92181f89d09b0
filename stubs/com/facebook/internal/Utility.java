// Stand-in for the Facebook SDK, which no registry here serves: keeps the app id that the
// stand-in sign-in screen names.
package com.facebook.internal;

import android.content.Context;

public final class Utility {
    private static String applicationId;

    public static void setApplicationId(Context context, String applicationId) {
        Utility.applicationId = applicationId;
    }

    public static String getApplicationId() {
        return applicationId;
    }
}
