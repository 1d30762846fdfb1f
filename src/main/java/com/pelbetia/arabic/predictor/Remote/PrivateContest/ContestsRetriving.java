/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/ContestsRetriving/"; each getApiService
 * call makes a new client, and its callbacks run on the main thread.
 */
package com.pelbetia.arabic.predictor.Remote.PrivateContest;

import com.pelbetia.arabic.predictor.Remote.RetrofitClient;
import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface ContestsRetriving extends ApiService {
    static ContestsRetriving getApiService() {
        return RetrofitClient.create(ContestsRetriving.class, "api/ContestsRetriving/");
    }
}
