/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/NewSyncSingleFav/", with a new client per
 * call and main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface NewSyncSingleFav extends ApiService {
    static NewSyncSingleFav getApiService() {
        return RetrofitClient.create(NewSyncSingleFav.class, "api/NewSyncSingleFav/");
    }
}
