/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/WorldCupMatchesRetriving/", using a new
 * client per call and main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface WorldCupMatchesRetriving extends ApiService {
    static WorldCupMatchesRetriving getApiService() {
        return RetrofitClient.create(WorldCupMatchesRetriving.class, "api/WorldCupMatchesRetriving/");
    }
}
