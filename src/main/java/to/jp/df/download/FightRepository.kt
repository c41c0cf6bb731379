/*
 * Wraps the fight API: the Retrofit service is built once from ServerUrls on first use and then
 * shared. Each call passes the raw Observable through ApiResponseMapper before returning it.
 */
package to.jp.df.download

import io.reactivex.Observable

import feka.game.coins.fight.bean.FighterInfo
import feka.game.coins.fight.net.CPFightApiService

object FightRepository {
    private val api: CPFightApiService by lazy {
        RetrofitFactory.INSTANCE.createRetrofit(ServerUrls.INSTANCE.getUrl()).create(CPFightApiService::class.java)
    }

    fun fetchFighterInfo(trigger: TimeTrigger): Observable<FighterInfo> =
        api.queryFighterInfo(trigger).compose(ApiResponseMapper(StringDecoder.decode("")))

    fun uploadFightResult(request: FighterTriggerRequest): Observable<PrizeValue> =
        api.uploadFightResult(request).compose(ApiResponseMapper(StringDecoder.decode("")))

    fun fetchFightRecord(request: ListLimitRequest): Observable<FightRecordList> =
        api.queryFightRecord(request).compose(ApiResponseMapper(StringDecoder.decode("")))
}
