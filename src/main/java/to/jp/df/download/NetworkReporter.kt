/*
 * Sends a verified user's name and ID number to the anti-addiction server through Retrofit. The
 * OkHttp client and the Retrofit instance are built lazily on the first report and read
 * AntiAddictionManager.config at that moment, so later config changes do not reach them. Every
 * request carries a header whose value is config.value behind a decoded prefix. A report is
 * skipped when either config field is empty. A successful response with errorCode 0 sets
 * usageStore.isEnabled, which stops AntiAddictionManager from scheduling the report again.
 */
package to.jp.df.download

import android.util.Log
import com.mwk.game.antiaddiction.UserInfo
import com.mwk.game.antiaddiction.server.AntiAddictionService
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetworkReporter {

    private val httpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(Interceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .addHeader(StringDecoder.decode(""), StringDecoder.decode("") + AntiAddictionManager.config.value)
                        .build()
                )
            })
            .build()
    }

    private val retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(AntiAddictionManager.config.alternateValue)
            .addConverterFactory(GsonConverterFactory.create(JsonProvider.gson))
            .client(httpClient)
            .build()
    }

    fun reportUser(name: String, idCard: String) {
        // The also block only logs a warning, and only when config is missing and isLimitReached
        // is true; whether to return depends on isConfigMissing alone.
        if (isConfigMissing().also { if (it && AntiAddictionManager.isLimitReached) Log.w(StringDecoder.decode(""), StringDecoder.decode("")) }) return
        val service = retrofit.create(AntiAddictionService::class.java)
        // Gender is derived from the ID number by IdCardValidator2 and sent as its enum name.
        val userInfo = UserInfo(name, idCard, IdCardValidator2.INSTANCE.getGender(idCard).name)
        service.user(JsonPayload(userInfo)).enqueue(object : Callback<ApiResponse2> {
            override fun onFailure(call: Call<ApiResponse2>, t: Throwable) {
                // A failure is only logged, and only when isLimitReached is true; there is no
                // retry, but isEnabled stays false, so the next init schedules the report again.
                if (AntiAddictionManager.isLimitReached) {
                    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + t.message)
                    t.printStackTrace()
                }
            }

            override fun onResponse(call: Call<ApiResponse2>, response: Response<ApiResponse2>) {

                if (AntiAddictionManager.isLimitReached) Log.i(StringDecoder.decode(""), StringDecoder.decode("") + response.isSuccessful + StringDecoder.decode("") + response.body() + StringDecoder.decode("") + response.body()?.data.getDecodedPath())
                // Once the server accepts the report it is not sent again on later starts
                if (response.isSuccessful && response.body()?.errorCode == 0) {
                    AntiAddictionManager.usageStore.isEnabled = true
                }
            }
        })
    }

    private fun isConfigMissing() = AntiAddictionManager.config.alternateValue.isEmpty() || AntiAddictionManager.config.value.isNullOrEmpty()
}
