/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/RoundMatchesByIdRetriving/"; every call
 * makes a new client with main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface RoundMatchesByIdRetriving extends ApiService {
    static RoundMatchesByIdRetriving getApiService() {
        return RetrofitClient.create(RoundMatchesByIdRetriving.class, "api/RoundMatchesByIdRetriving/");
    }
}
