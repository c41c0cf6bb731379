/*
 * One lazily created Gson shared by NetworkReporter's Retrofit converter.
 */
package to.jp.df.download

import com.google.gson.Gson

object JsonProvider {
    val gson by lazy { Gson() }
}
