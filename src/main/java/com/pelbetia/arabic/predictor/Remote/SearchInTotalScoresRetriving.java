/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/SearchInTotalScoresRetriving/"; every call
 * makes a new client with main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface SearchInTotalScoresRetriving extends ApiService {
    static SearchInTotalScoresRetriving getApiService() {
        return RetrofitClient.create(SearchInTotalScoresRetriving.class, "api/SearchInTotalScoresRetriving/");
    }
}
