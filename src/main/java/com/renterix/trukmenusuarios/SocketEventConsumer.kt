/*
 * Receives each Scarlet WebSocket event for HomeActivity and dispatches it by the text of the
 * event's toString(). Each event first records in the SocketCreate preferences that the socket
 * works. The rest runs only while sesionBandera is "1" and the activity's route is active. Message
 * events are unwrapped to JSON, parsed into an Item_Position and applied to unit markers through
 * actualizaPosicion. Closed, closing and failed events post the matching runnable to the UI
 * thread.
 */
package com.renterix.trukmenusuarios

import android.content.Context
import androidx.core.content.edit
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos.Item_Position
import com.google.gson.Gson
import com.tinder.scarlet.websocket.WebSocketEvent
import io.reactivex.functions.Consumer

class SocketEventConsumer(
    val activity: HomeActivity
) : Consumer<WebSocketEvent> {
    private var banSo = 0
    private var dataRecibe: String? = null

    override fun accept(event: WebSocketEvent) {

        banSo = 1

        // This flag is written for every event, whatever its kind, before the session check below.
        val SocketSharedStatus = activity.getSharedPreferences("SocketCreate", Context.MODE_PRIVATE)
        SocketSharedStatus.edit {
            putString("SocketCorrecto", "1")
        }

        val sesionUsuario = activity.getSharedPreferences("sesionUser", Context.MODE_PRIVATE)

        val id = sesionUsuario.getString("sesionBandera", "x")

        // The default "x" never equals "1", so nothing is processed until Splash stores "1" after
        // a successful socket login.
        if (id == "1" && activity.rutaActiva) {

            dataRecibe = event.toString()
            // The nine-character prefix "OnMessage" matches received-message events, and any other
            // event goes to the connection-state branch.
            if (dataRecibe!!.substring(0, 9) == "OnMessage") {
                if (activity.listaUnidades != null) {
                    // Keep only the JSON inside the OnMessageReceived(message=Text(value=...)) wrapper
                    val limpDataRecibe =
                        dataRecibe!!.split("OnMessageReceived(message=Text(value=")
                    // Dropping the last two characters removes the wrapper's closing "))", so
                    // ...Text(value={"a":1})) becomes {"a":1}.
                    dataRecibe =
                        limpDataRecibe[1].substring(0, limpDataRecibe[1].length - 2)
                    println("INICIO data Recibe ")

                    try {
                        val gson = Gson()
                        val dato = gson.fromJson(
                            dataRecibe,
                            Item_Position::class.java
                        )

                        // The same parsed position is passed for each unit with a non-empty clave.
                        // If idplataformagps does not parse as an Int, the exception is caught
                        // below and the remaining units are skipped.
                        activity.listaUnidades!!.datos!!.forEach {
                            if (it.clave != "") {
                                println("Tamaño marcadores ${activity.markers1Array.size}")
                                if (activity.markers1Array.isNotEmpty()) {
                                    activity.actualizaPosicion(
                                        dato,
                                        it.idplataformagps!!.toInt(),
                                        it.clave!!,
                                        "bus",
                                        activity,
                                        false
                                    )
                                } else {
                                    println("Lista Unidades Vacia ${activity.markers1Array.isNotEmpty()}")
                                }
                            }
                        }
                    } catch (e: Exception) {
                        println("Error Socket => $e")
                    }
                } else {
                    println("Unidad Vacia ")
                }
            } else {
                // Event names are cut to 18 characters, so OnConnectionClosing appears as "OnConnectionClosin"
                val error = dataRecibe!!.substring(0, 18)
                // Event names that match none of the three branches are ignored.
                when (error) {
                    "OnConnectionClosed" -> activity.runOnUiThread(ConnectionClosedRunnable(this))
                    "OnConnectionClosin" -> activity.runOnUiThread(ConnectionClosingRunnable(this))
                    "OnConnectionFailed" -> activity.runOnUiThread(ConnectionFailedRunnable(this))
                }
            }
        }
    }
}
