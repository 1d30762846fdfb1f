package com.pelbetia.arabic.predictor.Activities.StaticActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbetia.arabic.predictor.Activities.MainActivity;
import com.pelbetia.arabic.predictor.R;

/**
 * Static about screen whose only control is a back image that leads to MainActivity.
 */
public class AboutActivity extends AppCompatActivity {
    private ImageView backBooton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        //find views by id
        backBooton = (ImageView) findViewById(R.id.backBooton);
        backBooton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity and finishes this screen, so pressing back later does not
                // return here.
                Intent intent = new Intent(AboutActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
