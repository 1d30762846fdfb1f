/*
 * Returns a Retrofit proxy for requests under BASE_URL plus
 * "api/CurrentEuropaScoresPaginationRetriving/"; getApiService builds a new client each time, and
 * its callbacks arrive on the main thread.
 */
package com.pelbetia.arabic.predictor.Remote.CurrentRoundData;

import com.pelbetia.arabic.predictor.Remote.RetrofitClient;
import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface CurrentEuropaScoresPaginationRetriving extends ApiService {
    static CurrentEuropaScoresPaginationRetriving getApiService() {
        return RetrofitClient.create(CurrentEuropaScoresPaginationRetriving.class, "api/CurrentEuropaScoresPaginationRetriving/");
    }
}
