// Stand-in for Realm Java's RealmObject (see Realm.kt for why Realm is replaced). An object is
// managed while it sits in a store; queries hand out the stored objects themselves, so setting a
// field inside a transaction changes what is stored.
package io.realm

abstract class RealmObject {

    @Transient
    internal var almacen: Almacen? = null

    fun deleteFromRealm() {
        val almacen = checkNotNull(almacen) { "Object not managed by Realm, or already deleted" }
        almacen.exigirTransaccion()
        almacen.tabla(javaClass).removeAll { it === this }
        this.almacen = null
    }
}
