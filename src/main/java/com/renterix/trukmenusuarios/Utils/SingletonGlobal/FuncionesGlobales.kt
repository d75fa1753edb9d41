package com.renterix.trukmenusuarios.Utils.SingletonGlobal

import com.renterix.trukmenusuarios.Utils.Idioma.IdiomaComandos
import com.renterix.trukmenusuarios.Utils.Idioma.IdiomaSelect
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.Modelo.UsuarioDatos
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

class FuncionesGlobales {

    companion object {
        private var mInstance: FuncionesGlobales? = null
        /**
         * Synchronized so that concurrent first calls cannot create two instances. Every caller
         * shares the same dataUser, idioma and idiomaCom.
         */
        @Synchronized
        fun getInstance(): FuncionesGlobales {
            if (mInstance == null){
                mInstance = FuncionesGlobales()
            }
            return mInstance!!
        }
        @get:JvmName("instancia") val instance get() = getInstance()
    }

    var dataUser = UsuarioDatos()
    var idioma = IdiomaSelect()
    var idiomaCom = IdiomaComandos()

    /**
     * The password kept for the old-password check ("datoC"): "sal:hash", PBKDF2 with a random
     * salt, never the password itself.
     */
    fun resumenClave(clave: String, sal: String = ByteArray(16).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }): String {
        val hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(PBEKeySpec(clave.toCharArray(), sal.toByteArray(), 10000, 256)).encoded
        return sal + ":" + hash.joinToString("") { "%02x".format(it) }
    }

    fun claveCoincide(clave: String, guardada: String): Boolean = resumenClave(clave, guardada.substringBefore(":")) == guardada

    /**
     * Whether a route window that crosses midnight (inicio after fin, such as 22:00:00–02:00:00)
     * holds now, to the minute: from its start until its end the next day.
     */
    fun enVentanaNocturna(inicio: Date, fin: Date): Boolean {
        val ahora = SimpleDateFormat("HH:mm").let { it.parse(it.format(Date())) }
        return inicio.after(fin) && (!ahora.before(inicio) || !ahora.after(fin))
    }

}
