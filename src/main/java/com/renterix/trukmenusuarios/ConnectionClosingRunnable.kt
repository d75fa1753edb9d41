/*
 * Handles the closing event exactly as the closed case does: it shows failure text in GloboTexto,
 * starts a new socket session and shows a reconnecting status.
 */
package com.renterix.trukmenusuarios

import android.widget.TextView

class ConnectionClosingRunnable(private val consumer: SocketEventConsumer) : Runnable {
    override fun run() {
        consumer.activity.GloboTexto!!.setText("Falla Conexión Closing Socket")
        consumer.activity.iniciaSesionSocket()
        consumer.activity.findViewById<TextView>(R.id.textscroll).setText("Reconectando...")
    }
}
