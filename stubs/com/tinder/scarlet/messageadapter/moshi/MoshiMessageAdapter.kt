// Stand-in for Scarlet 0.2's com.tinder.scarlet.messageadapter.moshi.MoshiMessageAdapter (not served). The
// app only receives Flowable<String>, so no Moshi is needed: the adapter passes the text of a message as a
// String, and a String to send as a text message; any other type is refused when its adapter is asked for.
package com.tinder.scarlet.messageadapter.moshi

import com.tinder.scarlet.Message
import java.lang.reflect.Type

class MoshiMessageAdapter private constructor() {

    fun fromMessage(message: Message): String = (message as Message.Text).value

    fun toMessage(data: Any): Message = Message.Text(data as String)

    class Factory {
        fun create(type: Type): MoshiMessageAdapter {
            require(type == String::class.java) { "Este adaptador solo pasa mensajes String, no $type" }
            return MoshiMessageAdapter()
        }
    }
}
