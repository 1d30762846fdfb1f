/*
 * Shows one round, chosen by id, in four tabs. onCreate reads the extras and titles the bar. It
 * then gives the activity and the ids to the four fragments through their init methods before they
 * are attached. RoundActivity.setupTabs joins them to the pager with the same on and off icons
 * RoundActivity uses. Back, from the button or the system, reopens MainActivity when a
 * notification launched the screen.
 */
package com.pelbetia.arabic.predictor.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelbetia.arabic.predictor.Fragment.NewRoundMatches;
import com.pelbetia.arabic.predictor.Fragment.NewRoundScoresPagination;
import com.pelbetia.arabic.predictor.Fragment.NewRoundStatistics;
import com.pelbetia.arabic.predictor.Fragment.NewScoresPagination;
import com.pelbetia.arabic.predictor.R;

/**
 * One round by its id (extras "RoundId", "RoundNumber", "roundType"), opened from a rounds list or
 * a "round" notification: matches, round standings, the type's overall standings and statistics.
 */
public class NewRoundActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // Opened from a notification there is nothing behind this screen, so back goes home.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("EXTRA_LAUNCHED_BY_NOTIFICATION")) {
            startActivity(new Intent(NewRoundActivity.this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_round);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        String roundId = extras.getString("RoundId");
        String roundNumber = extras.getString("RoundNumber");
        String roundType = extras.getString("roundType");

        ((ImageView) findViewById(R.id.backBooton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.barText)).setText(roundNumber == null ? "" : "الجولة " + roundNumber);

        NewRoundMatches roundMatches = new NewRoundMatches();
        roundMatches.initRoundMatches(this, roundId);
        NewRoundScoresPagination roundScores = new NewRoundScoresPagination();
        roundScores.initRoundScores(this, roundId);
        NewScoresPagination scores = new NewScoresPagination();
        // Only the overall standings also take the round type; the other three fragments use the
        // round id alone.
        scores.initScores(this, roundId, roundType);
        NewRoundStatistics statistics = new NewRoundStatistics();
        statistics.initRoundStatistics(this, roundId);

        // The fragment order must match ICONS_ON and ICONS_OFF, which pick icons by tab position.
        // The null titles mean the tabs show icons only.
        RoundActivity.setupTabs(this, (TabLayout) findViewById(R.id.tabs), (ViewPager) findViewById(R.id.viewpager),
                new Fragment[]{roundMatches, roundScores, scores, statistics}, RoundActivity.ICONS_ON, RoundActivity.ICONS_OFF, null);
    }
}
