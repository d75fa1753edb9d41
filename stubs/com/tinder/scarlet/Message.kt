// Stand-in for Scarlet 0.2's com.tinder.scarlet.Message (not served): a frame received on the socket.
// A data class, because SocketEventConsumer parses the event's toString, `OnMessageReceived(message=Text(value=...))`.
package com.tinder.scarlet

sealed class Message {
    data class Text(val value: String) : Message()
}
