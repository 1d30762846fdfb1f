/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/WorldcupScoresPaginationRetriving/"; every
 * getApiService call makes a new client with main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface WorldcupScoresPaginationRetriving extends ApiService {
    static WorldcupScoresPaginationRetriving getApiService() {
        return RetrofitClient.create(WorldcupScoresPaginationRetriving.class, "api/WorldcupScoresPaginationRetriving/");
    }
}
