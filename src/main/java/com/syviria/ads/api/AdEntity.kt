/*
 * Immutable IAdEntity implementation; as a data class, equality and copies cover all six fields.
 */
package com.syviria.ads.api

data class AdEntity(
    override val id: AdKey,
    override val url: String,
    override val podIndex: Int,
    override val index: Int,
    override val adsCount: Int,
    override val maxDuration: Double
) : IAdEntity
