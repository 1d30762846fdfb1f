/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/WorldCupRoundsRetriving/", using a new
 * client per call and main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface WorldCupRoundsRetriving extends ApiService {
    static WorldCupRoundsRetriving getApiService() {
        return RetrofitClient.create(WorldCupRoundsRetriving.class, "api/WorldCupRoundsRetriving/");
    }
}
