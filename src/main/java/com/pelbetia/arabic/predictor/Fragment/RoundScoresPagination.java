/*
 * Shows a paged list of round scores in a RecyclerView, loading one page at a time from a Champion
 * or Europa endpoint picked by matchType. initRoundScores must run before the view is built,
 * because view setup and every request read the context, match type and round flag it stores.
 * onViewCreated requests the first page and adds a scroll listener that asks for the next page
 * when the end of the list is reached. Both go through prepareScoreData, which picks the token or
 * tokenless request from a stored preference. Each response callback either appends to scoreList,
 * updates page and total_pages and clears Scrollblocking, or retries using field counters and, on
 * giving up, steps page back. The search box and the two favourite arrows swap the adapter to show
 * a server search result or a favourites list read from the local database.
 */
package com.pelbetia.arabic.predictor.Fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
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
import com.pelbetia.arabic.predictor.Adapter.RoundScoreAdapter;
import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Interfaces.RefreshToken;
import com.pelbetia.arabic.predictor.Interfaces.RefreshTokenListner;
import com.pelbetia.arabic.predictor.Model.Database.UserInFavorit;
import com.pelbetia.arabic.predictor.Model.PersonalScoreWithList;
import com.pelbetia.arabic.predictor.Model.PureDatabase.Database;
import com.pelbetia.arabic.predictor.Model.Score;
import com.pelbetia.arabic.predictor.Model.ScoreComparetor;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.CurrentRoundData.CurrentChampionScoresPaginationRetriving;
import com.pelbetia.arabic.predictor.Remote.CurrentRoundData.CurrentChampionScoresRetrivingPagination_Authorized;
import com.pelbetia.arabic.predictor.Remote.CurrentRoundData.CurrentEuropaScoresPaginationRetriving;
import com.pelbetia.arabic.predictor.Remote.CurrentRoundData.CurrentEuropaScoresRetrivingPagination_Authorized;
import com.pelbetia.arabic.predictor.Remote.SearchInRoundScoresRetriving;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoundScoresPagination extends Fragment {
    private RecyclerView recycler_view;
    /**
     * Replaced whenever the shown list changes, so the paging callbacks call notifyDataSetChanged
     * on whichever adapter it holds at that moment.
     */
    private RoundScoreAdapter sAdapter;
    private LinearLayout personalSection;
    private Score personalScore;
    private String matchType;
    private boolean currentRound;
    /**
     * Holds every page loaded so far. Adapters built over this same list see new pages after
     * notifyDataSetChanged without being rebuilt.
     */
    private List<Score> scoreList = new ArrayList<>();
    /**
     * After each loaded page it is rebuilt as copies of scoreList holding only name and score. The
     * favourite arrows replace it with the favourites list they show.
     */
    private List<Score> tempScoreList = new ArrayList<>();
    private ProgressBar progressBar;
    private static final double RETRY_DELAY = 300;
    /**
     * retryCount counts network failures, retryCount1 counts 500/503 responses and also every
     * error in Search, retryCount2 counts 400 responses, and retryCount3 counts bodies without
     * data. The shown code only increments them, so each limit is a budget for the fragment's
     * whole life, shared by every page load and search.
     */
    private int retryCount = 0;
    private int retryCount1 = 0;
    private int retryCount2 = 0;
    private int retryCount3 = 0;
    private EditText search;
    private Context context;
    /**
     * Set while a scroll-triggered page load is in flight, so further scroll events do not enqueue
     * another page before the callback settles.
     */
    private boolean Scrollblocking = false;
    TextView Pscore,Pname,Porder;
    ImageView fav_right_but,fav_left_but;
    TextView fav_text;
    /**
     * 0 shows the loaded scores. Values 1 to 3 select a favourites group, and the arrow handlers
     * keep it within 0..3.
     */
    int favNumber=0;
    LinearLayout fav;
    View shadow;
    private RelativeLayout generalLayout;
    /**
     * The page last requested or last confirmed by the server; the first load asks for page 0.
     * total_pages starts at 100 so scrolling can request pages before the first response replaces
     * it with the server's count.
     */
    private int page =0;
    private int total_pages= 100;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Set from each successful page and copied into every new adapter.
     */
    String roundId;
    /**
     * Must be called before onCreateView and onViewCreated, since the adapters, toasts and
     * requests read these fields. Any type other than "Champion" selects the Europa endpoints. The
     * Boolean is unboxed here, so null throws.
     */
    public void initRoundScores(Context context, String type, Boolean currentRound) {
        this.context=context;
        matchType=type;
        this.currentRound=currentRound;


    }


    @Override
    public void onCreate(Bundle savedInstanceStat) {
        super.onCreate(savedInstanceStat);

    }


    /**
     * Binds the views and wires the favourite arrows, the personal row and the search box. The
     * progress bar stays visible until the first page arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.scores_list, container, false);

        fav_left_but=(ImageView)view.findViewById(R.id.fav_left_but);
        fav_right_but=(ImageView)view.findViewById(R.id.fav_right_but);
        fav_text=(TextView)view.findViewById(R.id.fav_text);
        fav=view.findViewById(R.id.fav);
        // Needs the arrows and fav_text bound first, so it comes after these lookups. The adapters
        // it builds use recycler_view, which is bound later in onViewCreated; clicks can only
        // arrive after that.
        onFavClick();
        personalSection = (LinearLayout) view.findViewById(R.id.personalSection);

        Pscore=(TextView)view.findViewById(R.id.Pscore);
        Pname=(TextView)view.findViewById(R.id.Pname);
        Porder=(TextView)view.findViewById(R.id.Porder);
        generalLayout=(RelativeLayout)view.findViewById(R.id.generalLayout);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar2);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        // Tints the indeterminate spinner by multiplying its drawable with a fixed colour.
        progressBar.getIndeterminateDrawable().setColorFilter(0xffe2dde3,
                PorterDuff.Mode.MULTIPLY);
        // Opens ProfileActivity. The row is only made visible by the token path's success branch.
        personalSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                startActivity(intent);
            }
        });
        search = view.findViewById(R.id.search);
        shadow=view.findViewById(R.id.shadow);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
               // Clearing the box restores the full accumulated list in a fresh adapter, replacing
               // a search result. Non-empty text does nothing here; a search only runs on the
               // keyboard's search action.
               if(charSequence.toString().equals(""))
               {
                   sAdapter = new RoundScoreAdapter(scoreList, context);
                   sAdapter.matchType=matchType;
                   sAdapter.currentRound=currentRound;
                   sAdapter.roundId=roundId;
                   recycler_view.setAdapter(sAdapter);
                   sAdapter.notifyDataSetChanged();
               }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed by returning true. Other actions
                // return false, so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // An empty box on search shows the full list again instead of querying the
                    // server.
                    if(search.getText().toString().equals("")){
                        sAdapter = new RoundScoreAdapter(scoreList, context);
                        sAdapter.matchType=matchType;
                        sAdapter.currentRound=currentRound;
                        sAdapter.roundId=roundId;
                        recycler_view.setAdapter(sAdapter);
                        sAdapter.notifyDataSetChanged();
                    }
              else {
                        Search();}
                    return true;

                }
                return false;

            }
        });



        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound here, not in onCreateView, so the text and favourite listeners that use it depend
        // on this having run before the user acts.
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        sAdapter = new RoundScoreAdapter(scoreList, context);
         sAdapter.matchType=matchType;
         sAdapter.currentRound=currentRound;
        sAdapter.roundId=roundId;
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(sAdapter);

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with 10 children visible, first visible position 15 and 25 items, 10+15
                // >= 25, so the next page is requested; with 30 items the same scroll waits.
                if(dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems =  ((LinearLayoutManager)mLayoutManager).findFirstVisibleItemPosition();
                    // page<total_pages stops requests once the last page reported by the server
                    // has been asked for.
                    if ( !Scrollblocking && (page<total_pages) && (visibleItemCount+pastVisiblesItems) >= totalItemCount)
                    {
                        page++;
                        prepareScoreData();
                        // The request is only enqueued, so its callback runs later. The block
                        // holds until a success branch, or giving up, clears Scrollblocking.
                        Scrollblocking=true;
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Loads the first page once the list and adapter exist. Its success callback fills
        // scoreList and reveals the search, shadow and favourites controls.
        prepareScoreData();



    }



    /**
     * Chooses the request by the stored isRegistred flag: tokenless when false or absent,
     * otherwise the authorized request with the stored token. getActivity() must be non-null here.
     */
    private void prepareScoreData() {

        String token = "";

        if (!Preferences.getPreferences(
                getActivity().getApplicationContext()).getBoolean("isRegistred", false))
            prepareScoreDataWithoutToken();
            else{
        // The header value is the stored token after the "bearer " prefix.
        token = "bearer " + Preferences.getPreferences(
                getActivity()).getString("token", "");

        prepareScoreDataWithToken(token); }
    }

    /**
     * Requests the current page without a token. Each retry calls this method again, so it asks
     * for whatever page holds at that time.
     */
    private void prepareScoreDataWithoutToken() {
      try {
        Call<PersonalScoreWithList> call  = null;
        // Any matchType other than "Champion" uses the Europa service. A null matchType throws
        // here and is swallowed by the catch below.
        if (matchType.equals("Champion")) {
         call = CurrentChampionScoresPaginationRetriving.getApiService().getRoundScoresPagintion(page);
        } else {
            call = CurrentEuropaScoresPaginationRetriving.getApiService().getRoundScoresPagintion(page);
        }

          call.enqueue(new Callback<PersonalScoreWithList>() {
              @Override
              public void onResponse(Call<PersonalScoreWithList> call, Response<PersonalScoreWithList> response) {
                  final int statusCode = response.code();
                  PersonalScoreWithList body = response.body();
                  // A 500 or 503 repeats the whole request, up to 20 times across the retryCount1
                  // budget.
                  if (statusCode == 500 || statusCode == 503) {

                      if (retryCount1 < 20) {
                          prepareScoreDataWithoutToken();
                          retryCount1++;
                      } else {

                          // The reset happens only while the fragment is attached. Stepping page
                          // back makes the next scroll ask for the same page again; if the
                          // fragment is detached, Scrollblocking stays set.
                          if(RoundScoresPagination.this.getActivity() != null) {
                              Toast.makeText(
                                      RoundScoresPagination.this.getActivity(),
                                      "لا يمكن تحميل ترتيب الجولة الآن يرجى المحاولة لاحقاً... ",
                                      Toast.LENGTH_SHORT).show();
                              progressBar.setVisibility(View.GONE);
                              Scrollblocking=false;
                              page--;
                          }
                      }

                  } else if (statusCode == 400) {
                      // A 400 retries up to 10 times across the retryCount2 budget.
                      if (retryCount2 < 10) {
                          prepareScoreDataWithoutToken();
                          retryCount2++;
                      } else {
                          if(RoundScoresPagination.this.getActivity() != null) {
                              Toast.makeText(
                                      RoundScoresPagination.this.getActivity(),
                                      "لا يمكن تحميل ترتيب الجولة الآن يرجى المحاولة لاحقاً... ",
                                      Toast.LENGTH_SHORT).show();
                              progressBar.setVisibility(View.GONE);
                              Scrollblocking=false;
                              page--;
                          }
                      }
                  }
                  else {
                      // Any status not handled above, such as 200 or 404, lands here; only a body
                      // with a score list counts as success.
                      if (body != null && body.getScores() != null ) {

                          // Pages are appended in the order their responses arrive.
                          scoreList.addAll(body.getScores());
                          // The server's page and total replace the local counters; both are
                          // parsed from strings, so a non-numeric value throws
                          // NumberFormatException inside the callback. Example: request page 3,
                          // response page "3" and total "5": the next scroll asks for 4, and
                          // requests stop after page 4.
                          page=Integer.parseInt(body.getPage());
                          total_pages=Integer.parseInt(body.getTotal_pages());
                          tempScoreList=new ArrayList<>();
                          for (Score score: scoreList) {
                              Score temp=new Score();
                              temp.setName(score.getName());
                              temp.setScore(score.getScore());
                              tempScoreList.add(temp);
                          }
                          roundId=body.getRoundId();
                          // The adapter holds its own round id, so it is updated as well as the
                          // field.
                          sAdapter.roundId=body.getRoundId();
                          sAdapter.notifyDataSetChanged();
                          progressBar.setVisibility(View.GONE);
                          search.setVisibility(View.VISIBLE);
                          shadow.setVisibility(View.VISIBLE);
                          fav.setVisibility(View.VISIBLE);

                          // Clearing the block here re-enables loading more on scroll. Giving up
                          // clears it too and steps page back, so that page is asked for again.
                          Scrollblocking=false;


                      } else {
                          // A response without scores retries up to 7 times across the retryCount3
                          // budget, then shows a toast and rolls page back.
                          if (retryCount3 < 7  ) {
                              prepareScoreDataWithoutToken();
                              retryCount3++;
                          } else {
                              if(RoundScoresPagination.this.getActivity() != null)
                              Toast.makeText(
                                      RoundScoresPagination.this.getActivity(),
                                      "لا يمكن تحميل ترتيب الجولة الآن يرجى المحاولة لاحقاً... ",
                                      Toast.LENGTH_SHORT).show();
                              progressBar.setVisibility(View.GONE);
                              Scrollblocking=false;
                              page--;
                          }
                      }
                  }
              }

              @Override
              public void onFailure(Call<PersonalScoreWithList> call, Throwable t) {
                  // Network failures retry up to 20 times; the 21st failure gives up.
                  retryCount++;
                  if (retryCount <= 20) {
                      retry(call);
                  }
                  else {
                      onFailedAfterRetry(t);
                  }
              }

              // A Retrofit Call runs only once, so clone makes a fresh call with the same request.
              // The retried page is therefore the one first asked for, not the current field
              // value.
              private void retry(Call<PersonalScoreWithList> call) {
                  call.clone().enqueue(this);

              }

              // Besides rolling page back, this reveals the search, shadow and favourites
              // controls, so they appear even if no page ever loaded.
              public void onFailedAfterRetry(Throwable t) {
                  if(RoundScoresPagination.this.getActivity() != null)
                  Toast.makeText(RoundScoresPagination.this.getActivity(),
                          "حدث خطأ في عرض ترتيب الجولة , يرجى المحاولة لاحقا",
                          Toast.LENGTH_SHORT).show();
                  progressBar.setVisibility(View.GONE);
                  Scrollblocking=false;
                  page--;
                  search.setVisibility(View.VISIBLE);
                  shadow.setVisibility(View.VISIBLE);
                  fav.setVisibility(View.VISIBLE);
              }
          });
      } catch (final Exception e) {
          return;
      }
    }

    /**
     * Same flow as the tokenless path, with the same shared retry counters. It adds a bearer
     * header, handling for 401 and the user's own score row.
     */
    private void prepareScoreDataWithToken(final String token) {

        Call<PersonalScoreWithList> call  = null;
        if (matchType.equals("Champion")) {
          call=CurrentChampionScoresRetrivingPagination_Authorized.getApiService().getRoundScoresPagintion(token,page);
        } else {
            call=CurrentEuropaScoresRetrivingPagination_Authorized.getApiService().getRoundScoresPagintion(token,page);
        }

        call.enqueue(new Callback<PersonalScoreWithList>() {
            @Override
            public void onResponse(Call<PersonalScoreWithList> call, Response<PersonalScoreWithList> response) {
                final int statusCode = response.code();
                PersonalScoreWithList body = response.body();
                if (statusCode == 500 || statusCode == 503) {

                    if (retryCount1 < 20) {
                        prepareScoreDataWithToken(token);
                        retryCount1++;
                    } else {

                        if(RoundScoresPagination.this.getActivity() != null) {
                            Toast.makeText(RoundScoresPagination.this.getActivity(),
                                    "لا يمكن تحميل ترتيب الجولة الآن يرجى المحاولة لاحقاً... ",
                                    Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                            Scrollblocking=false;
                            page--;
                        }
                    }

                } else if (statusCode == 400) {
                    if (retryCount2 < 10) {
                        prepareScoreDataWithToken(token);
                        retryCount2++;
                    } else {
                        if (RoundScoresPagination.this.getActivity() != null) {
                            Toast.makeText(RoundScoresPagination.this.getActivity(),
                                    "لا يمكن تحميل ترتيب الجولة الآن يرجى المحاولة لاحقاً... ",
                                    Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                            Scrollblocking=false;
                            page--;
                        }
                    }

                }else if (statusCode == 401) {
                    RefreshToken.getInstance().addListener(new RefreshTokenListner() {

                        @Override
                        public void Notify() {
                            String token = "bearer " + Preferences.getPreferences(
                                    context).getString("token", "");
                            prepareScoreDataWithToken(token);
                        }
                    });
                    RefreshToken.getInstance().refreshing(context);
                }

                else {
                    // Success here also needs the personal score; a body without it counts as
                    // empty and takes the retryCount3 path.
                    if (body != null && body.getScores() != null && body.getPersonalScore() != null) {
                        scoreList.addAll(body.getScores());
                        personalScore = body.getPersonalScore();
                        page=Integer.parseInt(body.getPage());
                        total_pages=Integer.parseInt(body.getTotal_pages());
                        Pscore.setText(personalScore.getScore());
                        Pname.setText(personalScore.getName());
                        // The order is shown with a leading dot, e.g. order 5 becomes ".5".
                        Porder.setText("."+personalScore.getOrder());
                        tempScoreList=new ArrayList<>();
                        for (Score score: scoreList) {
                            Score temp=new Score();
                            temp.setName(score.getName());
                            temp.setScore(score.getScore());
                            tempScoreList.add(temp);
                        }
                        roundId=body.getRoundId();
                        sAdapter.roundId=body.getRoundId();
                        sAdapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                        search.setVisibility(View.VISIBLE);
                        shadow.setVisibility(View.VISIBLE);
                        fav.setVisibility(View.VISIBLE);
                        // The only place the personal row is made visible.
                        personalSection.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        Scrollblocking=false;


                    } else {
                        if (retryCount3 < 7) {
                            prepareScoreDataWithToken(token);
                            retryCount3++;
                        } else {

                            if (RoundScoresPagination.this.getActivity() != null)
                                Toast.makeText(RoundScoresPagination.this.getActivity(),
                                        "خطأ في عرض ترتيب الجولة... ",
                                        Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                            Scrollblocking=false;
                            page--;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PersonalScoreWithList> call, Throwable t) {
                retryCount++;
                if (retryCount <= 20) {
                    retry(call);
                }
                else {
                    onFailedAfterRetry(t);
                }
            }

            private void retry(Call<PersonalScoreWithList> call) {
                call.clone().enqueue(this);

            }

            public void onFailedAfterRetry(Throwable t) {
                if(RoundScoresPagination.this.getActivity() != null)
                Toast.makeText(RoundScoresPagination.this.getActivity(),
                        "حدث خطأ في عرض ترتيب الجولة , يرجى المحاولة لاحقا",
                        Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                Scrollblocking=false;
                page--;
                search.setVisibility(View.VISIBLE);
                shadow.setVisibility(View.VISIBLE);
                fav.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Wires both arrows. The left one steps favNumber down to 0 and the right one up to 3. At 0
     * the full list and search box come back; at 1 to 3 the rows of that group are read from
     * user_in_favorit and shown sorted, with search hidden.
     */
    public void onFavClick()
    {
        fav_left_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(favNumber>0) {
                    favNumber--;
                    if(favNumber==0){
                        fav_text.setText("الكل");
                        sAdapter = new RoundScoreAdapter(scoreList, context);
                        sAdapter.matchType=matchType;
                        sAdapter.currentRound=currentRound;
                        sAdapter.roundId=roundId;
                        sAdapter.favMumber=0;
                        recycler_view.setAdapter(sAdapter);
                        sAdapter.notifyDataSetChanged();
                        // Clearing the text also fires the TextWatcher above, which rebuilds the
                        // full-list adapter once more.
                        search.setText("");
                        search.setVisibility(View.VISIBLE);
                        shadow.setVisibility(View.VISIBLE);
                    }
                    else {
                    fav_text.setText("المفضلة " + favNumber);

                    tempScoreList=new ArrayList<>();
                    List<UserInFavorit> userInFavorits = new ArrayList<>();
                    Cursor cursor = Database.getDatabase(context).select(
                            "SELECT * FROM user_in_favorit where FavNumber == '" + favNumber + "'");
                    // On an empty result isAfterLast is already true, so the loop body never runs
                    // and an empty list is shown.
                    if (!cursor.isAfterLast())
                        cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String userId = cursor.getString(cursor.getColumnIndex("userId"));
                        String FavNumber = cursor.getString(cursor.getColumnIndex("FavNumber"));
                        String totalOrder = cursor.getString(cursor.getColumnIndex("totalOrder"));
                        String roundOrder = cursor.getString(cursor.getColumnIndex("roundOrder"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        String totalScore = cursor.getString(cursor.getColumnIndex("totalScore"));
                        String roundScore = cursor.getString(cursor.getColumnIndex("roundScore"));

                        userInFavorits.add(new UserInFavorit(userId, FavNumber, totalOrder, roundOrder, name, totalScore,roundScore));
                        cursor.moveToNext();
                    }
                    Score score;
                    cursor.close();
                    // Each favourite becomes a Score with its round order and round score; the
                    // totals read from the cursor stay in UserInFavorit.
                    for (UserInFavorit uinf:userInFavorits) {
                         score = new Score();
                        score.setName(uinf.getName());
                        score.setOrder(uinf.getRoundOrder());
                        score.setScore(uinf.getRoundScore());
                        score.setUserId(uinf.getUserId());
                        tempScoreList.add(score);
                    }

                        // If the comparator throws NumberFormatException, the sort is abandoned
                        // and the list is shown in whatever order it then holds.
                        try {
                            Collections.sort(tempScoreList, new ScoreComparetor());
                        }catch (NumberFormatException e){}
                    sAdapter = new RoundScoreAdapter(tempScoreList, context);
                    sAdapter.matchType=matchType;
                    sAdapter.currentRound=currentRound;
                    sAdapter.roundId=roundId;
                    sAdapter.favMumber=favNumber;
                    recycler_view.setAdapter(sAdapter);
                    sAdapter.notifyDataSetChanged();
                    // Search and its shadow stay hidden while a favourites group is shown, and
                    // come back when favNumber returns to 0.
                    search.setVisibility(View.GONE);
                    shadow.setVisibility(View.GONE);
                    }
                }
            }
        });

        fav_right_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the left arrow. After the increment favNumber is 1 to 3, and the
                // matching group is loaded the same way.
                if(favNumber<3) {
                    favNumber++;
                    if(favNumber==0){
                        fav_text.setText("الكل");
                        sAdapter = new RoundScoreAdapter(scoreList, context);
                        sAdapter.matchType=matchType;
                        sAdapter.currentRound=currentRound;
                        sAdapter.roundId=roundId;
                        sAdapter.favMumber=0;
                        recycler_view.setAdapter(sAdapter);
                        sAdapter.notifyDataSetChanged();
                        search.setText("");
                        search.setVisibility(View.VISIBLE);
                        shadow.setVisibility(View.VISIBLE);
                    }
                    else {
                        fav_text.setText("المفضلة " + favNumber);
                        tempScoreList=new ArrayList<>();
                        List<UserInFavorit> userInFavorits = new ArrayList<>();
                        // Same query, cursor walk, conversion and sort as the left arrow, for the
                        // new group number.
                        Cursor cursor = Database.getDatabase(context).select(
                                "SELECT * FROM user_in_favorit where FavNumber == '" + favNumber + "'");
                        if (!cursor.isAfterLast())
                            cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            String userId = cursor.getString(cursor.getColumnIndex("userId"));
                            String FavNumber = cursor.getString(cursor.getColumnIndex("FavNumber"));
                            String totalOrder = cursor.getString(cursor.getColumnIndex("totalOrder"));
                            String roundOrder = cursor.getString(cursor.getColumnIndex("roundOrder"));
                            String name = cursor.getString(cursor.getColumnIndex("name"));
                            String totalScore = cursor.getString(cursor.getColumnIndex("totalScore"));
                            String roundScore = cursor.getString(cursor.getColumnIndex("roundScore"));

                            userInFavorits.add(new UserInFavorit(userId, FavNumber, totalOrder, roundOrder, name, totalScore,roundScore));
                            cursor.moveToNext();
                        }
                        Score score;
                        cursor.close();
                        for (UserInFavorit uinf:userInFavorits) {
                            score = new Score();
                            score.setName(uinf.getName());
                            score.setOrder(uinf.getRoundOrder());
                            score.setScore(uinf.getRoundScore());
                            score.setUserId(uinf.getUserId());
                            tempScoreList.add(score);
                        }

                        try {
                            Collections.sort(tempScoreList, new ScoreComparetor());
                        }catch (NumberFormatException e){}
                        sAdapter = new RoundScoreAdapter(tempScoreList, context);
                        sAdapter.matchType=matchType;
                        sAdapter.currentRound=currentRound;
                        sAdapter.roundId=roundId;
                        sAdapter.favMumber=favNumber;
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
     * Sends the box text, match type and round flag to the search endpoint and shows the returned
     * list in a new adapter. scoreList is left untouched, so clearing the box restores it.
     */
    public void Search()
    {
        progressBar.setVisibility(View.VISIBLE);
        try {
            SearchInRoundScoresRetriving.getApiService().searchInRound(search.getText().toString(),matchType,currentRound).enqueue(new Callback<List<Score>>() {
                @Override
                public void onResponse(Call<List<Score>> call, Response<List<Score>> response) {
                    final int statusCode = response.code();
                    List<Score> body = response.body();
                    // Here a 400 is treated like 500 and 503, and all three draw on retryCount1,
                    // the same budget the page loads use.
                    if (statusCode == 500 || statusCode == 503 || statusCode == 400) {

                        if (retryCount1 < 20) {
                            retryCount1++;
                            // Search() reads the box again, so a retry sends whatever text it
                            // holds now.
                            Search();
                        } else {

                            // Toasts here use the context from initRoundScores rather than
                            // getActivity(), with no attached check.
                            Toast.makeText(context,
                                    "حدث خطأ ,حاول لاحقا"
                                    ,Toast.LENGTH_SHORT).show();

                            progressBar.setVisibility(View.GONE);
                        }

                    }
                    else {
                        // A non-null but empty list is shown as an empty result; only a missing
                        // body shows the error toast.
                        if(body!=null) {
                            sAdapter = new RoundScoreAdapter(body, context);
                            sAdapter.matchType = matchType;
                            sAdapter.currentRound = currentRound;
                            sAdapter.roundId=roundId;
                            recycler_view.setAdapter(sAdapter);
                            sAdapter.notifyDataSetChanged();

                        }else{
                            Toast.makeText(context,
                                    "حدث خطأ ,حاول لاحقا"
                                    ,Toast.LENGTH_SHORT).show();
                        }
                        progressBar.setVisibility(View.GONE);


                    }

                }

                @Override
                public void onFailure(Call<List<Score>> call, Throwable t) {
                    // Network failures also draw on retryCount1; once it passes 20, the search
                    // gives up with a toast.
                    retryCount1++;
                    if (retryCount1 <= 20) {
                        retry(call);
                    }
                    else {
                        onFailedAfterRetry(t);
                    }
                }

                private void retry(Call<List<Score>> call) {
                    call.clone().enqueue(this);

                }

                public void onFailedAfterRetry(Throwable t) {

                    Toast.makeText(context,
                            "حدث خطأ ,حاول لاحقا"
                            ,Toast.LENGTH_SHORT).show();

                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            // Reached when building or enqueueing the search call throws; the toast shows and the
            // progress bar is hidden.
            Toast.makeText(context,
                    "حدث خطأ ,حاول لاحقا"
                    ,Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        }
    }

}
