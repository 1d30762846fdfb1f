/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/EourpaScoresRetriving_Authorize/"; every
 * getApiService call makes a new client with main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface EourpaScoresRetriving_Authorize extends ApiService {
    static EourpaScoresRetriving_Authorize getApiService() {
        return RetrofitClient.create(EourpaScoresRetriving_Authorize.class, "api/EourpaScoresRetriving_Authorize/");
    }
}
