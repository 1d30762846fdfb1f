/*
 * Builds a Retrofit proxy rooted at BASE_URL plus
 * "api/EourpaScoresPaginiationRetriving_Authorize/"; each getApiService call makes a new client,
 * and its callbacks are delivered on the main thread.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface EourpaScoresPaginiationRetriving_Authorize extends ApiService {
    static EourpaScoresPaginiationRetriving_Authorize getApiService() {
        return RetrofitClient.create(EourpaScoresPaginiationRetriving_Authorize.class, "api/EourpaScoresPaginiationRetriving_Authorize/");
    }
}
