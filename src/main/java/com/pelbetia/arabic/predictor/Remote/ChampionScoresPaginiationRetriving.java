/*
 * Exposes the ApiService calls under the "api/ChampionScoresPaginiationRetriving/" path;
 * getApiService calls RetrofitClient.create on every call.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface ChampionScoresPaginiationRetriving extends ApiService {
    static ChampionScoresPaginiationRetriving getApiService() {
        return RetrofitClient.create(ChampionScoresPaginiationRetriving.class, "api/ChampionScoresPaginiationRetriving/");
    }
}
