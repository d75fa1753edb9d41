// Stand-in for Scarlet 0.2's com.tinder.scarlet.websocket.okhttp.OkHttpWebSocket (not served): the protocol
// that opens a real OkHttp WebSocket (OkHttpClient.newWebSocket) with the request built by the factory on
// each opening, and turns the listener's calls into WebSocketEvents. When the server closes, it answers with
// the factory's shutdown reason.
package com.tinder.scarlet.websocket.okhttp

import com.tinder.scarlet.Message
import com.tinder.scarlet.websocket.ShutdownReason
import com.tinder.scarlet.websocket.WebSocketEvent
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class OkHttpWebSocket(private val okHttpClient: OkHttpClient, private val requestFactory: SimpleRequestFactory) {

    class SimpleRequestFactory(
        private val createRequestCallable: () -> Request,
        private val createShutdownReasonCallable: () -> ShutdownReason
    ) {
        fun createRequest(): Request = createRequestCallable()

        fun createShutdownReason(): ShutdownReason = createShutdownReasonCallable()
    }

    internal fun abre(emite: (WebSocketEvent) -> Unit): WebSocket =
        okHttpClient.newWebSocket(requestFactory.createRequest(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                emite(WebSocketEvent.OnConnectionOpened(webSocket))
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                emite(WebSocketEvent.OnMessageReceived(Message.Text(text)))
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                emite(WebSocketEvent.OnConnectionClosing(ShutdownReason(code, reason)))
                val cierre = requestFactory.createShutdownReason()
                webSocket.close(cierre.code, cierre.reason)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                emite(WebSocketEvent.OnConnectionClosed(ShutdownReason(code, reason)))
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                emite(WebSocketEvent.OnConnectionFailed(t))
            }
        })
}
