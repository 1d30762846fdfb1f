/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/SyncSingleFav/", with a new client per call
 * and main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface SyncSingleFav extends ApiService {
    static SyncSingleFav getApiService() {
        return RetrofitClient.create(SyncSingleFav.class, "api/SyncSingleFav/");
    }
}
