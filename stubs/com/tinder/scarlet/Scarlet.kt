// Stand-in for Scarlet 0.2 (com.tinder.scarlet.Scarlet), which is not served (0.1's API differs).
// It is written from the callers (HomeActivity.onCreateSocket, api_websockets/GdaxService): create() opens
// one real OkHttp WebSocket through the protocol (once the creating thread's looper is free again, so the
// subscriptions made right after create see every event) and answers the service's methods with a Proxy:
// @Receive of Flowable<WebSocketEvent> gives every socket event, @Receive of Flowable<String> the text of
// every message received; @Send sends its argument as text (false while the socket is not open yet).
// The socket stays open: nothing here stops it.
package com.tinder.scarlet

import android.os.Handler
import android.os.Looper
import com.tinder.scarlet.messageadapter.moshi.MoshiMessageAdapter
import com.tinder.scarlet.streamadapter.rxjava2.RxJava2StreamAdapterFactory
import com.tinder.scarlet.websocket.WebSocketEvent
import com.tinder.scarlet.websocket.okhttp.OkHttpWebSocket
import com.tinder.scarlet.ws.Receive
import com.tinder.scarlet.ws.Send
import io.reactivex.processors.PublishProcessor
import okhttp3.WebSocket
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy

class Scarlet(private val protocol: OkHttpWebSocket, private val configuration: Configuration) {

    class Configuration(
        val messageAdapterFactories: List<MoshiMessageAdapter.Factory>,
        val streamAdapterFactories: List<RxJava2StreamAdapterFactory>
    )

    fun <T> create(service: Class<T>): T {
        // Los eventos llegan en los hilos de OkHttp; el procesador serializado los reparte a cada suscriptor.
        val eventos = PublishProcessor.create<WebSocketEvent>().toSerialized()
        var socket: WebSocket? = null
        val abre = { socket = protocol.abre { eventos.onNext(it) } }
        // El socket se abre cuando el hilo que crea el servicio termina lo que hace ahora, así sus
        // suscripciones, hechas justo después de create, reciben ya el primer evento. Sin Looper, al momento.
        val looper = Looper.myLooper()
        if (looper != null) Handler(looper).post { abre() } else abre()
        val flujos = configuration.streamAdapterFactories.first()
        val manejador = object : InvocationHandler {
            override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? = when {
                method.declaringClass == Any::class.java -> method.invoke(this, *(args ?: emptyArray()))
                method.isAnnotationPresent(Receive::class.java) -> {
                    val tipo = (method.genericReturnType as ParameterizedType).actualTypeArguments[0]
                    if (tipo == WebSocketEvent::class.java) {
                        flujos.adapt(eventos)
                    } else {
                        val adaptador = configuration.messageAdapterFactories.first().create(tipo)
                        flujos.adapt(eventos.ofType(WebSocketEvent.OnMessageReceived::class.java)
                            .map { adaptador.fromMessage(it.message) })
                    }
                }
                method.isAnnotationPresent(Send::class.java) -> {
                    val adaptador = configuration.messageAdapterFactories.first().create(args!![0].javaClass)
                    val mensaje = adaptador.toMessage(args[0]) as Message.Text
                    socket?.send(mensaje.value) ?: false
                }
                else -> throw IllegalArgumentException("$method no lleva @Receive ni @Send")
            }
        }
        return service.cast(Proxy.newProxyInstance(service.classLoader, arrayOf(service), manejador))
    }
}
