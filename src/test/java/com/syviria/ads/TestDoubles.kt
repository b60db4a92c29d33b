package com.syviria.ads

import com.syviria.ads.api.IPlayAdsLogger
import java.lang.reflect.Proxy

/**
 * An implementation of [type] that writes the name of each method called on it to [calls].
 */
fun <T> recording(type: Class<T>, calls: MutableList<String>): T =
    type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
        calls += method.name
        null
    })

/**
 * A logger that keeps every line, info and error alike.
 */
class LinesLogger : IPlayAdsLogger {
    val lines = mutableListOf<String>()

    override fun info(message: String) {
        lines += message
    }

    override fun error(message: String, exception: Throwable?) {
        lines += message
    }

    override fun dispose() {}
}
