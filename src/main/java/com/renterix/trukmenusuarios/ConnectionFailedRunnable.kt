/*
 * Runs on the UI thread after a failed socket connection and only updates the two status views,
 * starting no new session.
 */
package com.renterix.trukmenusuarios

import android.widget.TextView

class ConnectionFailedRunnable(private val consumer: SocketEventConsumer) : Runnable {
    override fun run() {
        consumer.activity.GloboTexto!!.setText("Falla Internet Socket")
        consumer.activity.findViewById<TextView>(R.id.textscroll).setText("Esperando Conexion a Internet")
    }
}
