/*
 * Stores and reads route data in a local Realm database, covering three record types: view counts
 * for frequent routes keyed by clave, a route history, and a route table converted to plain Rutas
 * objects. Every method takes the Realm configuration from the global user data and throws
 * NullPointerException when it is missing, then opens its own Realm instance. Counting takes two
 * calls in order: the caller reads the current count with verificarRutasFrecuentesBd and passes it
 * to guardarOActualizarRutaFrecuenteBd, which stores that count plus one. Writes use
 * copyToRealmOrUpdate inside executeTransaction, so an object with an existing primary key
 * replaces the stored one instead of being added.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd

import android.util.Log
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos.RutasBd
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos.RutasFreceuntesBd
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos.RutasHistorialBd
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Rutas
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort

class PresenterBDRutasFrecuentes {

    //metodo que devuelve las vistas de la ruta en la base de datos, o 0 si no existe
    fun verificarRutasFrecuentesBd(clave:String ): Int  {
        // n stays 0 when no record matches clave, so an unseen route reports zero views.
        var n = 0
        val configuration = FuncionesGlobales.getInstance().dataUser.realmConfig
        if (configuration != null) {

            val realm = Realm.getInstance(configuration)

            try {
                val ruta = realm.where(RutasFreceuntesBd::class.java)
                    .equalTo("clave", clave).findFirst()
                if (ruta != null) {
                    n = ruta.numvistas!!
                }
            } finally {
                // Closing in finally releases the instance even if the query throws; the count was
                // already copied into n, so it stays valid after closing.
                realm.close()
            }
        }else throw NullPointerException()

        return n
    }

    //metodo que guarda en la base de datos y acumula las vistas
    fun guardarOActualizarRutaFrecuenteBd(clave:String, numvistas: Int) {
        val configuration = FuncionesGlobales.getInstance().dataUser.realmConfig
        if (configuration != null) {

            val realm = Realm.getInstance(configuration)

            try {
                var rutaFrecuenteBd= RutasFreceuntesBd()
                rutaFrecuenteBd.clave=clave
                // Worked example: if verificarRutasFrecuentesBd returned 4, the stored count
                // becomes 5, and a first view passes 0 and stores 1.
                rutaFrecuenteBd.numvistas=numvistas+1
                // Realm only allows writes inside a transaction; executeTransaction commits when
                // the block finishes and cancels the write if the block throws.
                realm.executeTransaction {
                    realm -> realm.copyToRealmOrUpdate(rutaFrecuenteBd)
                }
            } finally {
                realm.close()
            }
        }else throw NullPointerException()
    }

    //guarda una ruta en el historial
    fun guardaRutaBD(clave:String,dia:String,hora_fin:String,hora_inicio:String,nombre:String,turno:String,check:String) {
        val configuration = FuncionesGlobales.getInstance().dataUser.realmConfig
        if (configuration != null) {

            val realm = Realm.getInstance(configuration)

            try {

                // A new unmanaged object is filled here, and copyToRealmOrUpdate below copies it
                // into the Realm.
                var rutaHistorialBd= RutasHistorialBd()
                rutaHistorialBd.clave=clave
                rutaHistorialBd.dia=dia
                rutaHistorialBd.hora_fin=hora_fin
                rutaHistorialBd.hora_inicio=hora_inicio
                rutaHistorialBd.nombre=nombre
                rutaHistorialBd.turno=turno
                rutaHistorialBd.check=check

                // Saving again with the same primary key overwrites the earlier history entry
                // instead of adding a second one.
                realm.executeTransaction {
                        realm -> realm.copyToRealmOrUpdate(rutaHistorialBd)
                }
            } finally {
                realm.close()
            }
        }else throw NullPointerException()
    }
    //devuelve las rutas guardadas en el historial; el realm queda abierto para los resultados
    fun getRutaBD(): RealmResults<RutasHistorialBd>{
        var rutas : RealmResults<RutasHistorialBd>? =null
        val configuration = FuncionesGlobales.getInstance().dataUser.realmConfig
        if (configuration != null) {

            val realm = Realm.getInstance(configuration)

            try {
                // findAll returns an empty result rather than null when the history has no
                // entries.
                rutas = realm.where(RutasHistorialBd::class.java).findAll()
            } finally {

            }
        }else throw NullPointerException()
        return rutas!!
    }
    //elimina todas las rutas del historial
    fun clearRutaBD()  {

        val configuration = FuncionesGlobales.getInstance().dataUser.realmConfig
        if (configuration != null) {
            val realms: Realm = Realm.getInstance(configuration)
            try {
                // Realm queries are lazy and read the data as it stands inside the transaction
                // below.
                var rutaHistorialBd: RealmResults<RutasHistorialBd>? = realms.where(
                    RutasHistorialBd::class.java
                ).findAll()

                if (rutaHistorialBd != null) {
                    realms.executeTransaction {
                        // deleteAllFromRealm must run inside the transaction and does nothing when
                        // the results are empty.
                        rutaHistorialBd!!.deleteAllFromRealm()
                        Log.e("delete","delete rutaBD")
                    }
                }
            } finally {
                realms.close()
            }
        }else throw NullPointerException()

    }
   //metodo que devuelve las 3 rutas frecuentes con mas vistas
    fun getAllRutasFrecuenteBd(): RealmResults<RutasFreceuntesBd> {
        var listRuta: RealmResults<RutasFreceuntesBd>? = null
        val configuration = FuncionesGlobales.getInstance().dataUser.realmConfig
        if (configuration != null) {
            val realm = Realm.getInstance(configuration)
            try {
                // Worked example: stored counts 7, 3, 9 and 1 sort to 9, 7, 3, 1, and limit keeps
                // 9, 7 and 3. With fewer than three records, all of them are returned. The results
                // are live, so they depend on this Realm staying open, as in getRutaBD.
                listRuta =
                    realm.where(RutasFreceuntesBd::class.java).sort("numvistas", Sort.DESCENDING)
                        .limit(3)!!.findAll()
            } finally {
            }
        }else throw NullPointerException()

        return listRuta!!
    }
    //metodo para borrar todas las rutas frecuentes
    fun eliminarAllRutasFrecuentesBd() {

        val configuration = FuncionesGlobales.getInstance().dataUser.realmConfig
        if (configuration != null) {
            val realm = Realm.getInstance(configuration)
            try {
                var listRuta: RealmResults<RutasFreceuntesBd>? =realm.where(RutasFreceuntesBd::class.java).findAll()
                if (listRuta != null) {
                    // Removes every frequent-route record, which resets every view count to zero
                    // on later calls to verificarRutasFrecuentesBd.
                    realm.executeTransaction { listRuta!!.deleteAllFromRealm(); Log.e("delete","delete todas las rutas") }
                }

            } finally {
                realm.close()
            }
        }else throw NullPointerException()
    }
    //convierte las rutas guardadas en la base de datos en una lista de Rutas
    fun getAllRutasFrecuentesBd(): ArrayList<Rutas> {
        val rutas = ArrayList<Rutas>()

        val configuration = FuncionesGlobales.getInstance().dataUser.realmConfig
        if (configuration != null) {
            val realm = Realm.getInstance(configuration)
            try {
                // Reads the RutasBd table, not the frequent-count or history tables.
                val all = realm.where(RutasBd::class.java).findAll()
                for (r in all) {
                    // Each row is copied into a plain Rutas object so that the returned list stays
                    // usable after the Realm is closed below.
                    val ruta = Rutas()
                    ruta.clave = r.clave
                    ruta.dia = r.dia
                    ruta.hora_fin = r.hora_fin
                    ruta.hora_inicio = r.hora_inicio
                    ruta.nombre = r.nombre
                    ruta.turno = r.turno
                    ruta.check = r.check

                    rutas.add(ruta)
                }
            } finally {
                realm.close()
            }
        }else throw NullPointerException()
        return rutas
    }
}
