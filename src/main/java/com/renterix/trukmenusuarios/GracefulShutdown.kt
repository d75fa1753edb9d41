/*
 * A function object that always returns ShutdownReason.GRACEFUL when invoked.
 */
package com.renterix.trukmenusuarios

import com.tinder.scarlet.websocket.ShutdownReason

object GracefulShutdown : () -> ShutdownReason {
    override fun invoke(): ShutdownReason = ShutdownReason.GRACEFUL
}
