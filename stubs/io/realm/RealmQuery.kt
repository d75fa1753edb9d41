// Stand-in for Realm Java's RealmQuery (see Realm.kt for why Realm is replaced): filters, sorts and
// limits the stored objects of one class, reading their fields by name.
package io.realm

import java.lang.reflect.Field

class RealmQuery<E : RealmObject> internal constructor(private val almacen: Almacen, private val clase: Class<E>) {

    private val filtros = ArrayList<(E) -> Boolean>()
    private var orden: Comparator<E>? = null
    private var limite = Long.MAX_VALUE

    fun equalTo(fieldName: String, value: String?): RealmQuery<E> = igual(fieldName, value)

    fun equalTo(fieldName: String, value: Int?): RealmQuery<E> = igual(fieldName, value)

    private fun igual(nombre: String, valor: Any?): RealmQuery<E> = apply {
        val campo = campoDe(clase, nombre)
        filtros.add { campo.get(it) == valor }
    }

    fun sort(fieldName: String, sortOrder: Sort): RealmQuery<E> = sort(arrayOf(fieldName), arrayOf(sortOrder))

    fun sort(fieldNames: Array<String>, sortOrders: Array<Sort>): RealmQuery<E> = apply {
        orden = fieldNames.indices.map { i -> comparador(campoDe(clase, fieldNames[i]), sortOrders[i]) }
            .reduce { a, b -> a.then(b) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun comparador(campo: Field, sentido: Sort): Comparator<E> {
        val ascendente = Comparator<E> { a, b -> compareValues(campo.get(a) as Comparable<Any>?, campo.get(b) as Comparable<Any>?) }
        return if (sentido == Sort.ASCENDING) ascendente else ascendente.reversed()
    }

    fun limit(limit: Long): RealmQuery<E> = apply { limite = limit }

    /**
     * findAll copies the matching rows into a list once, so later writes never show in it, unlike
     * Realm, whose findAll results update as the Realm changes.
     */
    fun findAll(): RealmResults<E> = almacen.leer {
        val filas = almacen.tabla(clase).map { clase.cast(it) }.filter { o -> filtros.all { it(o) } }
        val ordenadas = orden?.let { filas.sortedWith(it) } ?: filas
        RealmResults(ordenadas.take(minOf(limite, Int.MAX_VALUE.toLong()).toInt()).toMutableList())
    }

    fun findFirst(): E? = findAll().firstOrNull()
}
