// Stand-in for Scarlet 0.2's com.tinder.scarlet.websocket.WebSocketEvent (not served): what happens on the
// socket. The cases are data classes because SocketEventConsumer parses their toString (the prefixes
// OnMessage..., OnConnectionClosed, OnConnectionClosin(g), OnConnectionFailed and the message text).
// Abstract, not sealed: HomeActivity.onCreateSocket's `when` names only two cases and has no else, which
// current Kotlin refuses on a sealed class.
package com.tinder.scarlet.websocket

import com.tinder.scarlet.Message
import okhttp3.WebSocket

abstract class WebSocketEvent {
    data class OnConnectionOpened(val webSocket: WebSocket) : WebSocketEvent()
    data class OnMessageReceived(val message: Message) : WebSocketEvent()
    data class OnConnectionClosing(val shutdownReason: ShutdownReason) : WebSocketEvent()
    data class OnConnectionClosed(val shutdownReason: ShutdownReason) : WebSocketEvent()
    data class OnConnectionFailed(val throwable: Throwable) : WebSocketEvent()
}
