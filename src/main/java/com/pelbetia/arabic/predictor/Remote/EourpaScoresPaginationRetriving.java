/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/EourpaScoresPaginationRetriving/"; each
 * getApiService call makes a new client whose callbacks run on the main thread.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface EourpaScoresPaginationRetriving extends ApiService {
    static EourpaScoresPaginationRetriving getApiService() {
        return RetrofitClient.create(EourpaScoresPaginationRetriving.class, "api/EourpaScoresPaginationRetriving/");
    }
}
