// Stand-in for the Facebook SDK, which no registry here serves: there is no sign-in service, so
// openForRead starts the stand-in sign-in screen LoginActivity for a result, and the result handed
// back through onActivityResult opens the session or fails it.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.internal.Utility;

import java.util.ArrayList;
import java.util.List;

public class Session {
    static final int LOGIN_REQUEST_CODE = 0xFB01;

    private static Session activeSession;

    private final String applicationId;
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state = SessionState.CREATED;

    private Session(String applicationId) {
        this.applicationId = applicationId;
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        final Activity activity;
        List<String> permissions = new ArrayList<String>();
        StatusCallback callback;

        public OpenRequest(Activity activity) {
            this.activity = activity;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public static class Builder {
        /**
         * This stub ignores the context and takes the id only from Utility.getApplicationId(),
         * unlike the SDK's Builder, which keeps the context for the session it builds.
         */
        public Builder(Context context) {
        }

        public Session build() {
            return new Session(Utility.getApplicationId());
        }
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void openForRead(OpenRequest request) {
        if (applicationId == null) {
            throw new FacebookException("No Facebook application id set");
        }
        addCallback(request.callback);
        state = SessionState.OPENING;
        Intent login = new Intent(request.activity, LoginActivity.class);
        login.putExtra(LoginActivity.EXTRA_APPLICATION_ID, applicationId);
        login.putStringArrayListExtra(LoginActivity.EXTRA_PERMISSIONS, new ArrayList<String>(request.permissions));
        request.activity.startActivityForResult(login, LOGIN_REQUEST_CODE);
    }

    /**
     * Package-private in this stub, unlike the SDK's public Session.onActivityResult, so only
     * classes in com.facebook can hand it a result.
     */
    boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || state != SessionState.OPENING) {
            return false;
        }
        Exception exception = null;
        if (resultCode == Activity.RESULT_OK) {
            state = SessionState.OPENED;
        } else {
            state = SessionState.CLOSED_LOGIN_FAILED;
            exception = new FacebookOperationCanceledException("Log in cancelled");
        }
        for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
            callback.call(this, state, exception);
        }
        return true;
    }
}
