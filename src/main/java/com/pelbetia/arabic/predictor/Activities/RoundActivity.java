/*
 * Shows the current round of one competition type in four icon tabs. onCreate reads the type and
 * the currentRound flag, titles the bar, prepares the four fragments and hands them to setupTabs.
 * setupTabs is shared with NewRoundActivity. It builds a pager adapter over a fixed fragment array
 * and links the tab layout to it. When icon arrays are given, it swaps each tab between its on and
 * off icon as the selection changes.
 */
package com.pelbetia.arabic.predictor.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelbetia.arabic.predictor.Fragment.RoundMatches;
import com.pelbetia.arabic.predictor.Fragment.RoundScoresPagination;
import com.pelbetia.arabic.predictor.Fragment.RoundStatistics;
import com.pelbetia.arabic.predictor.Fragment.ScoresPagination;
import com.pelbetia.arabic.predictor.R;

/**
 * The current round of the type in the "roundType" extra ("Champion" or "Eourpa"): matches, round
 * standings, overall standings and statistics, one tab each.
 */
public class RoundActivity extends AppCompatActivity {
    /**
     * Indexed by tab position, so both arrays need one entry per fragment, in the order passed to
     * setupTabs.
     */
    static final int[] ICONS_ON = {R.drawable.tap_prediction, R.drawable.tab_curent_sort, R.drawable.tap_total_sort, R.drawable.tab_statistics};
    static final int[] ICONS_OFF = {R.drawable.tap_prediction_off, R.drawable.tab_curent_sort_off, R.drawable.tap_total_sort_off, R.drawable.tab_statisticcs_off};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_round);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        String roundType = extras.getString("roundType");
        // getBoolean gives false when the extra is absent.
        boolean currentRound = extras.getBoolean("currentRound");

        ((ImageView) findViewById(R.id.backBooton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.barText)).setText("Champion".equals(roundType) ? "دوري الأبطال" : "الدوريات الأوربية");

        // Each fragment gets its data before its view exists, as its init method asks.
        RoundMatches roundMatches = new RoundMatches();
        roundMatches.initRoundMatches(this, roundType);
        RoundScoresPagination roundScores = new RoundScoresPagination();
        roundScores.initRoundScores(this, roundType, currentRound);
        ScoresPagination scores = new ScoresPagination();
        scores.initScores(this, roundType, currentRound);
        RoundStatistics statistics = new RoundStatistics();
        statistics.initRoundStatistics(this, roundType, currentRound);

        setupTabs(this, (TabLayout) findViewById(R.id.tabs), (ViewPager) findViewById(R.id.viewpager),
                new Fragment[]{roundMatches, roundScores, scores, statistics}, ICONS_ON, ICONS_OFF, null);
    }

    /**
     * Joins the tabs to the pager holding the given fragments. With icons, the selected tab shows
     * its "on" icon and the others their "off" one; otherwise the titles label the tabs.
     */
    static void setupTabs(AppCompatActivity activity, TabLayout tabs, ViewPager pager, final Fragment[] fragments,
                          final int[] on, final int[] off, final String[] titles) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Keeps every other page alive, so with four fragments all stay created and are not
        // rebuilt while swiping. A single fragment gives 0, which ViewPager raises to its minimum
        // of 1.
        pager.setOffscreenPageLimit(fragments.length - 1);
        pager.setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                // Returns the same prepared instances, so what each was given in its init call is
                // what it shows.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // With null titles the tabs carry no text, leaving the icons as their only label.
                return titles == null ? null : titles[position];
            }
        });
        // setupWithViewPager rebuilds the tabs from the adapter, so icons can only be set after
        // this call.
        tabs.setupWithViewPager(pager);
        if (on == null) {
            return;
        }
        // Initial icons: the current page, 0 on a fresh pager, gets its on icon and the rest their
        // off one. With four tabs that gives on, off, off, off.
        for (int i = 0; i < fragments.length; i++) {
            tabs.getTabAt(i).setIcon(i == pager.getCurrentItem() ? on[i] : off[i]);
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // On a change, the newly selected tab gets its on icon and the tab left behind
                // gets its off icon in onTabUnselected.
                tab.setIcon(on[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setIcon(off[tab.getPosition()]);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
