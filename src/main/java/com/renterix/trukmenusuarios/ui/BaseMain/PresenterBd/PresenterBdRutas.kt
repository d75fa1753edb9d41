/*
 * Keeps route summaries, route history and notifications in Realm and returns them as plain or
 * detached objects. Each method opens a Realm from the configuration held in FuncionesGlobales and
 * closes it in finally, so the class holds no state between calls. RutasBd rows are written by
 * guardarRutaBd and read back as Rutas by getAllRutasBd. RutasHistorialBd rows are only read and
 * cleared in this class.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd

import android.util.Log
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos.NotificacionesBD
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos.RutasBd
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos.RutasHistorialBd
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Rutas
import io.realm.Realm

class PresenterBdRutas {

    /* CRUD Rutas de la empresa

    -----------------------------------------------Ruta normal: ------------------------------------------------------
    */

    //verificar si ya existe esa ruta
    fun verificarRutasBd(clave: String): Boolean {
        // The !! on realmConfig throws when no Realm configuration is set, and the same holds for
        // every method here.
        val realmConfig = FuncionesGlobales.instance.dataUser.realmConfig!!
        val realm = Realm.getInstance(realmConfig)
        try {
            // True only when a RutasBd with this clave exists.
            return realm.where(RutasBd::class.java).equalTo("clave", clave).findFirst() != null
        } finally {
            realm.close()
        }
    }

    fun guardarRutaBd(obj: Rutas) {
        val realmConfig = FuncionesGlobales.instance.dataUser.realmConfig!!
        val realm = Realm.getInstance(realmConfig)
        try {
            realm.executeTransaction { p ->
                val rutaBd = p.createObject(RutasBd::class.java, obj.clave)
                rutaBd.dia = obj.dia
                rutaBd.hora_fin = obj.hora_fin
                rutaBd.hora_inicio = obj.hora_inicio
                rutaBd.nombre = obj.nombre
                rutaBd.turno = obj.turno
                // If check is null, the !! throws, the transaction is cancelled, and no partial
                // RutasBd is saved.
                rutaBd.check = obj.check!!
            }
        } finally {
            realm.close()
        }
    }

    fun eliminarAllRutasBd() {
        val realmConfig = FuncionesGlobales.instance.dataUser.realmConfig!!
        val realm = Realm.getInstance(realmConfig)
        try {
            val results = realm.where(RutasBd::class.java).findAll()
            if (results != null) {
                realm.executeTransaction {
                    // All RutasBd rows are deleted in one transaction, and the history table is
                    // left untouched.
                    results.deleteAllFromRealm()
                    Log.e("delete", "delete todas las rutas")
                }
            }
        } finally {
            realm.close()
        }
    }

    fun eliminarRutasBdHistorial() {
        val realmConfig = FuncionesGlobales.instance.dataUser.realmConfig!!
        val realm = Realm.getInstance(realmConfig)
        try {
            val results = realm.where(RutasHistorialBd::class.java).findAll()
            if (results != null) {
                realm.executeTransaction {
                    // Clears only RutasHistorialBd and leaves the normal RutasBd rows in place.
                    results.deleteAllFromRealm()
                    Log.e("delete", "delete todas las rutas")
                }
            }
        } finally {
            realm.close()
        }
    }

    //Obtener todas las rutas desde bd normal
    fun getAllRutasBd(): ArrayList<Rutas> {
        val list = ArrayList<Rutas>()
        val realmConfig = FuncionesGlobales.instance.dataUser.realmConfig!!
        val realm = Realm.getInstance(realmConfig)
        try {
            // Each managed row is copied field by field into a plain Rutas, because managed
            // objects can no longer be read once the Realm is closed in finally.
            realm.where(RutasBd::class.java).findAll().forEach{
                val rutas = Rutas()
                rutas.clave = it.clave
                rutas.dia = it.dia
                rutas.hora_fin = it.hora_fin
                rutas.hora_inicio = it.hora_inicio
                rutas.nombre = it.nombre
                rutas.turno = it.turno
                rutas.check = it.check
                list.add(rutas)
            }
            return list
        } finally {
            realm.close()
        }
    }

    //-------------------------------Historial de la ruta 2
    fun getRutaBD(): ArrayList<Rutas> {
        val list = ArrayList<Rutas>()
        val realmConfig = FuncionesGlobales.instance.dataUser.realmConfig!!
        val realm = Realm.getInstance(realmConfig)
        try {
            // Uses the same mapping as getAllRutasBd, but reads from the history table instead.
            realm.where(RutasHistorialBd::class.java).findAll().forEach{
                val rutas = Rutas()
                rutas.clave = it.clave
                rutas.dia = it.dia
                rutas.hora_fin = it.hora_fin
                rutas.hora_inicio = it.hora_inicio
                rutas.nombre = it.nombre
                rutas.turno = it.turno
                rutas.check = it.check
                list.add(rutas)
            }
            return list
        } finally {
            realm.close()
        }
    }

    //--------------------------------------Notificaciones-------------------------
    fun getNotificacionBd(id: String): NotificacionesBD {
        val realmConfig = FuncionesGlobales.instance.dataUser.realmConfig!!
        val realm = Realm.getInstance(realmConfig)
        try {
            // Returns a detached copy found by id, and the !! throws NullPointerException if no
            // notification has that id.
            return realm.copyFromRealm(realm.where(NotificacionesBD::class.java).equalTo("id", id).findFirst()!!)
        } finally {
            realm.close()
        }
    }

}
