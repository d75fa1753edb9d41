/*
 * Stores and reads routes with their stops and polyline points in Realm, and converts between the
 * Realm models, the plain models and map polylines. Every database method opens its own Realm from
 * the configuration held in FuncionesGlobales and closes it in a finally block, so no managed
 * object is kept between calls. Reads return copies detached with copyFromRealm, which stay usable
 * after the Realm is closed. A route built with generarClassParadasBd and generarRealmListPuntos
 * can be passed to guardarRutaBd, and a stored one can be turned back into plain stops with
 * getBdToParadasClass and into a drawable line with generarOptionsBD.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd

import android.graphics.Color
import android.util.Log
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_paradas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos.Item_paradasbd
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos.Paradas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos.ParadasBd
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos.Punto
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmResults

class PresenterBd(var realm: Realm) {

    /* CRUD Rutas de la empresa */

    //verificar si ya existe esa ruta
    fun verificarRutaBd(clave: String): Boolean {
        // The !! on realmConfig throws when the user data has no Realm configuration yet, so every
        // method here needs that configuration set before it is called.
        val realmConfig = FuncionesGlobales.instance.dataUser.realmConfig!!
        val realmBd = Realm.getInstance(realmConfig)
        try {
            // True only when a ParadasBd with this clave_ruta exists, because findFirst returns
            // null when there is no match.
            return realmBd.where(ParadasBd::class.java).equalTo("clave_ruta", clave).findFirst() != null
        } finally {
            realmBd.close()
        }
    }

    //guardar ruta en BD
    fun guardarRutaBd(clave: String, empresa: String, paradas: Item_paradasbd, rutaPolyline: RealmList<Punto>) {
        val realmConfig = FuncionesGlobales.instance.dataUser.realmConfig!!
        val realmBd = Realm.getInstance(realmConfig)
        try {
            // executeTransaction commits all the created objects together, or cancels the
            // transaction and rethrows if any step throws, for example on a null paradas.datos.
            realmBd.executeTransaction { realm ->
                val rutaBd = realm.createObject(ParadasBd::class.java, clave)
                rutaBd.empresa = empresa

                // The incoming paradas can be unmanaged, for example when built by
                // generarClassParadasBd, so each stop is recreated as a managed Paradas and linked
                // here instead of assigning the input list.
                val listParadas = realm.createObject(Item_paradasbd::class.java)
                listParadas.respuesta = paradas.respuesta
                paradas.datos!!.forEach { p ->
                    val paradaBd = realm.createObject(Paradas::class.java)
                    paradaBd.clave_parada = p.clave_parada
                    paradaBd.clave_ruta = p.clave_ruta
                    paradaBd.dia_ruta = p.dia_ruta
                    paradaBd.hora_fin_ruta = p.hora_fin_ruta
                    paradaBd.hora_inicio_ruta = p.hora_inicio_ruta
                    paradaBd.hora_parada = p.hora_parada
                    paradaBd.latitud = p.latitud
                    paradaBd.longitud = p.longitud
                    paradaBd.nombre_parada = p.nombre_parada
                    paradaBd.nombre_ruta = p.nombre_ruta
                    paradaBd.numero_parada = p.numero_parada
                    paradaBd.turno_ruta = p.turno_ruta
                    paradaBd.url = p.url
                    // Managed RealmList fields are never null, so this add appends the stop to the
                    // stored list.
                    listParadas.datos!!.add(paradaBd)
                }
                rutaBd.paradas = listParadas

                // Points are appended in input order, which is the order generarOptionsBD later
                // draws them in.
                rutaPolyline.forEach { p2 ->
                    val puntosBd = realm.createObject(Punto::class.java)
                    puntosBd.latitud = p2.latitud
                    puntosBd.longitud = p2.longitud
                    rutaBd.puntos.add(puntosBd)
                }
            }
        } finally {
            realmBd.close()
        }
    }

    //Eliminar ruta de la BD
    fun eliminarRutaBd(clave:String) {
        val realmConfig = FuncionesGlobales.instance.dataUser.realmConfig!!
        val realmBd = Realm.getInstance(realmConfig)
        try {
            // The route is looked up by clave_ruta, and an unknown key deletes nothing.
            val results = realmBd.where(ParadasBd::class.java).equalTo("clave_ruta", clave).findFirst()
            // All changes to data must happen in a transaction
            if (results != null) {
                // Delete this route
                realmBd.executeTransaction {
                    results.deleteFromRealm()
                    Log.e("delete", "delete item ruta")
                }
            }
        } finally {
            realmBd.close()
        }

    }

    //Eliminar todas las rutas de la BD
    fun eliminarRutaAllBd() {
        val realmConfig = FuncionesGlobales.instance.dataUser.realmConfig!!
        val realmBd = Realm.getInstance(realmConfig)
        try {
            // Every ParadasBd is deleted in a single transaction.
            val results = realmBd.where(ParadasBd::class.java).findAll()
            // All changes to data must happen in a transaction
            if (results != null) {
                // Delete these routes
                realmBd.executeTransaction {
                    results.deleteAllFromRealm()
                    Log.e("delete", "delete item ruta")
                }
            }
        } finally {
            realmBd.close()
        }

    }

    //Obtener el número de rutas guardadas en la bd
    fun getZiseRutasBd(): Int {
        val realmConfig = FuncionesGlobales.instance.dataUser.realmConfig!!
        val realm = Realm.getInstance(realmConfig)
        try {
            // The count is zero on an empty database.
            return realm.where(ParadasBd::class.java).findAll().size
        } finally {
            realm.close()
        }
    }

    fun getRutaBd(clave: String): ParadasBd {
        val realmConfig = FuncionesGlobales.instance.dataUser.realmConfig!!
        val realmBd = Realm.getInstance(realmConfig)
        try {
            // copyFromRealm detaches the route so it survives realmBd.close(), and the !! throws
            // NullPointerException when no route has this clave_ruta.
            return realmBd.copyFromRealm(realmBd.where(ParadasBd::class.java).equalTo("clave_ruta", clave).findFirst()!!)
        } finally {
            realmBd.close()
        }
    }

    //obtener todas las rutas de la BD
    fun getParadasAllBd(): List<ParadasBd> {
        val realmConfig = FuncionesGlobales.instance.dataUser.realmConfig!!
        val realmBd = Realm.getInstance(realmConfig)
        try {
            // Returns detached copies in query order, and an empty database gives an empty list.
            return realmBd.copyFromRealm(realmBd.where(ParadasBd::class.java).findAll())
        } finally {
            realmBd.close()
        }
    }

    //obtener copias no administradas de todas las rutas de la BD
    fun getParadasAllBd2(): ArrayList<ParadasBd> {
        val list = ArrayList<ParadasBd>()
        val realmConfig = FuncionesGlobales.instance.dataUser.realmConfig!!
        val realmBd = Realm.getInstance(realmConfig)
        try {
            // Works like getParadasAllBd, but puts the copies into a mutable ArrayList.
            list.addAll(realmBd.copyFromRealm(realmBd.where(ParadasBd::class.java).findAll()))
            return list
        } finally {
            realmBd.close()
        }
    }

    /**
     * Converts a stored stop list into the plain model. The plain Paradas is written with its full
     * package because the imported Paradas is the Realm class.
     */
    fun getBdToParadasClass(obj: Item_paradasbd): Item_paradas {
        val item = Item_paradas()
        item.respuesta = obj.respuesta
        item.datos = ArrayList()
        // obj.datos!! throws if the list is null, and an empty list gives an empty datos.
        for (i in obj.datos!!){
            item.datos!!.add(com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Paradas(i.clave_parada, i.clave_ruta, i.dia_ruta,
                    i.hora_fin_ruta, i.hora_inicio_ruta, i.hora_parada, i.latitud,
                    i.longitud, i.nombre_parada, i.nombre_ruta, i.numero_parada, i.turno_ruta,
                    i.url))
        }
        return item
    }

    /**
     * Builds an unmanaged Item_paradasbd from the plain model, as input for guardarRutaBd, which
     * copies it into managed objects.
     */
    fun generarClassParadasBd(obj:Item_paradas):Item_paradasbd{
        val bd = Item_paradasbd()
        bd.respuesta = obj.respuesta
        for (i in obj.datos!!){
            // bd.datos!! needs a new Item_paradasbd to start with a non-null list.
            bd.datos!!.add(Paradas(i.clave_parada, i.clave_ruta, i.dia_ruta,
                    i.hora_fin_ruta, i.hora_inicio_ruta, i.hora_parada, i.latitud,
                    i.longitud, i.nombre_parada, i.nombre_ruta, i.numero_parada, i.turno_ruta,
                    i.url))
        }
        return bd
    }

    //-------------------------Funciones de la ruta realm------------------------------
    fun generarOptionsBD(puntos: RealmList<Punto>): PolylineOptions {
        val option = PolylineOptions()
        // Every stored route is drawn with this color and a width of 9 pixels.
        option.color(Color.parseColor("#20a9e3"))
        option.width(9f)
        puntos.forEach { poliline->
            option.add(LatLng(poliline.latitud!!, poliline.longitud!!))
        }
        return option
    }

    fun generarRealmListPuntos(options: PolylineOptions): RealmList<Punto> {
        // A RealmList made with its constructor is unmanaged, and guardarRutaBd later copies each
        // Punto into the Realm.
        val list = RealmList<Punto>()
        // Order is kept: points (19.4, -99.1) and (19.5, -99.2) give a two-element list with the
        // same values in that order.
        options.points.forEach { poliline->
            list.add(Punto(poliline.latitude, poliline.longitude))
        }
        return list
    }

    /*-----------------Actualizar------------*/

    fun actualizarRutaBd(){
    }

}
