/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/ContestRetriving/"; each getApiService call
 * makes a new client whose callbacks run on the main thread.
 */
package com.pelbetia.arabic.predictor.Remote.PrivateContest;

import com.pelbetia.arabic.predictor.Remote.RetrofitClient;
import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface ContestRetriving extends ApiService {
    static ContestRetriving getApiService() {
        return RetrofitClient.create(ContestRetriving.class, "api/ContestRetriving/");
    }
}
