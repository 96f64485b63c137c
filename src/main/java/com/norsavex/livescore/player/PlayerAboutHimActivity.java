/*
 * Shows a player's descriptive text and name on a screen built from the launching intent, and
 * finishes when the back button is pressed. The intent supplies the text, the player id and
 * optional gradient colours; the id is resolved to a full name through the application object,
 * which is then split into first name and surname.
 */
package com.norsavex.livescore.player;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;

import androidx.appcompat.app.AppCompatActivity;

public class PlayerAboutHimActivity extends AppCompatActivity {

    public MyApplication app;
    public String upColor;
    public String downColor;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_about_him);

        final TextView desc = findViewById(R.id.player_about_him_desc);
        // The text comes straight from the "text" extra, so if that extra is absent the view shows
        // nothing.
        desc.setText(getIntent().getStringExtra("text"));

        if(app==null)
            app = ((MyApplication) getApplication());

        // first word is the name, the rest is the surname
        String[] nameParts = app.getPlayerName(getIntent().getStringExtra("playerId")).split(" ", 2);

        final TextView firstName = findViewById(R.id.player_about_him_player_name);
        firstName.setText(nameParts[0]);

        final TextView surName = findViewById(R.id.player_about_him_player_surname);
        // With a limit of 2 the split yields at most two parts, e.g. "Ab Cd Ef" gives "Ab" and "Cd
        // Ef"; a one-word name yields one part, so the surname is left blank.
        surName.setText(nameParts.length == 2 ? nameParts[1] : "");

        upColor = getIntent().getStringExtra("upColor");
        downColor = getIntent().getStringExtra("downColor");
        // The gradient is applied only when both colours are passed, and each must be a string
        // Color.parseColor accepts, such as "#RRGGBB", or it throws.
        if(upColor != null && downColor != null){
            findViewById(R.id.player_about_him_linear_layout).setBackground(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                    new int[]{Color.parseColor(upColor), Color.parseColor(downColor)}));
        }

        findViewById(R.id.player_about_him_back_button).setOnClickListener(new BackButtonListener());
    }

    public final class BackButtonListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            finish();
        }
    }
}
