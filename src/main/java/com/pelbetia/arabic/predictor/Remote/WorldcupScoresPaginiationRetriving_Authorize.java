/*
 * Builds a Retrofit proxy rooted at BASE_URL plus
 * "api/WorldcupScoresPaginiationRetriving_Authorize/"; each getApiService call makes a new client,
 * and its callbacks are posted to the main thread.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface WorldcupScoresPaginiationRetriving_Authorize extends ApiService {
    static WorldcupScoresPaginiationRetriving_Authorize getApiService() {
        return RetrofitClient.create(WorldcupScoresPaginiationRetriving_Authorize.class, "api/WorldcupScoresPaginiationRetriving_Authorize/");
    }
}
