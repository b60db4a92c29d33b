package com.syviria.ads.api

import com.syviria.ima.service.PlaysAdsImaServiceBuilder

/**
 * Default IMA implementation
 * */
class PlayAdsBuilderDefault : PlaysAdsImaServiceBuilder()
