/*
 * Sends the device's stored push registration id to a remote service, authorized with the stored
 * access token as a bearer header. resetFirebaseToken re-reads both values from preferences on
 * each run, so a rerun picks up a token renewed in the meantime. Responses 500, 503 and 400 rerun
 * it directly; 401 first asks RefreshToken to renew and reruns once notified; a network failure
 * resends a clone of the same call. getInstance must run first, since the static context is null
 * until then.
 */
package com.pelbetia.arabic.predictor.Model;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Interfaces.RefreshToken;
import com.pelbetia.arabic.predictor.Interfaces.RefreshTokenListner;
import com.pelbetia.arabic.predictor.Remote.RegisterFirebaseToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lazily created single instance that holds the application context of the most recently passed
 * Context in a static field.
 */
public class TokenOperation {
    private static TokenOperation tokenOperation;
    private int retryTokenCount = 0;
    private int retryTokenCount2 = 0;
    private static Context context;

    private int retryTokenCount3 = 0;

    private TokenOperation() {
    }

    public static TokenOperation getInstance(Context context) {
        if (tokenOperation == null) {
            tokenOperation = new TokenOperation();
        }
        TokenOperation.context = context.getApplicationContext();
        return tokenOperation;
    }

    public void resetFirebaseToken() {
        Preferences preferences = Preferences.getPreferences(context);
        // A missing saved token yields just "bearer " with an empty value, and the request is
        // still sent.
        String token = "bearer " + preferences.getString("token", "");
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        String deviceTokenString = prefs.getString("regId", "");
        Call<Void> firebaseToken = RegisterFirebaseToken.getApiService().setFirebaseToken(token, deviceTokenString);
        firebaseToken.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // All attempt caps share retryTokenCount3, which a success resets, so they count
                // the attempts since the last registered token.
                if (response.isSuccessful()) retryTokenCount3 = 0;
                if (response.code() == 500 || response.code() == 503 || response.code() == 400) {
                    retryTokenCount3++;

                    // The counter rises before the test, so from zero twenty such responses in a
                    // row each trigger a rerun and the twenty-first, taking it to 21, ends the
                    // loop.
                    if (retryTokenCount3 <= 20) {
                        resetFirebaseToken();
                    }
                }
                if (response.code() == 401) {
                    retryTokenCount3++;
                    if (retryTokenCount3 <= 20) {
                        RefreshToken.getInstance().addListener(new RefreshTokenListner() {
                            @Override
                            public void Notify() {
                                resetFirebaseToken();
                            }
                        });
                        RefreshToken.getInstance().refreshing(context);
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                retryTokenCount3++;
                // This cap is lower but shares the counter, so after 12 server-error reruns the
                // first network failure lifts it to 13 and is not retried.
                if (retryTokenCount3 <= 10) {
                    retry(call);
                } else {
                    onFailedAfterRetry(t);
                }
            }

            private void retry(Call<Void> call) {
                // A Retrofit Call runs only once, so the retry enqueues a clone carrying the same
                // header and id through this same callback.
                call.clone().enqueue(this);
            }

            public void onFailedAfterRetry(Throwable t) {
            }
        });

    }
}
