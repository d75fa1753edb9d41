/*
 * Stores and reads notification records in the Realm database whose configuration comes from the
 * global user data held by FuncionesGlobales. Every method opens its own Realm instance and closes
 * it in a finally block, so nothing is cached between calls and the stored rows are the only
 * shared state. Records start with visible "0" when saved, actualizaNotificacionBd switches one to
 * "1", and verificarNotificacionBd reports whether any "0" row remains. Reads return detached
 * copies or ItemNotify values, so callers can still use them after the instance is closed.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd

import android.util.Log
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos.NotificacionesBD
import com.renterix.trukmenusuarios.ui.Opciones.Notificaciones.Modelo.ItemNotify
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort

class PresenterNotificacionesBd {

    fun verificarNotificacionBd(): Boolean {
        // A null realmConfig makes the !! throw NullPointerException before any database is
        // opened, and the same holds in every method below.
        val config = FuncionesGlobales.getInstance().dataUser.realmConfig
        val realm: Realm = Realm.getInstance(config!!)
        try {
            // Returns true as soon as one row still has visible "0", and an empty table gives
            // false.
            val bdResult = realm.where(NotificacionesBD::class.java)
                .equalTo("visible", "0")
                .findFirst()
            return bdResult != null

        } finally {
            realm.close()
        }
    }

    fun guardarNotificacionBd(
        id: String, titulo: String, informacion: String,
        tipo: String, fecha: String, segmento: String, imagen: String, urli: String, urlno: String
    ) {
        val config = FuncionesGlobales.getInstance().dataUser.realmConfig
        val realm: Realm = Realm.getInstance(config!!)
        try {
            // createObject is given id as the primary key, so an id that is already stored makes
            // it throw; executeTransaction then cancels the write and rethrows, leaving the old
            // row unchanged.
            realm.executeTransaction {
                val bd =
                    // Create an object
                    it.createObject(NotificacionesBD::class.java, id)
                bd.segmento = segmento
                bd.notificacion = titulo
                bd.informacion = informacion
                bd.fecha_alta = fecha
                bd.tipo = tipo
                bd.imagen = imagen
                bd.urli = urli
                bd.urlno = urlno
                // New rows always start as "0", which is the value verificarNotificacionBd looks
                // for.
                bd.visible = "0"

            }
        } finally {
            realm.close()


        }

    }

    fun actualizaNotificacionBd(id: String) {
        val config = FuncionesGlobales.getInstance().dataUser.realmConfig
        val realm: Realm = Realm.getInstance(config!!)
        try {
            val bdResult = realm.where(NotificacionesBD::class.java).equalTo("id", id).findFirst()
            // An unknown id is ignored without error. The object is found outside the transaction
            // but changed inside it, which Realm requires for any write.
            if (bdResult != null) {
                // All changes to data must happen in a transaction
                realm.executeTransaction {
                    bdResult.visible = "1"

                }
            }
        } finally {
            realm.close()
        }
    }

    fun eliminarNotificacionBd(id: String) {
        val config = FuncionesGlobales.getInstance().dataUser.realmConfig
        val realm: Realm = Realm.getInstance(config!!)
        try {


            val bdResult: NotificacionesBD? = realm.where(NotificacionesBD::class.java)
                .equalTo("id", id)
                .findFirst()

            // Nothing is deleted when no row has this id.
            if (bdResult != null) {
                // All changes to data must happen in a transaction
                realm.executeTransaction {
                    bdResult.deleteFromRealm()
                    Log.e("delete", "delete item ruta")
                }
            }
        } finally {
            realm.close()


        }

    }

    fun getNotificacionBd(id: String): NotificacionesBD {
        val config = FuncionesGlobales.getInstance().dataUser.realmConfig
        val realm: Realm = Realm.getInstance(config!!)
        try {

            val bdResult: NotificacionesBD? =
                realm.where(NotificacionesBD::class.java).equalTo("id", id).findFirst()
            // copyFromRealm returns an unmanaged copy that stays readable after the close below. A
            // missing id makes the !! throw, while getNotificacionBdBool does the same lookup
            // without throwing.
            return realm.copyFromRealm(bdResult!!)
        } finally {
            realm.close()
        }
    }

    fun getNotificacionBdBool(id: String): Boolean {
        val config = FuncionesGlobales.getInstance().dataUser.realmConfig
        val realm: Realm = Realm.getInstance(config!!)
        try {


            val bdResult: NotificacionesBD? =
                realm.where(NotificacionesBD::class.java).equalTo("id", id).findFirst()
            println("successnotificacion result $bdResult")
            return if (bdResult == null) {
                false
            } else {
                true
            }
        } finally {
            realm.close()
        }
    }

    fun getAllNotificacionBd(): ArrayList<ItemNotify> {

        val itemListData_t: ArrayList<ItemNotify> = ArrayList()
        val config = FuncionesGlobales.getInstance().dataUser.realmConfig
        val realm: Realm = Realm.getInstance(config!!)
        try {
            // If id is stored as text, descending order is by characters, so "9" comes before
            // "10".
            val bdResult: RealmResults<NotificacionesBD> =
                realm.where(NotificacionesBD::class.java).sort(
                    arrayOf("id"),
                    arrayOf(Sort.DESCENDING)
                ).findAll()

            // Fields are copied into ItemNotify objects because managed Realm objects can't be
            // read once the instance is closed in the finally block.
            for (notificaciones: NotificacionesBD in bdResult) {
                itemListData_t.add(
                    ItemNotify(
                        notificaciones.id,
                        notificaciones.notificacion,
                        notificaciones.informacion,
                        notificaciones.tipo,
                        notificaciones.segmento,
                        notificaciones.fecha_alta,
                        notificaciones.imagen,
                        notificaciones.urli,
                        notificaciones.urlno,
                        notificaciones.visible
                    )
                )

            }

            return itemListData_t
        } finally {
            realm.close()
        }
    }

    fun getZiseNotificacionBd(): Int {
        val config = FuncionesGlobales.getInstance().dataUser.realmConfig
        val realm: Realm = Realm.getInstance(config!!)
        try {
            val bdResult: RealmResults<NotificacionesBD> =
                realm.where(NotificacionesBD::class.java).findAll()
            // Counts every stored notification, read or not, and an empty table gives 0.
            return bdResult.size
        } finally {
            realm.close()
        }


    }

    fun eliminarNotificacionesBD() {
        val config = FuncionesGlobales.getInstance().dataUser.realmConfig
        val realm: Realm = Realm.getInstance(config!!)
        try {


            val bdResult: RealmResults<NotificacionesBD>? = realm.where(NotificacionesBD::class.java).findAll()

            if (bdResult != null) {
                // All changes to data must happen in a transaction
                realm.executeTransaction {
                    // Removes every notification row in one transaction, and with an empty table
                    // nothing changes.
                    bdResult.deleteAllFromRealm()
                    Log.e("delete", "delete item ruta")
                }
            }
        } finally {
            realm.close()


        }
    }

}
