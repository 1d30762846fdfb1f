/*
 * Shows another player's predictions for one round. onCreate reads the two ids, builds the list
 * over matchList and starts one request. preparePredictionsData fetches the round; when the answer
 * has matches, it adds them to matchList, notifies the adapter, sets the title and hides the
 * progress bar. Answers without matches and transport failures each have their own retry counter,
 * and when either runs out, onFailedAfterRetry closes the screen.
 */
package com.pelbetia.arabic.predictor.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbetia.arabic.predictor.Adapter.UserPredictionAdapter;
import com.pelbetia.arabic.predictor.Model.Match;
import com.pelbetia.arabic.predictor.Model.Round;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;
import com.pelbetia.arabic.predictor.Remote.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Another player's predictions in one round, from the extras "userId" and "roundId".
 */
public class AnotherUserPredictionActivity extends AppCompatActivity {
    /**
     * The adapter is built over this same list, so items are added here and then announced with
     * notifyDataSetChanged. Nothing clears it, so each usable answer adds its matches.
     */
    private final List<Match> matchList = new ArrayList<>();
    private UserPredictionAdapter adapter;
    private ProgressBar progressBar;
    private TextView barText;
    private String userId, roundId;
    /**
     * Counts transport failures seen in onFailure. The post-increment test resends while the old
     * value is below 20, so after 20 resends the 21st failure gives up.
     */
    private int retryCount = 0;
    /**
     * Counts answers with no body or no matches. This gives 10 fresh requests, and the 11th such
     * answer gives up; neither counter is ever reset.
     */
    private int retryCount1 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_another_user_prediction);
        Bundle extras = getIntent().getExtras();
        // Without extras neither id can be read, so the screen closes before any view is set up.
        if (extras == null) {
            finish();
            return;
        }
        userId = extras.getString("userId");
        roundId = extras.getString("roundId");

        findViewById(R.id.backBooton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        barText = (TextView) findViewById(R.id.barText);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Stays visible until an answer with matches arrives; the give-up path closes the screen
        // instead of hiding it.
        progressBar.setVisibility(View.VISIBLE);

        RecyclerView recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new UserPredictionAdapter(matchList, this);
        recycler_view.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(adapter);

        preparePredictionsData();
    }

    /**
     * Server errors and unusable answers are asked again up to 10 times, network failures resent
     * up to 20 times; after that a toast says so and the screen closes.
     */
    public void preparePredictionsData() {
        // A new client and call are built on every entry, so a retry from onResponse is a
        // brand-new request, while onFailure instead clones the call that failed.
        RetrofitClient.create(ApiService.class, "api/UserPredictionInRoundRetriving/").getUserPridictonInRound(userId, roundId).enqueue(new Callback<Round>() {
            @Override
            public void onResponse(Call<Round> call, Response<Round> response) {
                Round round = response.body();
                // A non-2xx answer also arrives here with a null body, so server errors are
                // retried through this branch and count against retryCount1.
                if (round == null || round.getMatches() == null) {
                    if (retryCount1++ < 10) {
                        preparePredictionsData();
                    } else {
                        onFailedAfterRetry();
                    }
                    return;
                }
                // When the round number is missing, the title keeps the text the layout gave it.
                if (round.getRound_num() != null) {
                    barText.setText("توقعات الجولة " + round.getRound_num());
                }
                matchList.addAll(round.getMatches());
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Round> call, Throwable t) {
                if (retryCount++ < 20) {
                    // A Retrofit call can run only once, so clone() makes a fresh copy of the same
                    // request; passing this reuses the same callback and so the same counters.
                    call.clone().enqueue(this);
                } else {
                    onFailedAfterRetry();
                }
            }
        });
    }

    void onFailedAfterRetry() {
        Toast.makeText(getApplicationContext(), "حدث خطأ في عرض التوقعات , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
        finish();
    }
}
