/*
 * Holds the logged-in user's profile and company settings in memory, loaded from the "sesionUser"
 * shared preferences. CargarPreferences must run before the fields are read. It copies each stored
 * value, initializes Realm and builds the "bdrutas" configuration, then strips the leading "#"
 * from both company colors through deleteCodeColor. Until that call, every string field is empty
 * and realmConfig is null.
 */
package com.renterix.trukmenusuarios.Utils.SingletonGlobal.Modelo

import android.content.Context
import android.util.Log
import io.realm.Realm
import io.realm.RealmConfiguration

class UsuarioDatos {
    /**
     * Built by CargarPreferences; null before that call.
     */
    var realmConfig: RealmConfiguration?=null
    var usuario : String? =""
    var nombre : String? =""
    var ruta1   : String? =""
    var ruta2   : String? =""
    var ruta3   : String? =""
    var ruta4   : String? =""
    var horario : String? =""
    var clave_parada : String? =""
    var parada_ascenso: String? =""
    var email   : String? =""
    var tipo_usuario  : String? =""
    var estatus  : String? =""
    var sesion  : String? =""
    var nombreEmpresa  : String? =""
    var claveEmpresa  : String? =""
    var color1Empresa : String? =""
    var color2Empresa  : String? =""
    var correosEmpresa  : String? =""
    var latitud_longitudEmpresa  : String? =""
    var telefonosEmpresa  : String? =""
    var urlEmpresa  : String? =""
    var estatusEmpresa  : String? =""
    var geocerca  : String? =""

    fun CargarPreferences(context: Context){
        val prefs = context.getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
        usuario = prefs.getString("usuario","")
        nombre = prefs.getString("nombre","")
        ruta1 = prefs.getString("ruta1","")
        ruta2 = prefs.getString("ruta2","")
        ruta3 = prefs.getString("ruta3","")
        ruta4 = prefs.getString("ruta4","")
        horario = prefs.getString("horario","")
        clave_parada = prefs.getString("clave_parada","")
        parada_ascenso = prefs.getString("parada_ascenso","")
        email = prefs.getString("email","")
        tipo_usuario = prefs.getString("tipo_usuario","")
        estatus = prefs.getString("estatus","")
        sesion = prefs.getString("sesion","")
        nombreEmpresa = prefs.getString("nombreEmpresa","")
        claveEmpresa = prefs.getString("claveEmpresa","")
        color1Empresa = prefs.getString("color1Empresa","#0047ba")
        color2Empresa = prefs.getString("color2Empresa","#f84c4c")
        correosEmpresa = prefs.getString("correosEmpresa","")
        latitud_longitudEmpresa = prefs.getString("latitud_longitudEmpresa","")
        telefonosEmpresa = prefs.getString("telefonosEmpresa","")
        urlEmpresa = prefs.getString("urlEmpresa","")
        estatusEmpresa = prefs.getString("estatusEmpresa","")
        geocerca = prefs.getString("geocerca","0")
        // Realm has to be initialized with a context before a RealmConfiguration can be built.
        Realm.init(context)
        realmConfig = RealmConfiguration.Builder()//Se crea el objeto realmConfig para crear la base de datos
            .name("bdrutas")
            .schemaVersion(0L)
            .deleteRealmIfMigrationNeeded() //Borra la base de datos y la crea de nuevo en caso de que el esquema cambie
            .build()

        // Both branches strip the "#", so afterwards the two colors hold bare hex digits, for
        // example "0047ba" from the default "#0047ba".
        if(claveEmpresa=="renterix"){
            color1Empresa=deleteCodeColor(color1Empresa!!)
            color2Empresa=deleteCodeColor(color2Empresa!!)
        }else{
            color1Empresa=deleteCodeColor(color1Empresa!!)
            color2Empresa=deleteCodeColor(color2Empresa!!)
        }
    }

    /**
     * Returns the piece after the first "#" and before any later one: "#0047ba" splits into ["",
     * "0047ba"] and yields "0047ba". A code with no "#" gives a one-element array, so the index
     * lookup throws and the catch returns "034556".
     */
    fun deleteCodeColor(code:String):String{
        var codigo=""
        try {
            val split = code.split("#".toRegex());
            val listNames = split.dropLastWhile { it.isEmpty() }.toTypedArray()
            codigo=listNames[1]
        } catch (e :Exception) {
            Log.e("error split","usuarios dato");
            codigo="034556"
        }

        return codigo
    }

}
