/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/ApplyForContest/"; each getApiService call
 * makes a new client whose callbacks run on the main thread.
 */
package com.pelbetia.arabic.predictor.Remote.PrivateContest;

import com.pelbetia.arabic.predictor.Remote.RetrofitClient;
import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface ApplyForContest extends ApiService {
    static ApplyForContest getApiService() {
        return RetrofitClient.create(ApplyForContest.class, "api/ApplyForContest/");
    }
}
