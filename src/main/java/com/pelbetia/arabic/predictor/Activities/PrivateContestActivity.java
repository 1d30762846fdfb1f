/*
 * Shows the list of private contests fetched from a remote API, switching between the list and a
 * label shown when there is nothing to display. onCreate slides the screen in, binds
 * PrivateContextAdapter to the privateContests list and calls prepareContestsData. The callback
 * appends a non-empty result and reveals the list; it re-requests on 500/503 and on a 400 with no
 * body, and otherwise shows the label. One retryCount is shared by the error-status re-requests
 * and the transport-failure retries, so each path spends the other's budget; after too many
 * transport failures a toast is shown and the screen closes.
 */
package com.pelbetia.arabic.predictor.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbetia.arabic.predictor.Adapter.PrivateContextAdapter;
import com.pelbetia.arabic.predictor.Model.BreifContest;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.PrivateContest.ContestsRetriving;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivateContestActivity  extends AppCompatActivity {

    private ImageView up_row;
    private TextView privateContestLabel;
    PrivateContextAdapter pcAdapter;
    private RecyclerView recycler_view;
    private List<BreifContest> privateContests = new ArrayList<>();
    /**
     * Shared by onResponse and onFailure and never reset. For example, three 400 re-requests leave
     * it at 3, so only 17 transport-failure retries remain.
     */
    private  int retryCount=0;
    private ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_contest);
        // Plays the trans_up_in and trans_up_out animations for this entry in place of the default
        // transition.
        overridePendingTransition(R.anim.trans_up_in, R.anim.trans_up_out);


        privateContestLabel  = findViewById(R.id.privateContestLabel);

        progressBar =findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);

        up_row = findViewById(R.id.up_row);

        up_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recycler_view = findViewById(R.id.recycler_view);
        // The adapter gets the application context, not the activity.
        pcAdapter = new PrivateContextAdapter(privateContests, getApplicationContext());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(pcAdapter);
        prepareContestsData();


    }


    /**
     * Each re-request calls this method again, creating a new Call and callback; only retryCount
     * carries over between attempts.
     */
    private void prepareContestsData() {
        try {
            Call<List<BreifContest>> call = ContestsRetriving.getApiService().GetContests();
            call.enqueue(new Callback<List<BreifContest>>() {
                @Override
                public void onResponse(Call<List<BreifContest>> call, Response<List<BreifContest>> response) {
                    final int statusCode = response.code();
                    List<BreifContest>  listBreifContest = response.body();

                    if (statusCode == 500 || statusCode == 503) {
                        // The check comes before the increment, so up to 21 re-requests happen
                        // starting from 0. At 20 one more is sent and the count becomes 21, and
                        // the next 500/503 finds it above 20 and shows the empty label.
                        if (retryCount > 20) {
                            progressBar.setVisibility(View.GONE);
                            privateContestLabel.setVisibility(View.VISIBLE);
                            recycler_view.setVisibility(View.GONE);
                            return;
                        } else {
                            retryCount++;
                            prepareContestsData();
                            return;
                        }
                    } else if (statusCode == 400 && listBreifContest == null) {
                        // This case has a much lower limit: counts 0, 1 and 2 each trigger a
                        // re-request, and a fourth such response, at 3, gives up.
                        if (retryCount > 2) {
                            progressBar.setVisibility(View.GONE);
                            if (listBreifContest == null) {
                                privateContestLabel.setVisibility(View.VISIBLE);
                                recycler_view.setVisibility(View.GONE);
                            }
                            return;
                        } else {
                            retryCount++;
                            prepareContestsData();
                            return;
                        }
                    } else if (listBreifContest != null && listBreifContest.size() != 0) {
                        // Only a non-empty list is shown; it is appended to privateContests, so
                        // the adapter's data grows rather than being replaced.
                        privateContestLabel.setVisibility(View.GONE);
                        recycler_view.setVisibility(View.VISIBLE);
                        privateContests.addAll(listBreifContest);
                        pcAdapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);

                    }

                    else {
                        // Covers an empty list, a null body under any status not handled above
                        // (such as 404), and a 400 that still carried a body.
                        privateContestLabel.setVisibility(View.VISIBLE);
                        recycler_view.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);

                    }
                    // Runs after every branch that does not return; a re-request returns, so the
                    // spinner stays while it is in flight.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<List<BreifContest>> call, Throwable t) {
                    // Uses the same counter as onResponse and increments it before the check, so
                    // at most twenty clone retries happen when counting from zero.
                    retryCount++;

                    if (retryCount <= 20)
                        retry(call);
                    else
                        onFailedAfterRetry(t);
                    }


                   // A Call runs only once, so the clone is enqueued with this same callback.
                   private void retry(Call<List<BreifContest>> call) {
                        call.clone().enqueue(this);
                   }





                // Unlike the error-status paths, running out of transport retries closes the
                // screen instead of showing the empty label.
                public void onFailedAfterRetry(Throwable t) {
                    if(getApplicationContext() != null) {
                        Toast.makeText(getApplicationContext(), " \u064a\u0631\u062c\u0649 \u0645\u0639\u0627\u0648\u062f\u0629 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629 \u0644\u0627\u062d\u0642\u0627", Toast.LENGTH_SHORT).show();
                        if(getApplicationContext() != null) {
                            finish();
                        }


                    }

                }

            });
        } catch (Exception ex) {

        }
    }

}
