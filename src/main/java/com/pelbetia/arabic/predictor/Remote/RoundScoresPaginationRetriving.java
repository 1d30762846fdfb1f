/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/RoundScoresPaginationRetriving/"; every
 * getApiService call makes a new client with main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface RoundScoresPaginationRetriving extends ApiService {
    static RoundScoresPaginationRetriving getApiService() {
        return RetrofitClient.create(RoundScoresPaginationRetriving.class, "api/RoundScoresPaginationRetriving/");
    }
}
