/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/MatchGoalsRetriving/"; each getApiService
 * call makes a new client, and its callbacks are posted to the main thread.
 */
package com.pelbetia.arabic.predictor.Remote.PastRoundData;

import com.pelbetia.arabic.predictor.Remote.RetrofitClient;
import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface MatchGoalsRetriving extends ApiService {
    static MatchGoalsRetriving getApiService() {
        return RetrofitClient.create(MatchGoalsRetriving.class, "api/MatchGoalsRetriving/");
    }
}
