/*
 * Turns an event key such as "deviceOverspeed" into display text in the user's chosen language.
 * selectIdiom reads the "idioma" setting from the "sesionUser" shared preferences and stores the
 * text in traduccion. Callers call it and then read traduccion from the same instance.
 */
package com.renterix.trukmenusuarios.Utils.Idioma

import android.content.Context

class IdiomaComandos {
    var traduccion="";
    var deviceOnline="";
    var deviceOffline="";
    var deviceStopped="";
    var deviceMoving="";
    var deviceOverspeed="";
    var geofenceEnter="";
    var geofenceExit="";
    var ignitionOn="";
    var ignitionOff="";
    var commandResult="";

    /**
     * Language "0" gives Spanish, and it is also the default when no setting is stored; "1" gives
     * English. If the language value or tipo matches no branch, traduccion is left untouched and
     * keeps whatever an earlier call set. A reused instance can therefore return a stale text.
     */
    fun selectIdiom(context:Context,tipo:String){
        val prefs = context.getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
        when (prefs.getString("idioma", "0")) {
            "0" ->{//español
                when(tipo){
                    "deviceOnline" -> traduccion="En l\u00ednea"
                    "deviceOffline" -> traduccion="Fuera de l\u00ednea"
                    "deviceStopped" -> traduccion="Se ha Detenido"
                    "deviceMoving" -> traduccion="En Movimiento"
                    "deviceOverspeed" -> traduccion="Exceso de Velocidad"
                    "geofenceEnter" -> traduccion="Ha entrado en la Geocerca"
                    "geofenceExit" -> traduccion="Ha salido de la Geocerca"
                    "ignitionOn" -> traduccion="Encendido ON"
                    "ignitionOff" -> traduccion="Encendido OFF"
                    "commandResult" -> traduccion="Resultado Comando"
                }
            }

            "1" ->{//ingles
                when(tipo){
                    "deviceOnline" -> traduccion="Status online"
                    "deviceOffline" -> traduccion="Status offline"
                    "deviceStopped" -> traduccion="Device stopped"
                    "deviceMoving" -> traduccion="Device moving"
                    "deviceOverspeed" -> traduccion="Speed limit exceeded"
                    "geofenceEnter" -> traduccion="Geofence entered"
                    "geofenceExit" -> traduccion="Geofence exited"
                    "ignitionOn" -> traduccion="Ignition ON"
                    "ignitionOff" -> traduccion="Ignition OFF"
                    "commandResult" -> traduccion="Command result"
                }
            }

        }
    }
}
