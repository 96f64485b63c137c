/*
 * Shows a themed prompt asking the user to grant the draw-over-other-apps permission. onCreate
 * reads the start colour from the application object, initializes the app settings, then wires two
 * buttons: one opens the system overlay-permission screen for this package, the other just closes
 * the activity. The same colour tints the title, the not-now text and the continue button.
 */
package com.norsavex.livescore;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;

public class PopupPermissionActivity extends AppCompatActivity {

    public MaterialButton continueButton;
    public MyApplication application;
    public TextView titleView, notNowButton;
    public String themeColor;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_permission);
        if (application == null) {
            application = (MyApplication) getApplication();
        }
        // The application object must be in hand before this read, which is why it is fetched
        // first.
        themeColor = application.getStartColor();
        if (application == null) {
            application = (MyApplication) getApplication();
        }
        application.initAppSettings();
        continueButton = findViewById(R.id.continue_textview);
        titleView = findViewById(R.id.permission_title);
        continueButton.setOnClickListener(new OverlayPermissionClickListener());
        notNowButton = findViewById(R.id.not_now);
        notNowButton.setOnClickListener(new NotNowClickListener());
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as an
        // empty one, so a bad start colour stops the activity from being created.
        titleView.setTextColor(Color.parseColor(themeColor));
        notNowButton.setTextColor(Color.parseColor(themeColor));
        continueButton.setBackgroundColor(Color.parseColor(themeColor));
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    public final class OverlayPermissionClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            // The "package:" URI points the settings screen at this app's own entry rather than at
            // the list of all apps.
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + PopupPermissionActivity.this.getPackageName()));
            // Any result comes back tagged with request code 2084.
            startActivityForResult(intent, 2084);
        }
    }

    public final class NotNowClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            PopupPermissionActivity.this.finish();
        }
    }
}
