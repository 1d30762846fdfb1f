/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/RoundMatchesWithTokenByIdRetriving/"; every
 * getApiService call makes a new client with main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface RoundMatchesWithTokenByIdRetriving extends ApiService {
    static RoundMatchesWithTokenByIdRetriving getApiService() {
        return RetrofitClient.create(RoundMatchesWithTokenByIdRetriving.class, "api/RoundMatchesWithTokenByIdRetriving/");
    }
}
