/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/NewSearchInTotalScoresRetriving/"; every
 * getApiService call makes a new client with main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface NewSearchInTotalScoresRetriving extends ApiService {
    static NewSearchInTotalScoresRetriving getApiService() {
        return RetrofitClient.create(NewSearchInTotalScoresRetriving.class, "api/NewSearchInTotalScoresRetriving/");
    }
}
