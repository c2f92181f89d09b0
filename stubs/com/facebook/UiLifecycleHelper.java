// Stand-in for the Facebook SDK, which no registry here serves: follows the activity's life and
// hands sign-in results to the active session, registering the activity's status callback on it.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
    private final Activity activity;
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.addCallback(callback);
            session.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
