/*
 * Declares the app's HTTP calls as a Retrofit interface, each returning a Call that runs once
 * through execute or enqueue. Every method except getToken uses the path ".", which is the base
 * URL itself. Which server endpoint a method reaches is therefore set by the base URL of the
 * Retrofit instance that creates the service. Many calls come in pairs: one without credentials
 * and one that adds an Authorization header holding whatever string the caller passes. Query and
 * form fields go out under the exact keys shown, which differ between methods.
 */
package com.pelbetia.arabic.predictor.Remote.Interfaces;

import com.pelbetia.arabic.predictor.Model.Advertisment;
import com.pelbetia.arabic.predictor.Model.AnotherProfile;
import com.pelbetia.arabic.predictor.Model.BreifContest;
import com.pelbetia.arabic.predictor.Model.BreifReport;
import com.pelbetia.arabic.predictor.Model.Database.UserInFavorit;
import com.pelbetia.arabic.predictor.Model.DetailedContest;
import com.pelbetia.arabic.predictor.Model.MatchGoalsWithInformation;
import com.pelbetia.arabic.predictor.Model.MatchLiveLinksWithInformation;
import com.pelbetia.arabic.predictor.Model.MatchReports;
import com.pelbetia.arabic.predictor.Model.MatchStatistics;
import com.pelbetia.arabic.predictor.Model.PersonalScoreWithList;
import com.pelbetia.arabic.predictor.Model.PredictionsTemp;
import com.pelbetia.arabic.predictor.Model.Profile;
import com.pelbetia.arabic.predictor.Model.Register;
import com.pelbetia.arabic.predictor.Model.Report;
import com.pelbetia.arabic.predictor.Model.Round;
import com.pelbetia.arabic.predictor.Model.RoundRow;
import com.pelbetia.arabic.predictor.Model.Score;
import com.pelbetia.arabic.predictor.Model.Statistics;
import com.pelbetia.arabic.predictor.Model.TokenResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Takes no arguments; the response body is turned into an Advertisment by the converter the
     * Retrofit instance was built with.
     */
    @GET(".")
    Call<Advertisment> getAdvertisment();

    @GET(".")
    Call<List<BreifReport>> getNews();

    @GET(".")
    Call<Report> getSingleNews(@Query("report_id") String report_id);

    @GET(".")
    Call<Round> getRoundMatches(@Query("round_id") String roundId);

    /**
     * Same request as the overload above, plus an Authorization header sent exactly as given, so
     * the caller must build the full header value.
     */
    @GET(".")
    Call<Round> getRoundMatches(@Header("Authorization") String key, @Query("round_id") String roundId);

    /**
     * The only call with its own path, Token, resolved against the base URL. It sends a
     * form-encoded body in which the phone number travels in the username field.
     */
    @FormUrlEncoded
    @POST("Token")
    Call<TokenResponse> getToken(
            @Field("username") String phone,
            @Field("grant_type") String grant_type,
            @Field("password") String password);

    @GET(".")
    Call<Profile> getProfileInfo(@Header("Authorization") String key);

    @GET(".")
    Call<AnotherProfile> getAnotherUserProfile(@Query("userId") String userId);

    /**
     * The PredictionsTemp object is serialized by the converter and sent as the request body.
     */
    @POST(".")
    Call<Boolean> NewPostPredicate(@Header("Authorization") String key, @Body PredictionsTemp predictionsTemp);

    @GET(".")
    Call<Round> getChampionRound();

    @GET(".")
    Call<Round> getChampionRound(@Header("Authorization") String key);

    @GET(".")
    Call<PersonalScoreWithList> getRoundScores();

    @GET(".")
    Call<PersonalScoreWithList> getRoundScores(@Header("Authorization") String key);

    /**
     * The page number is sent as text, for example page=2. The overloads below add round_id and/or
     * the Authorization header.
     */
    @GET(".")
    Call<PersonalScoreWithList> getRoundScoresPagintion(@Query("page") int pageNumber);

    @GET(".")
    Call<PersonalScoreWithList> getRoundScoresPagintion(@Query("page") int pageNumber, @Query("round_id") String roundNumber);

    @GET(".")
    Call<PersonalScoreWithList> getRoundScoresPagintion(@Header("Authorization") String key, @Query("page") int pageNumber);

    @GET(".")
    Call<PersonalScoreWithList> getRoundScoresPagintion(@Header("Authorization") String key, @Query("page") int pageNumber, @Query("round_id") String roundNumber);

    @GET(".")
    Call<PersonalScoreWithList> getChampionScores();

    @GET(".")
    Call<PersonalScoreWithList> getChampionScores(@Header("Authorization") String key);

    @GET(".")
    Call<PersonalScoreWithList> getChampionScoresPaginiation(@Query("page") int page);

    @GET(".")
    Call<PersonalScoreWithList> getChampionScoresPaginiation(@Header("Authorization") String key, @Query("page") int page);

    @GET(".")
    Call<Round> getEourpaRound();

    @GET(".")
    Call<Round> getEourpaRound(@Header("Authorization") String key);

    @GET(".")
    Call<PersonalScoreWithList> getEourpaScores();

    @GET(".")
    Call<PersonalScoreWithList> getEourpaScores(@Header("Authorization") String key);

    @GET(".")
    Call<PersonalScoreWithList> getEourpaScoresPaginiation(@Query("page") int page);

    @GET(".")
    Call<PersonalScoreWithList> getEourpaScoresPaginiation(@Header("Authorization") String key, @Query("page") int page);

    @GET(".")
    Call<List<RoundRow>> getChampionRounds();

    @GET(".")
    Call<List<RoundRow>> getEourpaRounds();

    /**
     * The new name is sent as a URL query parameter on a POST, not in the body. EditEmail and
     * EditPhone follow the same pattern.
     */
    @POST(".")
    Call<String> EditName(@Header("Authorization") String header, @Query("name") String Value);

    @POST(".")
    Call<String> EditEmail(@Header("Authorization") String header, @Query("email") String Value);

    @POST(".")
    Call<String> EditPhone(@Header("Authorization") String header, @Query("phone") String Value);

    /**
     * The three passwords go in a form-encoded body. With Call<Void>, success can only be read
     * from the response status.
     */
    @FormUrlEncoded
    @POST(".")
    Call<Void> EditPassword(
            @Header("Authorization") String header,
            @Field("OldPassword") String oldpass,
            @Field("NewPassword") String newpass,
            @Field("ConfirmPassword") String confirmpass);

    /**
     * The image goes as base64 text in one form field, so the body grows with the image size.
     */
    @FormUrlEncoded
    @POST(".")
    Call<Void> UploadImage(@Header("Authorization") String header, @Field("imageBase64") String Value);

    /**
     * Searches by an explicit round id. The overload below instead sends roundType and
     * currentRound, a boolean written as true or false.
     */
    @GET(".")
    Call<List<Score>> searchInRound(@Query("text") String text, @Query("round_id") String round_id);

    @GET(".")
    Call<List<Score>> searchInRound(@Query("text") String text, @Query("roundType") String roundType, @Query("currentRound") boolean currentRound);

    @GET(".")
    Call<List<Score>> searchInTotal(@Query("text") String text, @Query("roundType") String roundType);

    /**
     * users_id is a single string, so several ids must already be joined into one value. The round
     * key here is roundId, unlike round_id elsewhere.
     */
    @GET(".")
    Call<List<UserInFavorit>> syncFav(@Query("users_id") String userIds, @Query("roundId") String round_id);

    @GET(".")
    Call<List<UserInFavorit>> syncFav(@Query("users_id") String userIds, @Query("roundType") String roundType, @Query("currentRound") boolean currentRound);

    /**
     * Uses user_id, singular, unlike the users_id key of syncFav, and returns one entry rather
     * than a list.
     */
    @GET(".")
    Call<UserInFavorit> syncSingleFav(@Query("user_id") String user_id, @Query("roundId") String round_id);

    @GET(".")
    Call<UserInFavorit> syncSingleFav(@Query("user_id") String user_id, @Query("roundType") String roundType, @Query("currentRound") boolean currentRound);

    @GET(".")
    Call<DetailedContest> getDetailedContest(@Query("id") String contestId);

    @GET(".")
    Call<DetailedContest> getDetailedContest(@Header("Authorization") String key, @Query("id") String contestId);

    @GET(".")
    Call<List<BreifContest>> GetContests();

    /**
     * The contest id and both team predictions are sent as query parameters on a POST.
     */
    @POST(".")
    Call<Void> ApplyContest(@Header("Authorization") String key,
                            @Query("id") String id,
                            @Query("firstTeamPrediction") String firstteam,
                            @Query("secondTeamPrediction") String secondteam);

    /**
     * Sends all four values as query parameters and returns the body as a String.
     */
    @POST(".")
    Call<String> LogRecording(
            @Query("phone") String phone,
            @Query("token") String token,
            @Query("fcm") String fcm,
            @Query("message") String message
    );

    @POST(".")
    Call<String> Register(@Body Register register);

    /**
     * Sends the email as a query parameter on a GET and expects a Boolean body.
     */
    @GET(".")
    Call<Boolean> restorePassword(@Query("email") String email);

    @GET(".")
    Call<List<MatchReports>> getMatchReports(@Query("match_id") String match_id);
    @GET(".")
    Call<MatchGoalsWithInformation> getMatchGoals(@Query("match_id") String match_id);

    @GET(".")
    Call<MatchLiveLinksWithInformation> getMatchLiveLinks(@Query("match_id") String match_id);

    /**
     * Uses the key id, unlike the match_id key of the three calls above.
     */
    @GET(".")
    Call<MatchStatistics> getMatchStatistics(@Query("id") String match_id);

    @GET(".")
    Call<Statistics> getRoundStatistics();

    /**
     * Same result type as getRoundStatistics, but for the round named by round_id.
     */
    @GET(".")
    Call<Statistics> getRoundStatisticss(@Query("round_id") String roundId);


    @GET(".")
    Call<Round> getLastChampionRound();

    @GET(".")
    Call<Round> getLastChampionRound(@Header("Authorization") String token);

    @GET(".")
    Call<Round> getLastEourpaRound();

    @GET(".")
    Call<Round> getLastEourpaRound(@Header("Authorization") String token);

    @GET(".")
    Call<List<Score>> NewsearchInTotal(@Query("text") String text, @Query("round_id") String round_id);

    @GET(".")
    Call<List<RoundRow>> getWorldCupRounds();

    /**
     * Returns a bare list of strings rather than model objects, as does getWorldCupScores.
     */
    @GET(".")
    Call<List<String>> getWorldCupMatches();

    @GET(".")
    Call<List<String>> getWorldCupScores();

    @GET(".")
    Call<PersonalScoreWithList> getWorldCupScoresPaginiation(@Query("page") int page);
    @GET(".")
    Call<PersonalScoreWithList> getWorldCupScoresPaginiation(@Header("Authorization") String key, @Query("page") int page);

    /**
     * Sends the user id and round id without an Authorization header.
     */
    @GET(".")
    Call<Round> getUserPridictonInRound(@Query("userId") String userId, @Query("roundId") String roundId);

    /**
     * Registers the given push token for the account named by the Authorization header.
     */
    @POST(".")
    Call<Void> setFirebaseToken(@Header("Authorization") String key, @Query("token") String token);

    /**
     * Sends only the Authorization header, so the response depends on that value alone.
     */
    @POST(".")
    Call<String> testToken(@Header("Authorization") String key);
}
