@file:JvmName("PluginPaths")

package to.jp.df.download

// The codec of stored and uploaded payloads (preference values, event batches, anti-addiction reports).
// Its key is among the hidden strings, which stay hidden: like the string helpers, it hands the text back
// unchanged, and a null becomes "".
fun String?.getEncodedPath(): String = this ?: ""

fun String?.getDecodedPath(): String = this ?: ""
