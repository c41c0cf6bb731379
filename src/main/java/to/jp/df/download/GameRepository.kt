package to.jp.df.download

import feka.game.coins.game.CPGameApiService
import feka.game.coins.game.model.ClaimChipData

object GameRepository {

    private val apiLazy = LazyFactory.create {
        RetrofitFactory.createRetrofit(ServerUrls.getUrl()).create(CPGameApiService::class.java)
    }

    fun fetchConfig(): Observable2<FragmentConfigHolder> {
        return api.queryGameConfig(TimeZoneRequest())
            .compose(ApiResponseMapper(StringDecoder.decode("")))
    }

    fun claimChip2(payload: VersionInfo): Observable2<ClaimChipData> {
        return api.claimChip(payload)
            .compose(ApiResponseMapper(StringDecoder.decode("")))
    }

    fun fetchChipInfo(): Observable2<FragmentList> {
        return api.queryChipInfo(TimeZoneRequest())
            .compose(ApiResponseMapper(StringDecoder.decode("")))
    }

    private val api: CPGameApiService
        get() = apiLazy.value
}
