// Stand-in for Realm Java's RealmResults (see Realm.kt for why Realm is replaced): the list of
// stored objects a query found, taken when it ran.
package io.realm

class RealmResults<E : RealmObject> internal constructor(private val filas: MutableList<E>) : AbstractList<E>() {

    override val size: Int
        get() = filas.size

    override fun get(index: Int): E = filas[index]

    fun deleteAllFromRealm(): Boolean {
        if (filas.isEmpty()) return false
        filas.forEach { it.deleteFromRealm() }
        filas.clear()
        return true
    }
}
