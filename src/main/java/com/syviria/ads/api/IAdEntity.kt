/*
 * Read-only description of one ad: key, URL, pod index, index, ad count and maximum duration.
 */
package com.syviria.ads.api

interface IAdEntity {

    val id: AdKey

    val podIndex: Int

    val url: String

    val index: Int

    val adsCount: Int

    val maxDuration: Double

}
