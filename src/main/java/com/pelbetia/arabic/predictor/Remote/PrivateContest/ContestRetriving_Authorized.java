/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/ContestRetriving_Authorized/"; each
 * getApiService call makes a new client, and its callbacks are posted to the main thread.
 */
package com.pelbetia.arabic.predictor.Remote.PrivateContest;

import com.pelbetia.arabic.predictor.Remote.RetrofitClient;
import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface ContestRetriving_Authorized extends ApiService {
    static ContestRetriving_Authorized getApiService() {
        return RetrofitClient.create(ContestRetriving_Authorized.class, "api/ContestRetriving_Authorized/");
    }
}
