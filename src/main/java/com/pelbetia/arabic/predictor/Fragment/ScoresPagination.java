/*
 * Shows a paged ranking of scores for one competition type: it loads pages from a remote API as
 * the user scrolls, and lets the user search on the server or switch to locally stored favourite
 * groups. initScores must run before the view is built, since context, matchType and curren_round
 * feed every adapter and request. prepareScoreData chooses a logged-in or anonymous request from a
 * stored flag. Each successful response appends to scoreList, takes page and total_pages from the
 * server, and clears Scrollblocking so the scroll listener can ask for more. Search results and
 * favourite groups swap in an adapter over another list, while scoreList keeps the accumulated
 * pages.
 */
package com.pelbetia.arabic.predictor.Fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbetia.arabic.predictor.Activities.ProfileActivity;
import com.pelbetia.arabic.predictor.Adapter.ScoreAdapter;
import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Interfaces.RefreshToken;
import com.pelbetia.arabic.predictor.Interfaces.RefreshTokenListner;
import com.pelbetia.arabic.predictor.Model.Database.UserInFavorit;
import com.pelbetia.arabic.predictor.Model.PersonalScoreWithList;
import com.pelbetia.arabic.predictor.Model.PureDatabase.Database;
import com.pelbetia.arabic.predictor.Model.Score;
import com.pelbetia.arabic.predictor.Model.ScoreComparetor;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.ChampionScoresPaginiationRetriving;
import com.pelbetia.arabic.predictor.Remote.ChampionScoresPaginiationRetriving_Authorize;
import com.pelbetia.arabic.predictor.Remote.EourpaScoresPaginationRetriving;
import com.pelbetia.arabic.predictor.Remote.EourpaScoresPaginiationRetriving_Authorize;
import com.pelbetia.arabic.predictor.Remote.SearchInTotalScoresRetriving;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScoresPagination extends Fragment {
    private static final double RETRY_DELAY = 300;
    private RecyclerView recycler_view;
    /**
     * Accumulates every loaded page in arrival order. The main adapter wraps this same list
     * object, so appending to it and then notifying the adapter makes the new rows appear.
     */
    private List<Score> scoreList = new ArrayList<>();
    /**
     * Rebuilt after each page as name-and-score copies of scoreList, and reused as the backing
     * list for favourite groups and local filtering.
     */
    private List<Score> tempScoreList = new ArrayList<>();
    private ScoreAdapter sAdapter;
    private LinearLayout personalSection;
    private Context context;
    /**
     * retryCount counts network failures, retryCount1 counts 500/503 responses and search errors,
     * retryCount2 counts 400 responses, and retryCount3 counts empty bodies or missing personal
     * scores. They are fields shared by every page load, and retryCount1 is shared with Search
     * too, so each limit counts across calls rather than per request.
     */
    private int retryCount = 0,retryCount1 = 0,retryCount2=0,retryCount3=0;
    private String matchType;
    /**
     * Copied onto every adapter created here, together with matchType.
     */
    private boolean curren_round;
    private RelativeLayout generalLayout;
    private ProgressBar progressBar;
    TextView Pscore;
    TextView Pname;
    TextView Porder;
    private EditText search;
    View shadow;
    ImageView fav_right_but,fav_left_but;
    TextView fav_text;
    LinearLayout fav;
    /**
     * Scroll metrics refreshed by the scroll listener on each downward scroll and compared to
     * decide when the end of the list is reached.
     */
    int totalItemCount;
    int visibleItemCount;
    int pastVisiblesItems;
    private Score personalScore;
    /**
     * Page index sent with each request. It starts at 0, the scroll listener increments it before
     * a request, a success overwrites it with the server's page, and a load that gives up
     * decrements it.
     */
    private int page = 0;
    /**
     * Starts at 100 so that scrolling is allowed before the first response reports the real page
     * count.
     */
    private int total_pages =100;
    /**
     * True while a scroll-triggered page request is outstanding, and it keeps the scroll listener
     * from queuing another one.
     */
    private boolean Scrollblocking=false;


    public ScoresPagination() {

    }

    /**
     * Stores the values read in onViewCreated and in every request. It must be called before the
     * view is created; with matchType null, the equals call in the request methods throws, and
     * prepareScoreData swallows that, so no page is requested.
     */
    public void initScores(Context context, String matchType,boolean curren_round){

        this.context = context;
        this.matchType = matchType;
        this.curren_round = curren_round;
    }

    @Override
    public void onCreate(Bundle b){
        super.onCreate(b);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        // Binds all views and sets up their listeners. Loading starts later, in onViewCreated.
        View v = inflater.inflate(R.layout.scores_list, container, false);
        fav_left_but = v.findViewById(R.id.fav_left_but);
        fav_right_but = v.findViewById(R.id.fav_right_but);
        fav_text = v.findViewById(R.id.fav_text);
        fav = v.findViewById(R.id.fav);
        // Must come after the four favourite views above are bound, because onFavClick attaches
        // listeners to fav_left_but and fav_right_but.
        onFavClick();

        personalSection = v.findViewById(R.id.personalSection);
        Pscore = v.findViewById(R.id.Pscore);
        Pname = v.findViewById(R.id.Pname);
        Porder = v.findViewById(R.id.Porder);
        generalLayout = v.findViewById(R.id.generalLayout);
        progressBar = v.findViewById(R.id.progressBar2);
        // The spinner stays visible until the first page succeeds or loading gives up. The
        // multiply colour filter tints its drawable.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        progressBar.getIndeterminateDrawable().setColorFilter(0xffe2dde3, PorterDuff.Mode.MULTIPLY);


        // Tapping the logged-in user's own row opens the profile screen.
        personalSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                startActivity(intent);
            }
        });

        search = v.findViewById(R.id.search);
        shadow = v.findViewById(R.id.shadow);
        // The watcher acts only when the text becomes empty. Non-empty text does nothing until the
        // keyboard search action fires.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // search text cleared: show the full list again
                if(charSequence.toString().equals("")){
                    // A new adapter over scoreList replaces any search-result adapter, bringing
                    // back every page loaded so far.
                    sAdapter = new ScoreAdapter(scoreList, context);
                    sAdapter.matchType = matchType;
                    sAdapter.current_round = curren_round;
                    recycler_view.setAdapter(sAdapter);
                    sAdapter.notifyDataSetChanged();
                }



            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Handles the keyboard search action. Empty text restores the full list, and any other
        // text starts a server search.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {


                if(actionId == EditorInfo.IME_ACTION_SEARCH){

                    if(search.getText().toString().equals("")){
                        sAdapter = new ScoreAdapter(scoreList, context);
                        sAdapter.matchType = matchType;
                        sAdapter.current_round = curren_round;
                        recycler_view.setAdapter(sAdapter);
                        sAdapter.notifyDataSetChanged();
                    }else {
                        // Search reads the current text of the box itself, so no argument is
                        // passed.
                        ScoresPagination.this.Search();

                    }


                    // Returning true consumes the search action. Other actions return false so the
                    // default handling still runs.
                    return true;
                }
                return false;
            }
        });





        return v;

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



        recycler_view = view.findViewById(R.id.recycler_view);
        // The adapter wraps scoreList directly, which is why later responses only need addAll
        // followed by notifyDataSetChanged.
        sAdapter = new ScoreAdapter(scoreList, context);
        sAdapter.matchType = matchType;
        sAdapter.current_round = curren_round;
        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(sAdapter);

        // Implements endless scrolling by requesting the next page when the last row comes into
        // view.
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls can trigger a load, so scrolling up near the end never
                // requests pages.
                if (dy > 0) //check for scroll down
                {

                    // Example: with 10 rows on screen, the first visible at position 15 and 25
                    // rows in total, 10 + 15 >= 25 holds, so the next page is requested.
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();

                    if (!Scrollblocking) {
                        // Stops once page reaches the total_pages reported by the server. For
                        // example, if the server reports 4, scrolling stops loading after page 4
                        // is requested.
                        if (page < total_pages) {
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                // reached the end of the list: load the next page
                                page++;
                                prepareScoreData();
                                // Set after the request is queued. A successful response or giving
                                // up clears it. Until then, further scroll events cannot queue
                                // another page.
                                Scrollblocking = true;
                                // Shows the spinner while the page loads. The response or the
                                // give-up path hides it again.
                                progressBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });

        // Loads page 0 as soon as the list exists, without waiting for a scroll.
        prepareScoreData();

    }

    /**
     * Sends the anonymous request when the stored isRegistred flag is false, and otherwise sends
     * the authorized one. Any exception here is swallowed, for example getActivity() returning
     * null while detached, and then no request is sent.
     */
    private void prepareScoreData(){
        Boolean Login_State = Preferences.getPreferences(getActivity().getApplicationContext()).getBoolean("isRegistred",false);//check state
        try{
            if( !Login_State){///if logged out

                prepareScoreDataWithoutToken();
            }else {///if logged in
                // The stored token gets a "bearer " prefix. With no stored token the header is
                // just "bearer ".
                String token = "bearer "+ Preferences.getPreferences(getActivity()).getString("token","");
                prepareScoreDataWithToken(token);


            }

        }catch (Exception e){

        }



    }

    /**
     * Requests the current page without a token. "Champion" selects the first service, and any
     * other matchType goes to the second one.
     */
    private void prepareScoreDataWithoutToken(){

        Call<PersonalScoreWithList> retro_calls;
        if(matchType.equals("Champion")){retro_calls = ChampionScoresPaginiationRetriving.getApiService().getChampionScoresPaginiation(page);

        }else {retro_calls = EourpaScoresPaginationRetriving.getApiService().getEourpaScoresPaginiation(page);
        }
        retro_calls.enqueue(new Callback<PersonalScoreWithList>() {
            @Override
            public void onResponse(Call<PersonalScoreWithList> call, Response<PersonalScoreWithList> response) {

                int statusCode = response.code();
                // Server errors build a fresh call from the current page value, up to 20 times in
                // total through retryCount1.
                if (statusCode == 500||statusCode == 503) {
                    // server error: request the page again
                    if (retryCount1 < 20 ) {
                        // Calling the method again rather than cloning the call means the retry
                        // reads page and matchType as they are now.
                        prepareScoreDataWithoutToken();
                        retryCount1++;
                    }
                    else {
                        // reached the limit
                        if(getActivity()!=null){
                            Toast.makeText(getActivity(), "حدث خطأ في عرض النتائج العامة  , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);}
                            // On giving up, Scrollblocking is cleared and page is stepped back.
                            // For example, a scroll that raised page to 3 leaves it at 2, so the
                            // next scroll asks for page 3 again.
                            Scrollblocking = false;
                            page--;
                    }


                }
                else if(statusCode == 400){
                    // A 400 response is retried up to 10 times, counted by retryCount2 separately
                    // from the server-error limit.
                    if(retryCount2<10){
                        prepareScoreDataWithoutToken();
                        retryCount2++;
                    }else{
                        // reached the limit
                        if(getActivity()!=null){
                            Toast.makeText(getActivity(), "حدث خطأ في عرض النتائج العامة  , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);}
                            Scrollblocking = false;
                            page--;
                    }

                }

                else {


                    // A non-error status with no body is retried up to 7 times through
                    // retryCount3.
                    if(response.body() == null){
                        if (retryCount3 < 7) {
                            prepareScoreDataWithoutToken();
                            retryCount3++;
                        }
                        else {
                            if(getActivity()!=null){
                                Toast.makeText(getActivity(), "خطأ في عرض النتائج العامة.. ", Toast.LENGTH_SHORT).show();}

                            // reached the limit
                            progressBar.setVisibility(View.GONE);
                            Scrollblocking = false;
                            page--;
                        }
                    }

                    else{

                        // New rows are appended. The page index then follows the server's
                        // numbering, and total_pages updates the scroll limit.
                        scoreList.addAll(response.body().getScores());
                        page = Integer.parseInt(response.body().getPage());
                        total_pages = Integer.parseInt(response.body().getTotal_pages());
                        // Rebuilt from the whole of scoreList, not just the new page, copying only
                        // name and score into fresh Score objects.
                        tempScoreList = new ArrayList<Score>();
                        for(Score loaded : scoreList){
                            Score score = new Score();
                            score.setName(loaded.getName());
                            score.setScore(loaded.getScore());
                            tempScoreList.add(score);
                        }
                        sAdapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                        // Reveals the search box, its shadow and the favourites switcher once data
                        // has arrived.
                        search.setVisibility(View.VISIBLE);
                        shadow.setVisibility(View.VISIBLE);
                        fav.setVisibility(View.VISIBLE);
                        // Cleared last, so the next scroll event can queue the following page.
                        Scrollblocking = false;



                    }


                }
            }

            @Override
            public void onFailure(Call<PersonalScoreWithList> call, Throwable t) {
                // retry on network failures as well, up to a limit
                retryCount++;
                if (retryCount <= 20) {
                    // Retries the identical request, including its original page number, rather
                    // than rebuilding it.
                    retry(call);

                }
                else {
                    // reached the limit
                    onFailedAfterRetry(t);
                }
            }

            private void retry(Call<PersonalScoreWithList> call) {
                // A Retrofit Call can be executed only once, so the retry enqueues a clone with
                // this same callback.
                call.clone().enqueue(this); // retry ...

            }



            // Hides the progress bar and shows the controls, and clears Scrollblocking with page
            // stepped back, so the next scroll asks for the same page again.
            public void onFailedAfterRetry(Throwable t) {
                if(getActivity()!=null){
                    Toast.makeText(getActivity(), "خطأ في عرض النتائج العامة.. ", Toast.LENGTH_SHORT).show();}
                progressBar.setVisibility(View.GONE);
                Scrollblocking = false;
                page--;
                search.setVisibility(View.VISIBLE);
                shadow.setVisibility(View.VISIBLE);
                fav.setVisibility(View.VISIBLE);
            }
        });



    }

    /**
     * Same flow as the anonymous load, except that it sends the token, handles 401 by refreshing,
     * and requires the personal score in the response.
     */
    private void prepareScoreDataWithToken(final String token){


        Call<PersonalScoreWithList> retro_calls_authorized;
        if(matchType.equals("Champion")){retro_calls_authorized = ChampionScoresPaginiationRetriving_Authorize.getApiService().getChampionScoresPaginiation(token,page);

        }else {
            retro_calls_authorized = EourpaScoresPaginiationRetriving_Authorize.getApiService().getEourpaScoresPaginiation(token,page);
        }
        retro_calls_authorized.enqueue(new Callback<PersonalScoreWithList>() {
            @Override
            public void onResponse(Call<PersonalScoreWithList> call, Response<PersonalScoreWithList> response) {

                int statusCode = response.code();
                // Same limits and shared counters as the anonymous path: 20 for server errors and
                // 10 for 400.
                if (statusCode == 500||statusCode == 503) {
                    // server error: request the page again
                    if (retryCount1<20) {
                        // The retry reuses the token passed in, which is the same string this call
                        // was sent with.
                        prepareScoreDataWithToken(token);
                        retryCount1++;
                    }
                    else {
                        // reached the limit
                        if(getActivity()!=null){
                            Toast.makeText(getActivity(), "حدث خطأ في عرض النتائج العامة  , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);}
                            Scrollblocking = false;
                            page--;
                    }


                }
                else if(statusCode == 400){
                    if(retryCount2<10){
                        prepareScoreDataWithToken(token);
                        retryCount2++;
                    }else{
                        // reached the limit
                        if(getActivity()!=null){
                            Toast.makeText(getActivity(), "حدث خطأ في عرض النتائج العامة  , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);}
                            Scrollblocking = false;
                            page--;
                    }

                }

                else if(statusCode == 401){
                    // token rejected: refresh it, then request again with the new one
                    RefreshToken.getInstance().addListener(new RefreshTokenListner() {
                        @Override
                        public void Notify() {
                            String token = "bearer " + Preferences.getPreferences(context).getString("token", "");
                            prepareScoreDataWithToken(token);
                            return;
                        }
                    });
                    // The listener is added before refreshing starts, so it is registered by the
                    // time the refresh begins.
                    RefreshToken.getInstance().refreshing(context);
                }

                else {


                    // An empty body and a missing personal score both draw on retryCount3, so
                    // together they allow 7 retries.
                    if(response.body() == null){
                        if (retryCount3<7) {
                            prepareScoreDataWithToken(token);
                            retryCount3++;
                        }
                        else {
                            if(getActivity()!=null){
                                Toast.makeText(getActivity(), "خطأ في عرض النتائج العامة.. ", Toast.LENGTH_SHORT).show();}

                            // reached the limit
                            progressBar.setVisibility(View.GONE);
                            Scrollblocking = false;
                            page--;
                        }
                    }

                    else{


                        // A logged-in response counts as usable only when it includes the user's
                        // own score, which fills the personal row.
                        if(response.body().getPersonalScore() == null){
                            if (retryCount3<7) {
                                prepareScoreDataWithToken(token);
                                retryCount3++;
                            }
                            else {
                                if(getActivity()!=null){
                                    Toast.makeText(getActivity(), "خطأ في عرض النتائج العامة.. ", Toast.LENGTH_SHORT).show();}

                                // reached the limit
                                progressBar.setVisibility(View.GONE);
                                Scrollblocking = false;
                                page--;
                            }
                        }
                        else{

                            // Rows are appended and the personal score is kept, so the pinned row
                            // below reflects the latest page response.
                            scoreList.addAll(response.body().getScores());
                            personalScore = response.body().getPersonalScore();
                            page = Integer.parseInt(response.body().getPage());
                            total_pages = Integer.parseInt(response.body().getTotal_pages());
                            Pscore.setText(personalScore.getScore());
                            Pname.setText(personalScore.getName());
                            // The order is shown with a leading dot, so order 7 appears as ".7".
                            Porder.setText("."+personalScore.getOrder());
                            tempScoreList = new ArrayList<Score>();
                            for(Score loaded : scoreList){
                                Score score = new Score();
                                score.setName(loaded.getName());
                                score.setScore(loaded.getScore());
                                tempScoreList.add(score);
                            }
                            sAdapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                            search.setVisibility(View.VISIBLE);
                            shadow.setVisibility(View.VISIBLE);
                            fav.setVisibility(View.VISIBLE);
                            // The personal section becomes visible only on this logged-in path.
                            // Anonymous loads leave it as the layout sets it.
                            personalSection.setVisibility(View.VISIBLE);
                            Scrollblocking = false;

                        }

                    }


                }
            }

            @Override
            public void onFailure(Call<PersonalScoreWithList> call, Throwable t) {
                // retry on network failures as well, up to a limit
                retryCount++;
                // The give-up path matches the anonymous callback. It restores controls, clears
                // Scrollblocking and steps page back.
                if (retryCount <= 20) {
                    retry(call);

                }
                else {
                    onFailedAfterRetry(t);
                }
            }

            private void retry(Call<PersonalScoreWithList> call ) {
                call.clone().enqueue(this); // retry ...

            }

            // Shows an error toast only while attached, then frees scrolling and steps page back
            // so the same page can be retried.
            public void onFailedAfterRetry(Throwable t) {
                if(getActivity()!=null){
                Toast.makeText(getActivity(), "خطأ في عرض النتائج العامة.. ", Toast.LENGTH_SHORT).show();}
                progressBar.setVisibility(View.GONE);
                Scrollblocking = false;
                page--;
                search.setVisibility(View.VISIBLE);
                shadow.setVisibility(View.VISIBLE);
                fav.setVisibility(View.VISIBLE);
            }
        });


    }



    /**
     * Selected view: 0 shows the full ranking, and 1 to 3 select a stored favourite group. The
     * left button steps down to 0 and the right button steps up to 3.
     */
    int favNumber = 0;
    public void onFavClick(){

        // At 0 a left click does nothing. Returning to 0 restores the paged list, and any other
        // value loads that group from the local database.
        fav_left_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(favNumber>0){
                    favNumber--;
                    if(favNumber == 0){
                        // Back to the full ranking: a new adapter over scoreList with favMumber 0.
                        fav_text.setText("الكل");
                        sAdapter = new ScoreAdapter(scoreList, context);
                        sAdapter.matchType = matchType;
                        sAdapter.current_round = curren_round;
                        sAdapter.favMumber = 0;

                        recycler_view.setAdapter(sAdapter);
                        sAdapter.notifyDataSetChanged();
                        // Clearing the text also fires the watcher, which rebuilds the scoreList
                        // adapter once more.
                        search.setText("");
                        search.setVisibility(View.VISIBLE);
                        shadow.setVisibility(View.VISIBLE);

                    }else {

                        // The label shows the group number, for example group 2 after one left
                        // click from 3.
                        fav_text.setText("المفضلة " + favNumber);

                        tempScoreList = new ArrayList<Score>();
                        List<UserInFavorit> list = new ArrayList<>();
                        Database db = Database.getDatabase(context);

                        // favNumber is an int from 1 to 3 here, so the query only ever compares
                        // against those values.
                        String q = "SELECT * FROM user_in_favorit where FavNumber == '"+favNumber+"'";
                        Cursor cursor = db.select(q);
                        // Moves to the first row when the result is not empty. On an empty result
                        // the loop below does not run and the group shows no rows.
                        if( !cursor.isAfterLast()){
                            cursor.moveToFirst();
                        }


                        while( !cursor.isAfterLast() ) {
                            // Every column is read as a string, and all seven go into
                            // UserInFavorit even though only four are used below.
                            String userId = cursor.getString( cursor.getColumnIndex("userId"));
                            String FavNumber = cursor.getString( cursor.getColumnIndex("FavNumber"));
                            String totalOrder = cursor.getString( cursor.getColumnIndex("totalOrder"));
                            String roundOrder = cursor.getString( cursor.getColumnIndex("roundOrder"));
                            String name = cursor.getString( cursor.getColumnIndex("name"));
                            String totalScore = cursor.getString( cursor.getColumnIndex("totalScore"));
                            String roundScore = cursor.getString( cursor.getColumnIndex("roundScore"));
                            UserInFavorit mUserInFavorit = new UserInFavorit(userId,FavNumber,totalOrder,roundOrder,name,totalScore,roundScore);
                            list.add(mUserInFavorit);

                            cursor.moveToNext();

                        }
                        // Closed after the loop, so the rows are already copied into list.
                        cursor.close();

                        // Favourites are shown with their total order and total score. The round
                        // values are ignored here.
                        for(UserInFavorit user : list){
                            Score score = new Score();
                            score.setName(user.getName());
                            score.setOrder(user.getTotalOrder());
                            score.setScore(user.getTotalScore());
                            score.setUserId(user.getUserId());

                            tempScoreList.add(score);
                        }

                        // If the comparator throws NumberFormatException, the group is still
                        // shown, without a guaranteed order.
                        try {
                            Collections.sort(tempScoreList, new ScoreComparetor());
                        }catch (NumberFormatException e1){

                        }

                        // The group gets its own adapter with favMumber set. Search is hidden
                        // because it works on the full ranking, not the group.
                        sAdapter = new ScoreAdapter(tempScoreList, context);
                        sAdapter.matchType = matchType;
                        sAdapter.current_round = curren_round;
                        sAdapter.favMumber = favNumber;
                        recycler_view.setAdapter(sAdapter);
                        sAdapter.notifyDataSetChanged();
                        search.setVisibility(View.GONE);
                        shadow.setVisibility(View.GONE);
                    }
                }

            }
        });

        // Mirrors the left button upward, stopping at group 3.
        fav_right_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // At 3 a right click does nothing. Otherwise the new group is loaded the same way
                // as for the left button.
                if(favNumber<3){
                    favNumber++;
                    if(favNumber == 0){
                        fav_text.setText("الكل");
                        sAdapter = new ScoreAdapter(scoreList, context);
                        sAdapter.matchType = matchType;
                        sAdapter.current_round = curren_round;
                        sAdapter.favMumber = 0;
                        recycler_view.setAdapter(sAdapter);
                        sAdapter.notifyDataSetChanged();
                        search.setText("");
                        search.setVisibility(View.VISIBLE);
                        shadow.setVisibility(View.VISIBLE);

                    }else {
                        fav_text.setText("المفضلة " + favNumber);

                        tempScoreList = new ArrayList<Score>();
                        List<UserInFavorit> list = new ArrayList<>();
                        Database db = Database.getDatabase(context);

                        // Same query as the left button, with the incremented group number.
                        String q = "SELECT * FROM user_in_favorit where FavNumber == '" + favNumber + "'";
                        Cursor cursor = db.select(q);
                        if (!cursor.isAfterLast()) {
                            cursor.moveToFirst();
                        }


                        while (!cursor.isAfterLast()) {
                            String userId = cursor.getString(cursor.getColumnIndex("userId"));
                            String FavNumber = cursor.getString(cursor.getColumnIndex("FavNumber"));
                            String totalOrder = cursor.getString(cursor.getColumnIndex("totalOrder"));
                            String roundOrder = cursor.getString(cursor.getColumnIndex("roundOrder"));
                            String name = cursor.getString(cursor.getColumnIndex("name"));
                            String totalScore = cursor.getString(cursor.getColumnIndex("totalScore"));
                            String roundScore = cursor.getString(cursor.getColumnIndex("roundScore"));
                            UserInFavorit mUserInFavorit = new UserInFavorit(userId, FavNumber, totalOrder, roundOrder, name, totalScore, roundScore);
                            list.add(mUserInFavorit);

                            cursor.moveToNext();

                        }
                        cursor.close();

                        for (UserInFavorit user : list) {
                            Score score = new Score();
                            score.setName(user.getName());
                            score.setOrder(user.getTotalOrder());
                            score.setScore(user.getTotalScore());
                            score.setUserId(user.getUserId());

                            tempScoreList.add(score);
                        }

                        try {
                            // Same ordering rule: a NumberFormatException from the comparator
                            // leaves the group shown without a guaranteed order.
                            Collections.sort(tempScoreList, new ScoreComparetor());
                        }catch (NumberFormatException e1){

                        }

                        // Page responses keep appending to scoreList, not to this group list.
                        sAdapter = new ScoreAdapter(tempScoreList, context);
                        sAdapter.matchType = matchType;
                        sAdapter.current_round = curren_round;
                        sAdapter.favMumber = favNumber;
                        recycler_view.setAdapter(sAdapter);
                        sAdapter.notifyDataSetChanged();
                        search.setVisibility(View.GONE);
                        shadow.setVisibility(View.GONE);
                    }

                }


            }
        });
    }

    /**
     * Searches the whole ranking on the server by the box text and matchType. The results replace
     * the shown adapter but are not added to scoreList. The spinner is hidden on every outcome.
     */
    public void Search(){
        progressBar.setVisibility(View.VISIBLE);
        try {
            Call<List<Score>> retro_calls_searchInTotal = SearchInTotalScoresRetriving.getApiService().searchInTotal(search.getText().toString(),matchType);
            retro_calls_searchInTotal.enqueue(new Callback<List<Score>>() {
                @Override
                public void onResponse(Call<List<Score>> call, Response<List<Score>> response) {

                    int statusCode = response.code();
                    // Unlike page loads, 400 is retried here as well, and the counter used is
                    // retryCount1, shared with page server errors. A load that already used up its
                    // retries leaves the search with none.
                    if (statusCode == 500||statusCode == 503||statusCode == 400) {
                        // request error: search again
                        if (retryCount1 < 20 ) {
                            retryCount1++;
                            // The new call re-reads the box text, so edits made in the meantime
                            // change what the retry searches for.
                            Search();
                        }

                        else {
                            Toast.makeText(context, "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }


                    }

                    else {


                        // An empty body ends the search with an error toast, without retrying.
                        if (response.body() == null) {
                            Toast.makeText(context, "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        } else {
                            // Results get their own adapter, so loading more pages later does not
                            // show up until the full list is restored.
                            sAdapter = new ScoreAdapter(response.body(), context);
                            sAdapter.matchType = matchType;
                            sAdapter.current_round = curren_round;
                            recycler_view.setAdapter(sAdapter);
                            sAdapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);

                        }


                    }
                }

                @Override
                public void onFailure(Call<List<Score>> call, Throwable t) {

                    retryCount1++;
                    // we should limit the number of retries here too
                    if (retryCount1 <= 20) {
                        // Transport failures also draw on retryCount1 and retry the identical
                        // query through a clone.
                        retry(call);
                    }
                    else {
                        Toast.makeText(context, "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                }

                private void retry(Call<List<Score>> call) {
                    call.clone().enqueue(this); // retry ...

                }
            });
        }catch (Exception e1){
            // Covers exceptions thrown while building or queuing the call, for example from the
            // API service.
            Toast.makeText(context, "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);

        }



    }


    /**
     * Filters the loaded rows locally. doInBackground builds an adapter over the rows whose name
     * contains the query, and onPostExecute installs that adapter on the list.
     */
    private class SearchAsync extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }


        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected String doInBackground(String... strings) {

            try{
            String q = strings[0];
                // An empty query selects the full scoreList.
                if (q.equals("")) {
                    sAdapter = new ScoreAdapter(scoreList, context);
                    sAdapter.matchType = matchType;
                    sAdapter.current_round = curren_round;

                } else {
                    tempScoreList = new ArrayList<Score>();
                    for (Score s : scoreList) {
                        // Matching ignores case on both sides. For example, the query "AL" matches
                        // the name "Salem", since "salem" contains "al".
                        if (s.getName().toLowerCase().contains(q.toLowerCase())) {

                            tempScoreList.add(s);

                        }
                    }

                    sAdapter = new ScoreAdapter(tempScoreList, context);
                    sAdapter.matchType = matchType;
                    sAdapter.current_round = curren_round;

                }} catch (Exception e1){

            }


            // The returned string is passed to onPostExecute but not used there.
            return "Executed";
        }



        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, so the adapter is attached to the
            // RecyclerView here rather than in doInBackground.
            recycler_view.setAdapter(sAdapter);

        }
    }
}
