/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/MatchLiveLinksRetriving/"; each
 * getApiService call makes a new client, and its callbacks are posted to the main thread.
 */
package com.pelbetia.arabic.predictor.Remote.PastRoundData;

import com.pelbetia.arabic.predictor.Remote.RetrofitClient;
import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface MatchLiveLinksRetriving extends ApiService {
    static MatchLiveLinksRetriving getApiService() {
        return RetrofitClient.create(MatchLiveLinksRetriving.class, "api/MatchLiveLinksRetriving/");
    }
}
