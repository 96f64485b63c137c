package com.norsavex.livescore.live;

import androidx.appcompat.app.AppCompatActivity;

/** The match screen. */
public class NewLiveMatchActivity extends AppCompatActivity {
}
