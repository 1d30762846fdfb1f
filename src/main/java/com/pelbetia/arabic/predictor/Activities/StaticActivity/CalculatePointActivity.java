/*
 * Shows the static activity_calculate_point screen. Its only behaviour is the back image, which
 * opens MainActivity and then finishes this screen.
 */
package com.pelbetia.arabic.predictor.Activities.StaticActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbetia.arabic.predictor.Activities.MainActivity;
import com.pelbetia.arabic.predictor.R;

public class CalculatePointActivity extends AppCompatActivity {
    /**
     * Back image from the layout. It is assigned in onCreate after setContentView, so it is null
     * before then.
     */
    private ImageView backBooton;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate_point);
        //find views by id
        backBooton = (ImageView) findViewById(R.id.backBooton);
        backBooton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CalculatePointActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing after starting MainActivity takes this screen off the back stack, so
                // pressing back from MainActivity does not come back here.
                finish();
            }
        });
    }
}
