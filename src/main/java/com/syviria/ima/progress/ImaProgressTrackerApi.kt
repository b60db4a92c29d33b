/*
 * Lifecycle contract for a progress tracker that is handed an IMA player wrapper in init.
 */
package com.syviria.ima.progress

import com.syviria.ima.player.IPlayerWrapperIma

interface ImaProgressTrackerApi {

    fun init(playerWrapper: IPlayerWrapperIma)

    fun quit()

    fun dispose()

}
