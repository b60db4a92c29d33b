package com.syviria.ads.api

/**
 * Identifies one ad; two keys made from the same URL are equal.
 */
data class AdKey(val id: String)
