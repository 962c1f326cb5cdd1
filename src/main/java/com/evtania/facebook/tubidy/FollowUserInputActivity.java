package com.evtania.facebook.tubidy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shows the profile handed to it in the extra "message".
 */
public class FollowUserInputActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message=new TextView(this);
        message.setText(getIntent().getStringExtra("message"));
        setContentView(message);
    }
}
