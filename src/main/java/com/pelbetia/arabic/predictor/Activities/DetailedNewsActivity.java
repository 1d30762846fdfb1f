/*
 * Shows one news item. onCreate fills the title and body from the extras and loads the picture
 * with Picasso. The back button and system back both go through onBackPressed, which also reopens
 * MainActivity when a notification launched the screen.
 */
package com.pelbetia.arabic.predictor.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbetia.arabic.predictor.R;
import com.squareup.picasso.Picasso;

/**
 * One news item from the extras "title", "text" and "imgUrl" (a host and path without scheme).
 */
public class DetailedNewsActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // Opened from a notification there is nothing behind this screen, so back goes home.
        Bundle bundle = getIntent().getExtras();
        // Only the presence of the key matters, not its value.
        if (bundle != null && bundle.containsKey("EXTRA_LAUNCHED_BY_NOTIFICATION")) {
            startActivity(new Intent(DetailedNewsActivity.this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_news);
        findViewById(R.id.backBooton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Bundle extras = getIntent().getExtras();
        // The back button is already wired, but with no extras there is nothing to show, so the
        // screen closes.
        if (extras == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title)).setText(extras.getString("title"));
        ((TextView) findViewById(R.id.text)).setText(extras.getString("text"));
        String imgUrl = extras.getString("imgUrl");
        if (imgUrl != null && !imgUrl.equals("")) {
            Picasso.with(getApplicationContext()).load("http://" + imgUrl).into((ImageView) findViewById(R.id.img));
        }
    }
}
