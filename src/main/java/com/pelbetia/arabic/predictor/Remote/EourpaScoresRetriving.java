/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/EourpaScoresRetriving/", using a new client
 * per call and main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface EourpaScoresRetriving extends ApiService {
    static EourpaScoresRetriving getApiService() {
        return RetrofitClient.create(EourpaScoresRetriving.class, "api/EourpaScoresRetriving/");
    }
}
