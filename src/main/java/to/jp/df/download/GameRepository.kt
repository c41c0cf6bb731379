/*
 * Wraps the CPGameApiService Retrofit interface, which is built lazily on first use against the
 * URL from ServerUrls. Each method sends one request and composes it with an ApiResponseMapper
 * holding its own decoded string, which turns the service reply into the typed Observable that
 * method returns.
 */
package to.jp.df.download

import io.reactivex.Observable

import feka.game.coins.game.CPGameApiService
import feka.game.coins.game.model.ClaimChipData

object GameRepository {

    private val apiLazy = LazyFactory.create {
        RetrofitFactory.INSTANCE.createRetrofit(ServerUrls.INSTANCE.getUrl()).create(CPGameApiService::class.java)
    }

    fun fetchConfig(): Observable<FragmentConfigHolder> {
        return api.queryGameConfig(TimeZoneRequest())
            .compose(ApiResponseMapper(StringDecoder.decode("")))
    }

    fun claimChip2(payload: VersionInfo): Observable<ClaimChipData> {
        return api.claimChip(payload)
            .compose(ApiResponseMapper(StringDecoder.decode("")))
    }

    fun fetchChipInfo(): Observable<FragmentList> {
        return api.queryChipInfo(TimeZoneRequest())
            .compose(ApiResponseMapper(StringDecoder.decode("")))
    }

    private val api: CPGameApiService
        get() = apiLazy.value
}
