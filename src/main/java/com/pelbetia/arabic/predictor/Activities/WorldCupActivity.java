/*
 * Builds a four-tab screen. The back image only finishes this activity. Four fragments and their
 * Arabic titles go to RoundActivity.setupTabs, which fills the TabLayout and ViewPager found in
 * this layout.
 */
package com.pelbetia.arabic.predictor.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelbetia.arabic.predictor.Fragment.WorldcupMatchesFragment;
import com.pelbetia.arabic.predictor.Fragment.WorldcupNewsFragment;
import com.pelbetia.arabic.predictor.Fragment.WorldcupRoundFragment;
import com.pelbetia.arabic.predictor.Fragment.WorldcupScoreFragment;
import com.pelbetia.arabic.predictor.R;

/**
 * The World Cup: matches, scores, rounds and news, one tab each.
 */
public class WorldCupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_world_cup);

        ((ImageView) findViewById(R.id.backBooton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes, so the user returns to whatever screen started this one rather
                // than to a freshly started MainActivity.
                finish();
            }
        });

        // Fragments pair with the title array below by index, so reordering one array means
        // reordering the other the same way, or tabs show the wrong titles.
        Fragment[] fragments = {
                WorldcupMatchesFragment.newInstance(this),
                WorldcupScoreFragment.newInstance(this),
                WorldcupRoundFragment.newInstance(this),
                WorldcupNewsFragment.newInstance("", "")};
        RoundActivity.setupTabs(this, (TabLayout) findViewById(R.id.worldcuptabs), (ViewPager) findViewById(R.id.worldcupviewpager),
                fragments, null, null, new String[]{"المباريات", "النتائج", "الجولات", "الأخبار"});
    }
}
