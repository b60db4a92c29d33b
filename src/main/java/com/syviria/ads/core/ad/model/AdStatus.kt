package com.syviria.ads.core.ad.model

// use to define priority on order status for display ad status in player
enum class AdStatus(val value: Int) {
    /**
     * Values rank candidates in currentAd, where the higher value wins, so Paused beats Playing
     * and ReadyForPlay.
     */
    Created(0),
    Requested(1),
    Prepared(2),
    ReadyForPlay(3),
    Playing(4),
    Paused(5),
    Finished(6),
    Error(-1)
}
