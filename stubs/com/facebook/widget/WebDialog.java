// Stand-in for the Facebook SDK, which no registry here serves: a plain dialog in place of the web
// feed dialog. It shows the post; Share completes with a new post_id, Cancel or back with
// FacebookOperationCanceledException.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

import java.util.UUID;

/**
 * Shows the post's picture and text in a plain dialog; Share, Cancel or back each report once
 * through complete(), which ignores later calls.
 */
public class WebDialog extends Dialog {
    private final OnCompleteListener listener;
    private boolean completed;

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private WebDialog(Context context, Bundle params, OnCompleteListener listener) {
        super(context);
        this.listener = listener;
        context = getContext();
        setTitle("Post to Facebook");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        byte[] picture = params.getByteArray("picture");
        if (picture != null) {
            ImageView image = new ImageView(context);
            image.setImageBitmap(BitmapFactory.decodeByteArray(picture, 0, picture.length));
            layout.addView(image);
        }
        for (String key : new String[] { "name", "caption", "description", "link" }) {
            TextView text = new TextView(context);
            text.setText(params.getString(key));
            layout.addView(text);
        }
        layout.addView(button(context, "Share", true));
        layout.addView(button(context, "Cancel", false));
        setContentView(layout);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                complete(false);
            }
        });
    }

    private Button button(Context context, String text, final boolean share) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                complete(share);
                dismiss();
            }
        });
        return button;
    }

    private void complete(boolean share) {
        if (completed || listener == null) {
            return;
        }
        completed = true;
        if (share) {
            Bundle values = new Bundle();
            // This stub makes a random post_id locally, whereas the Facebook SDK returns the id
            // the server gave the new post.
            values.putString("post_id", UUID.randomUUID().toString());
            listener.onComplete(values, null);
        } else {
            listener.onComplete(null, new FacebookOperationCanceledException("User canceled the post"));
        }
    }

    public static class FeedDialogBuilder {
        private final Context context;
        private final Bundle params;
        private OnCompleteListener listener;

        /**
         * This stub ignores the session; the Facebook SDK builder takes the app id and access
         * token from it.
         */
        public FeedDialogBuilder(Context context, Session session, Bundle params) {
            this.context = context;
            this.params = params;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, params, listener);
        }
    }
}
