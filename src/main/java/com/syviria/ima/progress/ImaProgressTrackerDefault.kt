/*
 * Pushes progress to the IMA player wrapper about once per second through a Handler on the main
 * looper. init stores the wrapper and posts a start message, and each start or update message
 * pushes progress, then schedules the next update. quit clears the wrapper and puts a quit message
 * ahead of the queue, which cancels pending updates.
 */
package com.syviria.ima.progress

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.syviria.ima.player.IPlayerWrapperIma

class ImaProgressTrackerDefault : ImaProgressTrackerApi, Handler.Callback {

    companion object {
        private const val MSG_START = 0
        private const val MSG_QUIT = 1
        private const val MSG_UPDATE = 2

        private const val UPDATE_PERIOD_MS = 1000L
    }

    private var playerWrapper: IPlayerWrapperIma? = null
    private val handler = Handler(Looper.getMainLooper(), this)

    override fun init(playerWrapper: IPlayerWrapperIma) {
        this.playerWrapper = playerWrapper
        handler.sendEmptyMessage(MSG_START)
    }

    override fun quit() {
        playerWrapper = null
        // Putting this at the front of the queue lets it remove updates before any already-queued
        // one runs.
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_QUIT))
    }

    override fun dispose() {
        quit()
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_START, MSG_UPDATE -> {
                playerWrapper?.sendProgressUpdate()

                // Dropping a queued update first keeps a single timer chain, even if init runs
                // twice.
                handler.removeMessages(MSG_UPDATE)
                handler.sendEmptyMessageDelayed(MSG_UPDATE, UPDATE_PERIOD_MS)
            }
            MSG_QUIT -> handler.removeMessages(MSG_UPDATE)
        }
        return true
    }


}
