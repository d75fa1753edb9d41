// Stand-in for the OneSignal 3 push SDK (com.onesignal.OneSignal), which is not served and needs Google's
// push service. Written from the callers (HomeActivity onCreate, logout and NotificationOpenHandler): it
// keeps what the app gives it for the life of the process — the tags (an empty value deletes a tag), the
// subscription and the handler of opened notifications — so a run can read them and open a notification
// as a tap on a push would, by calling notificationOpenedHandler.
package com.onesignal

import android.content.Context
import android.util.Log
import androidx.core.app.NotificationManagerCompat

object OneSignal {

    enum class LOG_LEVEL { NONE, VERBOSE }

    enum class OSInFocusDisplayOption { Notification }

    interface NotificationOpenedHandler {
        fun notificationOpened(result: OSNotificationOpenResult?)
    }

    class Builder internal constructor(private val context: Context) {
        private var mostrarEnFoco = OSInFocusDisplayOption.Notification
        private var bajaSinNotificaciones = false
        private var manejador: NotificationOpenedHandler? = null

        fun inFocusDisplaying(displayOption: OSInFocusDisplayOption): Builder {
            mostrarEnFoco = displayOption
            return this
        }

        fun unsubscribeWhenNotificationsAreDisabled(set: Boolean): Builder {
            bajaSinNotificaciones = set
            return this
        }

        fun setNotificationOpenedHandler(handler: NotificationOpenedHandler): Builder {
            manejador = handler
            return this
        }

        fun init() {
            inFocusDisplayOption = mostrarEnFoco
            notificationOpenedHandler = manejador
            // Con las notificaciones de la app apagadas en el sistema, el dispositivo queda dado de baja.
            if (bajaSinNotificaciones && !NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                subscription = false
            }
            registra("init: suscrito=$subscription, en foco=$inFocusDisplayOption")
        }
    }

    private var nivelLog = LOG_LEVEL.NONE
    private val etiquetas = LinkedHashMap<String, String>()

    val tags: Map<String, String>
        get() = synchronized(etiquetas) { LinkedHashMap(etiquetas) }

    var subscription = true
        private set

    var notificationOpenedHandler: NotificationOpenedHandler? = null
        private set

    var inFocusDisplayOption: OSInFocusDisplayOption? = null
        private set

    @JvmStatic
    fun setLogLevel(logCatLevel: LOG_LEVEL, visualLevel: LOG_LEVEL) {
        nivelLog = logCatLevel
    }

    @JvmStatic
    fun startInit(context: Context): Builder = Builder(context)

    @JvmStatic
    fun sendTag(key: String, value: String?) {
        synchronized(etiquetas) {
            if (value.isNullOrEmpty()) etiquetas.remove(key) else etiquetas[key] = value
        }
        registra("sendTag $key=$value")
    }

    @JvmStatic
    fun setSubscription(enable: Boolean) {
        subscription = enable
        registra("setSubscription $enable")
    }

    private fun registra(mensaje: String) {
        if (nivelLog == LOG_LEVEL.VERBOSE) Log.v("OneSignal", mensaje)
    }
}
