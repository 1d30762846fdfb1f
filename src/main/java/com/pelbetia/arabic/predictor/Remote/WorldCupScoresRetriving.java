/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/WorldCupScoresRetriving/", using a new
 * client per call and main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface WorldCupScoresRetriving extends ApiService {
    static WorldCupScoresRetriving getApiService() {
        return RetrofitClient.create(WorldCupScoresRetriving.class, "api/WorldCupScoresRetriving/");
    }
}
