/*
 * Exposes the ApiService calls under the "api/CurrentChampionScoresPaginationRetriving/" path.
 * getApiService builds them through the imported RetrofitClient.create on every call.
 */
package com.pelbetia.arabic.predictor.Remote.CurrentRoundData;

import com.pelbetia.arabic.predictor.Remote.RetrofitClient;
import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface CurrentChampionScoresPaginationRetriving extends ApiService {
    static CurrentChampionScoresPaginationRetriving getApiService() {
        return RetrofitClient.create(CurrentChampionScoresPaginationRetriving.class, "api/CurrentChampionScoresPaginationRetriving/");
    }
}
