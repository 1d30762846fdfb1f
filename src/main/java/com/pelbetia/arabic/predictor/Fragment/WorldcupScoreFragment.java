/*
 * Shows a list of strings fetched through WorldCupScoresRetriving, reusing
 * WorldcupMatchesListAdapter with the list_worldcupscore row layout, with a spinner until the rows
 * arrive or fetching is given up. onCreateView builds the spinner, the list view and the adapter
 * over the worldcupScore field, then calls prepareWorldCupScoresData. Its callback refills that
 * list and refreshes the adapter on a good reply. A bad HTTP reply starts a new request, counted
 * by retryCount1. A failure with no reply re-sends a clone of the call, counted by retryCount;
 * both are fields not reset here, so they cover every fetch.
 */
package com.pelbetia.arabic.predictor.Fragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pelbetia.arabic.predictor.Adapter.WorldcupMatchesListAdapter;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.WorldCupScoresRetriving;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorldcupScoreFragment extends Fragment {
    /**
     * This is the list handed to the adapter; it is cleared and refilled in place rather than
     * reassigned, and it keeps its rows across view recreation.
     */
    ArrayList<String> worldcupScore = new ArrayList<String>();
    private WorldcupMatchesListAdapter adapter ;
    private ProgressBar progressBar ;
    Context context;
    ListView listView ;
    /**
     * Counts failures with no HTTP reply across fetches.
     */
    private int retryCount = 0;
    /**
     * Counts re-fetches after bad HTTP replies across fetches.
     */
    private int retryCount1 = 0;


    public static WorldcupScoreFragment newInstance(Context context){
        WorldcupScoreFragment fragment = new WorldcupScoreFragment();
        return fragment ;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_worldcup_score, container, false);

        progressBar = root.findViewById(R.id.progressBar);
        progressBar.setVisibility(ProgressBar.VISIBLE);
        progressBar.setIndeterminate(true);
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFE2DDE3, PorterDuff.Mode.MULTIPLY);


        listView= root.findViewById(R.id.listview);
        // Same adapter class as the matches list, with list_worldcupscore as the layout for each
        // row.
        adapter = new WorldcupMatchesListAdapter(getActivity(), R.layout.list_worldcupscore, worldcupScore);
        listView.setAdapter(adapter);

        // Started after adapter and progressBar are set, as the callback touches both.
        prepareWorldCupScoresData();



        return root;
    }


    /**
     * Enqueues the request and returns at once; the outcome is handled in the callback.
     */
    public void prepareWorldCupScoresData() {

        // The catch sees only exceptions from getting the service or enqueuing, not from the later
        // callback.
        try  {
        WorldCupScoresRetriving.getApiService().getWorldCupScores().enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {

                int statusCode = response.code();
                List<String> scores = response.body() ;

                // 500 and 503 re-run prepareWorldCupScoresData, creating a fresh call and
                // callback.
                if (statusCode == 500 || statusCode== 503){
                    // retryCount1 goes 1 to 10 over ten re-fetches; the eleventh bad reply sees 10
                    // and shows the error.
                    if (retryCount1 < 10) {
                        retryCount1++;
                        prepareWorldCupScoresData();
                    }else {
                        if (getActivity() != null) Toast .makeText(getActivity() , "حدث خطأ في عرض ترتيب الفرق, يرجى المحاولة لاحقا" , Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(ProgressBar.GONE);
                    }

                } else if (statusCode != 400  && scores != null) {

                    // Retrofit's body() is null for non-2xx replies, so only a 2xx with a body
                    // gets here. Rows replace those already shown.
                    worldcupScore.clear();
                    worldcupScore.addAll(scores) ;
                    adapter.notifyDataSetChanged();
                    progressBar.setVisibility(ProgressBar.GONE);

                } else {
                    // Covers 400, other non-2xx codes and a 2xx with no body, using the same
                    // retryCount1 budget.
                    if (retryCount1 < 10) {
                        retryCount1++;
                        prepareWorldCupScoresData();
                    }else {
                        if (getActivity() != null) Toast .makeText(getActivity() , "حدث خطأ في عرض ترتيب الفرق, يرجى المحاولة لاحقا" , Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(ProgressBar.GONE);
                    }
                }

            }


            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                // Handle failure

                retryCount++;
                // Incremented first: failures 1 to 20 retry, and failure 21 calls
                // onFailedAfterRetry.
                if (retryCount <= 20) {
                    retry(call);
                } else {
                    onFailedAfterRetry(t);
                }

            }

            private void retry(Call<List<String>> call) {
                // A Retrofit Call executes once, so its clone is enqueued with this same callback.
                call.clone().enqueue(this);
            }

            // Method to handle failure after retries are exhausted
            public void onFailedAfterRetry(Throwable t  ) {
                // Without an attached activity neither the toast nor hiding the spinner happens.
                if (getActivity() != null) {
                    Toast .makeText(getActivity() , "حدث خطأ في عرض ترتيب الفرق, يرجى المحاولة لاحقا" , Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(ProgressBar.GONE);

                }

            }
        });
        } catch (Exception e){

        }
    }



}
