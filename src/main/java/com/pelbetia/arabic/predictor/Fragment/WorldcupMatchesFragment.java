/*
 * Shows a list of strings fetched through WorldCupMatchesRetriving, with a spinner that stays up
 * until the rows arrive or fetching is given up. onCreateView builds the spinner, the list view
 * and an adapter over the worldCupmatches field, then calls prepareWorldCupMatchesData. The
 * Retrofit callback it enqueues refills that same list and refreshes the adapter. A bad HTTP reply
 * starts a fresh request through prepareWorldCupMatchesData, counted by retryCount1. A failure
 * with no reply re-sends a clone of the call, counted by retryCount; both counters are fields that
 * nothing here resets, so they span every fetch the fragment makes.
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
import com.pelbetia.arabic.predictor.Remote.WorldCupMatchesRetriving;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public  class WorldcupMatchesFragment extends Fragment {
    Context context;
    /**
     * Each onCreateView replaces these with its own list view and adapter.
     */
    ListView WorldcupMatces_listview ;
    WorldcupMatchesListAdapter adapter ;
    /**
     * This is the list handed to the adapter; onResponse clears and refills this same object
     * rather than assigning a new one, and it outlives each view, so rows from an earlier fetch
     * reach a newly created list.
     */
    ArrayList<String> worldCupmatches = new ArrayList<>();
    private ProgressBar progressBar;
    /**
     * Counts failures with no HTTP reply, across all fetches.
     */
    private int retryCount = 0;
    /**
     * Counts re-fetches made after a bad HTTP reply, across all fetches.
     */
    private int retryCount1 = 0;

    public  static  WorldcupMatchesFragment newInstance(Context c ){
        WorldcupMatchesFragment fragment = new WorldcupMatchesFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_matches, container, false);

        progressBar = root.findViewById(R.id.progressBar);
        progressBar.setVisibility(ProgressBar.VISIBLE);
        progressBar.setIndeterminate(true);
        // MULTIPLY multiplies the spinner drawable's pixels by this colour, tinting it.
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFE2DDE3, PorterDuff.Mode.MULTIPLY);


        WorldcupMatces_listview = root.findViewById(R.id.WorldcupMatces_listview);
        adapter = new WorldcupMatchesListAdapter(getActivity(), R.layout.list_match, worldCupmatches);
        WorldcupMatces_listview.setAdapter(adapter);

        // Each view creation starts a fetch; the adapter and progressBar the callback uses are
        // already set by this point.
        prepareWorldCupMatchesData();

        return root;
    }

    public void prepareWorldCupMatchesData() {

        // Only exceptions thrown while getting the service or enqueuing land in the catch; the
        // callback methods run later, outside this try.
        try  {
        WorldCupMatchesRetriving.getApiService().getWorldCupMatches().enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {

                int statusCode = response.code();
                List<String> matches = response.body() ;

                // 500 and 503 start a whole new request with a new callback through
                // prepareWorldCupMatchesData, instead of cloning call.
                if (statusCode == 500 || statusCode== 503){
                    // retryCount1 starts at 0, so re-fetches run at values 1 to 10, and the
                    // eleventh bad reply finds it at 10 and shows the toast.
                    if (retryCount1 < 10) {
                        retryCount1++;
                        prepareWorldCupMatchesData();
                    }else {
                        if (getActivity() != null) Toast .makeText(getActivity() , "حدث خطأ في عرض جدول المباريات  , يرجى المحاولة لاحقا" , Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(ProgressBar.GONE);

                    }

                } else if (statusCode != 400  && matches != null) {


                    // Retrofit's body() is null for non-2xx replies, so only a 2xx reply with a
                    // body gets here. Rows replace any already in the list.
                    worldCupmatches.clear();
                    worldCupmatches.addAll(matches) ;
                    adapter.notifyDataSetChanged();
                    progressBar.setVisibility(ProgressBar.GONE);
                } else {
                    // Any other reply, such as 400, another non-2xx code or a 2xx with no body,
                    // draws on the same retryCount1 budget as the 500/503 branch.
                    if (retryCount1 < 10) {
                        retryCount1++;
                        prepareWorldCupMatchesData();
                    }else {
                        if (getActivity() != null) Toast .makeText(getActivity() , "حدث خطأ في عرض جدول المباريات  , يرجى المحاولة لاحقا" , Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(ProgressBar.GONE);
                    }

                }


            }


            @Override
            public void onFailure(Call<List<String>> call, Throwable  t) {
                // Handle failure

                retryCount++;
                // The count is raised before the test, so failures 1 to 20 each retry and the 21st
                // gives up.
                if (retryCount <= 20) {
                    retry(call);
                } else {
                    onFailedAfterRetry(t);
                }

            }


            private void retry(Call<List<String>> call) {
                // A Retrofit Call runs only once, so a clone is enqueued, with this same callback
                // handling its outcome.
                call.clone().enqueue(this);
            }



            public void onFailedAfterRetry(Throwable t) {
                // Toast needs a Context; with no activity attached, nothing is shown and, unlike
                // the onResponse branches, the spinner is left visible.
                if (getActivity() != null) {
                    Toast .makeText(getActivity() , "حدث خطأ في عرض جدول المباريات  , يرجى المحاولة لاحقا" , Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(ProgressBar.GONE);
                }
            }

        });
        } catch (Exception e) {

        }
    }

}
