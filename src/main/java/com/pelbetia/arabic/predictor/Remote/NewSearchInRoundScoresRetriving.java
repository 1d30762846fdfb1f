/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/NewSearchInRoundScoresRetriving/"; every
 * getApiService call makes a new client with main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface NewSearchInRoundScoresRetriving extends ApiService {
    static NewSearchInRoundScoresRetriving getApiService() {
        return RetrofitClient.create(NewSearchInRoundScoresRetriving.class, "api/NewSearchInRoundScoresRetriving/");
    }
}
