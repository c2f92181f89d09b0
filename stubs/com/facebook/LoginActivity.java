// Stand-in for the Facebook SDK, which no registry here serves: a plain sign-in screen in place of
// the service's own. Log in returns RESULT_OK and Cancel (or back) RESULT_CANCELED to the activity
// that started it.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoginActivity extends Activity {
    static final String EXTRA_APPLICATION_ID = "com.facebook.application_id";
    static final String EXTRA_PERMISSIONS = "com.facebook.permissions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(this);
        message.setText("Log in to Facebook app " + getIntent().getStringExtra(EXTRA_APPLICATION_ID)
                + "\nto allow: " + getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS));
        layout.addView(message);
        layout.addView(button("Log in", RESULT_OK));
        layout.addView(button("Cancel", RESULT_CANCELED));
        setContentView(layout);
        setResult(RESULT_CANCELED);
    }

    private Button button(String text, final int result) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(result);
                finish();
            }
        });
        return button;
    }
}
