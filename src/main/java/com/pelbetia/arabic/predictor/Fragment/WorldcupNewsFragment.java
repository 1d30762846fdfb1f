/*
 * Shows a vertical list of BreifReport items fetched through NewsRetriving, with a spinner until
 * the reports arrive or fetching is given up. onCreateView wires a RecyclerView to a
 * WorldcupNewsAdapter over the reports field and then calls prepareReportsData. The callback that
 * prepareReportsData enqueues refills that list and refreshes the adapter. A bad HTTP reply starts
 * a new request through prepareReportsData, counted by retryCount1 up to 10. A failure with no
 * reply re-sends a clone of the call, counted by retryCount up to 20; both counters are fields not
 * reset here, so they span every fetch the fragment makes.
 */
package com.pelbetia.arabic.predictor.Fragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbetia.arabic.predictor.Adapter.WorldcupNewsAdapter;
import com.pelbetia.arabic.predictor.Model.BreifReport;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.News.NewsRetriving;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorldcupNewsFragment extends Fragment {
    private String mParam1;
    private String mParam2;
    Context context;
    RecyclerView listView ;
    /**
     * This is the list handed to the adapter; it is only cleared and refilled, never reassigned,
     * and it outlives each view.
     */
    private List<BreifReport> reports = new ArrayList<>();
    private WorldcupNewsAdapter NAdapter ;
    private ProgressBar progressBar;
    /**
     * Counts failures with no HTTP reply, shared by every fetch.
     */
    private int retryCount = 0;
    /**
     * Counts re-fetches after a bad HTTP reply, shared by every fetch.
     */
    private int retryCount1 = 0;

    public static WorldcupNewsFragment newInstance(String param1, String param2) {
        WorldcupNewsFragment fragment = new WorldcupNewsFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_news, container, false);

        listView = root.findViewById(R.id.listview);
        // Built here, but attached to the RecyclerView only at setAdapter below, after the layout
        // manager is set.
        NAdapter = new WorldcupNewsAdapter(getActivity(), reports);


        // Initialize ProgressBar
        progressBar = root.findViewById(R.id.progressBar);
        progressBar.setVisibility(ProgressBar.VISIBLE);
        progressBar.setIndeterminate(true);
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFE2DDE3, PorterDuff.Mode.MULTIPLY);


        // LinearLayoutManager lays items out vertically by default.
        RecyclerView.LayoutManager layoutmanager = new LinearLayoutManager(context);
        listView.setLayoutManager(layoutmanager);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setAdapter(NAdapter );

        // Runs on every view creation; reports kept from an earlier view show in the new adapter
        // until a good reply replaces them.
        prepareReportsData();

        return root;
    }


    public void prepareReportsData() {


        // The catch covers only exceptions from getting the service or enqueuing; the callback
        // runs later and is outside it.
        try  {
        NewsRetriving.getApiService().getNews().enqueue(new Callback<List<BreifReport>>() {
            @Override
            public void onResponse(Call<List<BreifReport>> call, Response<List<BreifReport>> response) {

                int statusCode = response.code();
                List<BreifReport> rep = response.body() ;

                // 500 and 503 trigger a full new request with a new callback, drawing on
                // retryCount1 like the final else branch.
                if (statusCode == 500 || statusCode== 503){

                    // Starting from 0, re-fetches run with retryCount1 at 1 through 10; the
                    // eleventh bad reply finds 10 and shows the error instead.
                    if (retryCount1 < 10) {
                        retryCount1++;
                        prepareReportsData();
                    }else {
                        if (getActivity() != null) Toast .makeText(getActivity() , "حدث خطأ في عرض الأخبار  , يرجى المحاولة لاحقا" , Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(ProgressBar.GONE);
                    }

                } else if (statusCode != 400  && rep != null) {

                    // Only a 2xx reply with a body reaches here, since Retrofit's body() is null
                    // otherwise. Reports replace those already shown.
                    reports.clear();
                    reports.addAll(rep) ;
                    NAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(ProgressBar.GONE);

                } else {
                    // Reached by 400, any other non-2xx code, or a 2xx reply with no body.
                    if (retryCount1 < 10) {
                        retryCount1++;
                        prepareReportsData();
                    }else {
                        if (getActivity() != null) Toast .makeText(getActivity() , "حدث خطأ في عرض الأخبار  , يرجى المحاولة لاحقا" , Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(ProgressBar.GONE);
                    }
                }

            }

            @Override
            public void onFailure(Call<List<BreifReport>> call, Throwable t) {
                // Handle failure

                retryCount++;
                // Incremented before the test: failures 1 to 20 retry, and the 21st calls
                // onFailedAfterRetry.
                if (retryCount <= 20) {
                    retry(call);
                } else {
                    onFailedAfterRetry(t);
                }
            }

            private void retry(Call<List<BreifReport>> call) {
                // A Retrofit Call can be executed once, so a clone is enqueued, and this same
                // callback handles its result.
                call.clone().enqueue(this);
            }

            // Method to handle failure after retries are exhausted
            public void onFailedAfterRetry(Throwable t) {
                // Reached only from onFailure, with a shorter message than the onResponse
                // branches; with no activity attached, neither the toast nor the spinner change
                // happens.
                if (getActivity() != null) {
                    Toast .makeText(getActivity() , " يرجى معاودة المحاولة لاحقا" , Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(ProgressBar.GONE);
                }
            }
        });
    }catch (Exception e){

        String s = e.toString();

    }
    }

}
