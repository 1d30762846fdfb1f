/*
 * Same shape as ChampionScoresPaginiationRetriving but bound to the
 * "api/ChampionScoresPaginiationRetriving_Authorize/" path, also created through
 * RetrofitClient.create.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface ChampionScoresPaginiationRetriving_Authorize extends ApiService {
    static ChampionScoresPaginiationRetriving_Authorize getApiService() {
        return RetrofitClient.create(ChampionScoresPaginiationRetriving_Authorize.class, "api/ChampionScoresPaginiationRetriving_Authorize/");
    }
}
