package com.renterix.trukmenusuarios.api_websockets

import com.tinder.scarlet.websocket.WebSocketEvent
import com.tinder.scarlet.ws.Receive
import com.tinder.scarlet.ws.Send

import io.reactivex.Flowable

interface GdaxService {
    /**
     * Provides a Flowable that is used to be subscribed to any changes of the ticker.
     */
    @Receive
    fun observeTicker(): Flowable<String>

    /**
     *
     * Send a message to the server
     *
     * @param subscribe a message send to the server (can be any object as long as
     * it is supported by the sender library)
     */
    @Send
    fun sendSubscribe(subscribe: MoshiAdapters)

    /**
     *
     * Allows you to observe web socket lifecycle events such as opened,
     * closed, failed and canceled.
     *
     * @return Flowable with [WebSocketEvent] that listens for web socket lifecycle events
     */
    @Receive
    fun observeWebSocketEvent(): Flowable<WebSocketEvent>

}
