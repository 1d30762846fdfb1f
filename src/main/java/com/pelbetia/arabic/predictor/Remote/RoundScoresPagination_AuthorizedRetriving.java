/*
 * Builds a Retrofit proxy rooted at BASE_URL plus
 * "api/RoundScoresPagination_AuthorizedRetriving/"; each getApiService call makes a new client,
 * and its callbacks are posted to the main thread.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface RoundScoresPagination_AuthorizedRetriving extends ApiService {
    static RoundScoresPagination_AuthorizedRetriving getApiService() {
        return RetrofitClient.create(RoundScoresPagination_AuthorizedRetriving.class, "api/RoundScoresPagination_AuthorizedRetriving/");
    }
}
