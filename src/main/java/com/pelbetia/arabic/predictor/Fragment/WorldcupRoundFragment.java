/*
 * Shows a list of RoundRow items fetched through WorldCupRoundsRetriving, with a spinner until
 * they arrive or fetching is given up. onCreateView builds the spinner and list view, and a
 * RoundsAdapter over the worldcupround field with its round type set, then calls
 * prepareWorldCupRoundsData. The callback that prepareWorldCupRoundsData enqueues refills the list
 * and refreshes the adapter on a good reply. A bad HTTP reply starts a new request through
 * prepareWorldCupRoundsData, counted by retryCount1. A failure with no reply re-sends a clone of
 * the call, counted by retryCount; both counters belong to the fragment and are not reset here.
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

import com.pelbetia.arabic.predictor.Adapter.RoundsAdapter;
import com.pelbetia.arabic.predictor.Model.RoundRow;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.WorldCupRoundsRetriving;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorldcupRoundFragment extends Fragment {

    /**
     * This is the list handed to the adapter; it is cleared and refilled in place, and it outlives
     * each view.
     */
    ArrayList<RoundRow> worldcupround = new ArrayList<RoundRow>();
    private  RoundsAdapter adapter ;
    private ProgressBar progressBar;
    ListView listView ;
    Context context ;
    /**
     * Counts failures with no HTTP reply over all fetches; past 20 the error is shown.
     */
    private int retryCount = 0;
    /**
     * Counts re-fetches after bad HTTP replies over all fetches; at 10 the next bad reply shows
     * the error.
     */
    private int retryCount1 = 0;

    public static WorldcupRoundFragment newInstance(Context context) {
        WorldcupRoundFragment fragment = new WorldcupRoundFragment();
        Bundle args = new Bundle();

        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_worldcup_round, container, false);

        progressBar = root.findViewById(R.id.progressBar);
        progressBar.setVisibility(ProgressBar.VISIBLE);
        progressBar.setIndeterminate(true);
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFE2DDE3, PorterDuff.Mode.MULTIPLY);


        listView = root.findViewById(R.id.listview);

        // list_worldcupround is passed as the row layout the adapter inflates for each RoundRow.
        adapter = new RoundsAdapter(getActivity(), R.layout.list_worldcupround, worldcupround);
        // The round type is set before the adapter is attached to the list view.
        adapter.setRoundType("WorldCup");
        listView.setAdapter(adapter);


        // The fetch starts once adapter and progressBar are assigned, since the callback uses
        // both.
        prepareWorldCupRoundsData();

        return root;
    }



    /**
     * Returns at once; the asynchronous callback later chooses between filling the list, retrying
     * and giving up.
     */
    public void prepareWorldCupRoundsData() {

        // Only exceptions from getting the service or enqueuing reach the catch; the callback runs
        // later, outside this try.
        try  {
        WorldCupRoundsRetriving.getApiService().getWorldCupRounds().enqueue(new Callback<List<RoundRow>>() {
            @Override
            public void onResponse(Call<List<RoundRow>> call, Response<List<RoundRow>> response) {

                int statusCode = response.code();
                List<RoundRow> rounds = response.body() ;

                // 500 and 503 re-run prepareWorldCupRoundsData, which builds a new call and a new
                // callback.
                if (statusCode == 500 || statusCode== 503){
                    // With retryCount1 at 0, ten re-fetches happen (values 1 to 10); the eleventh
                    // bad reply finds 10 and shows the toast.
                    if (retryCount1 < 10) {
                        retryCount1++;
                        prepareWorldCupRoundsData();
                    }else {
                        if (getActivity() != null) Toast .makeText(getActivity() , "حدث خطأ في عرض الجولات  , يرجى المحاولة لاحقا" , Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(ProgressBar.GONE);
                    }

                } else if (statusCode != 400  && rounds != null) {

                    // Only a 2xx reply with a body gets here, since Retrofit's body() is null
                    // otherwise. Rounds replace those already shown.
                    worldcupround.clear();
                    worldcupround.addAll(rounds) ;
                    adapter.notifyDataSetChanged();
                    progressBar.setVisibility(ProgressBar.GONE);

                } else {
                    // Covers 400, other non-2xx codes and a 2xx reply with no body, sharing the
                    // budget of the 500/503 branch.
                    if (retryCount1 < 10) {
                        retryCount1++;
                        prepareWorldCupRoundsData();
                    }else {
                        if (getActivity() != null) Toast .makeText(getActivity() , "حدث خطأ في عرض الجولات  , يرجى المحاولة لاحقا" , Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(ProgressBar.GONE);
                    }
                }


            }

            @Override
            public void onFailure(Call<List<RoundRow>> call, Throwable t) {
                // Handle failure

                retryCount++;
                // Incremented before the test, so failures 1 to 20 retry and the 21st gives up.
                if (retryCount <= 20) {
                    retry(call);
                } else {
                    onFailedAfterRetry(t);
                }
            }

            private void retry(Call<List<RoundRow>> call) {
                // Retrofit Calls run once, so a clone is enqueued, reusing this callback.
                call.clone().enqueue(this);
            }

            // Method to handle failure after retries are exhausted
            public void onFailedAfterRetry(Throwable t) {
                // With no activity attached, no toast is shown and the spinner stays visible,
                // unlike the onResponse give-up branches.
                if (getActivity() != null) {
                    Toast .makeText(getActivity() , "حدث خطأ في عرض الجولات  , يرجى المحاولة لاحقا" , Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(ProgressBar.GONE);
                }
            }
        });

        } catch (Exception e) {

        }
    }


}
