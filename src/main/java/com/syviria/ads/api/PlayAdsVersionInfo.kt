/*
 * Holds a fixed version code and a name derived from it.
 */
package com.syviria.ads.api

class PlayAdsVersionInfo {

    val versionCode = 1

    /**
     * With versionCode 1 this yields "SMADS ver 1".
     */
    val versionName = "SMADS ver $versionCode"
}
