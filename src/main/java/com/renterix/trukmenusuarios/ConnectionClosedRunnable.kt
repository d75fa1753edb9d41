/*
 * Runs on the UI thread after a closed-socket event: it shows the failure text, restarts the
 * socket session through the activity, then shows a reconnecting status.
 */
package com.renterix.trukmenusuarios

import android.widget.TextView

class ConnectionClosedRunnable(private val consumer: SocketEventConsumer) : Runnable {
    override fun run() {
        consumer.activity.GloboTexto!!.setText("Falla Conexión Closed Socket")
        consumer.activity.iniciaSesionSocket()
        consumer.activity.findViewById<TextView>(R.id.textscroll).setText("Reconectando...")
    }
}
