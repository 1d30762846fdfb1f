/*
 * Keeps a process-wide singleton that lets only one token refresh run at a time. Callers add a
 * listener and then call refreshing. The Retrofit callback stores the result and releases the
 * listeners through done.
 */
package com.pelbetia.arabic.predictor.Interfaces;

import android.content.Context;

import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Model.TokenResponse;
import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;
import com.pelbetia.arabic.predictor.Remote.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Gets a new token with the stored credentials ("phone", "password"), stores it under "token"
 * and notifies each waiting listener once. A 401 that arrives while a refresh runs only adds its
 * listener. When no token comes back the listeners are dropped unnotified.
 */
public class RefreshToken {
    private static RefreshToken refreshToken;
    private final List<RefreshTokenListner> listners = new ArrayList<>();
    /**
     * True from the start of refreshing until done runs; read and written only under this object's
     * lock.
     */
    private boolean refreshing;

    private RefreshToken() {
    }

    public static synchronized RefreshToken getInstance() {
        if (refreshToken == null) {
            refreshToken = new RefreshToken();
        }
        return refreshToken;
    }

    /**
     * A listener added after done has run is not called for that refresh and waits for a later
     * one.
     */
    public synchronized void addListener(RefreshTokenListner listner) {
        listners.add(listner);
    }

    public synchronized void refreshing(Context context) {
        // A second call while a request is in flight returns at once; its caller is served by the
        // listener it already added.
        if (refreshing) {
            return;
        }
        refreshing = true;
        // Keeps the application context so the async callback holds no activity reference.
        final Context appContext = context.getApplicationContext();
        Preferences preferences = Preferences.getPreferences(appContext);
        String phone = preferences.getString("phone", "");
        String password = preferences.getString("password", "");
        // The middle argument is the fixed text "password", while the stored password goes last.
        RetrofitClient.create(ApiService.class, "").getToken(phone, "password", password)
                .enqueue(new Callback<TokenResponse>() {
                    @Override
                    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                        TokenResponse body = response.body();
                        // A success code alone is not enough: an empty body or a missing access
                        // token counts as failure.
                        if (response.isSuccessful() && body != null && body.getAccess_token() != null) {
                            // commit writes synchronously, so the new token is on disk before any
                            // listener runs and reads it.
                            Preferences.getPreferencesEditor(appContext)
                                    .putString("token", body.getAccess_token()).commit();
                            done(true);
                        } else {
                            done(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<TokenResponse> call, Throwable t) {
                        done(false);
                    }
                });
    }

    /**
     * Copies and clears the list and resets the flag under the lock, then notifies outside it. A
     * listener can therefore start a new refresh or add itself without deadlock, and it is never
     * called twice for one refresh.
     */
    private void done(boolean notify) {
        List<RefreshTokenListner> waiting;
        synchronized (this) {
            waiting = new ArrayList<>(listners);
            listners.clear();
            refreshing = false;
        }
        if (notify) {
            for (RefreshTokenListner listner : waiting) {
                listner.Notify();
            }
        }
    }
}
