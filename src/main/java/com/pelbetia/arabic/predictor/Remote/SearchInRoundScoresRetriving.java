/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/SearchInRoundScoresRetriving/"; every call
 * makes a new client with main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface SearchInRoundScoresRetriving extends ApiService {
    static SearchInRoundScoresRetriving getApiService() {
        return RetrofitClient.create(SearchInRoundScoresRetriving.class, "api/SearchInRoundScoresRetriving/");
    }
}
