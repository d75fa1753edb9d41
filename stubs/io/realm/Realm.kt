// Stand-in for Realm Java (io.realm.Realm): the real Realm needs its Gradle bytecode transformer
// and an Android native library that the JVM cannot load. This one is an in-memory store per
// RealmConfiguration name for the life of the process. Model fields are read and written by
// reflection; the @PrimaryKey field keys createObject (which refuses a duplicate) and
// copyToRealmOrUpdate (which updates the stored object). executeTransaction takes the store's
// write lock, and on an exception puts back every stored object, field and list as they were and
// rethrows.
package io.realm

import android.content.Context
import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class Realm private constructor(private val almacen: Almacen) {

    companion object {
        @Volatile
        internal var iniciado = false

        // There is no file to open: the store lives in memory.
        fun init(context: Context) {
            iniciado = true
        }

        fun getInstance(configuration: RealmConfiguration) = Realm(Almacen.de(configuration))
    }

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    private var cerrado = false

    private fun abierto() = check(!cerrado) { "This Realm instance has already been closed, making it unusable." }

    fun close() {
        cerrado = true
    }

    fun executeTransaction(transaction: Transaction) {
        abierto()
        check(!almacen.enTransaccion()) { "The Realm is already in a write transaction" }
        almacen.candado.withLock {
            val deshacer = almacen.foto()
            try {
                transaction.execute(this)
            } catch (e: Throwable) {
                deshacer()
                throw e
            }
        }
    }

    fun <E : RealmObject> createObject(clazz: Class<E>): E {
        abierto()
        return almacen.nuevo(clazz)
    }

    fun <E : RealmObject> createObject(clazz: Class<E>, primaryKeyValue: Any?): E {
        abierto()
        val llave = requireNotNull(llavePrimaria(clazz)) { "${clazz.simpleName} has no primary key" }
        require(almacen.tabla(clazz).none { llave.get(it) == primaryKeyValue }) { "Primary key value already exists: $primaryKeyValue" }
        return almacen.nuevo(clazz).also { llave.set(it, primaryKeyValue) }
    }

    fun <E : RealmObject> copyToRealmOrUpdate(realmObject: E): E {
        abierto()
        almacen.exigirTransaccion()
        return almacen.guardar(realmObject)
    }

    fun <E : RealmObject> copyFromRealm(realmObjects: Iterable<E>): List<E> {
        abierto()
        return almacen.leer { realmObjects.map { desligar(it) } }
    }

    fun <E : RealmObject> copyFromRealm(realmObject: E): E {
        abierto()
        return almacen.leer { desligar(realmObject) }
    }

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> {
        abierto()
        return RealmQuery(almacen, clazz)
    }
}

internal class Almacen(val version: Long) {

    companion object {
        private val almacenes = HashMap<String, Almacen>()

        @Synchronized
        fun de(configuracion: RealmConfiguration): Almacen {
            val actual = almacenes[configuracion.realmFileName]
            if (actual != null && actual.version == configuracion.schemaVersion) return actual
            check(actual == null || configuracion.borrarSiHayMigracion) { "Migration is required: schema version ${actual!!.version} -> ${configuracion.schemaVersion}" }
            return Almacen(configuracion.schemaVersion).also { almacenes[configuracion.realmFileName] = it }
        }
    }

    // The write lock: a thread holding it is inside a transaction. Reads take it briefly too.
    val candado = ReentrantLock()
    private val tablas = HashMap<Class<*>, MutableList<RealmObject>>()

    fun tabla(clase: Class<*>) = tablas.getOrPut(clase) { ArrayList() }

    fun <T> leer(lectura: () -> T): T = candado.withLock(lectura)

    fun enTransaccion() = candado.isHeldByCurrentThread

    fun exigirTransaccion() = check(enTransaccion()) { "Cannot modify managed objects outside of a write transaction." }

    fun <E : RealmObject> nuevo(clase: Class<E>): E {
        exigirTransaccion()
        val objeto = clase.getDeclaredConstructor().newInstance()
        objeto.almacen = this
        tabla(clase).add(objeto)
        return objeto
    }

    // Stores a copy of an unmanaged object (and of the objects it links to), or copies its fields
    // onto the stored object with the same primary key.
    fun <E : RealmObject> guardar(objeto: E): E {
        if (objeto.almacen === this) return objeto
        val clase = objeto.javaClass
        val llave = llavePrimaria(clase)
        val destino = llave?.let { k -> tabla(clase).firstOrNull { k.get(it) == k.get(objeto) } }?.let { clase.cast(it) } ?: nuevo(clase)
        copiarCampos(objeto, destino) { guardar(it) }
        return destino
    }

    // Everything needed to undo a transaction: the rows of each table, every field of every stored
    // object, and the contents of every list they hold.
    fun foto(): () -> Unit {
        val filas = tablas.mapValues { ArrayList(it.value) }
        val valores = filas.values.flatten().flatMap { o -> camposDe(o.javaClass).map { c -> Triple(o, c, c.get(o)) } }
        val listas = valores.mapNotNull { (_, _, v) -> (v as? RealmList<*>)?.let { it to ArrayList(it) } }
        return {
            tablas.clear()
            filas.forEach { (clase, objetos) -> tablas[clase] = objetos }
            valores.forEach { (o, c, v) ->
                o.almacen = this
                c.set(o, v)
            }
            listas.forEach { (lista, contenido) ->
                @Suppress("UNCHECKED_CAST")
                (lista as RealmList<Any?>).apply { clear(); addAll(contenido) }
            }
        }
    }
}

// An unmanaged copy, with unmanaged copies of the objects it links to.
internal fun <E : RealmObject> desligar(objeto: E): E {
    val copia = objeto.javaClass.getDeclaredConstructor().newInstance()
    copiarCampos(objeto, copia) { desligar(it) }
    return copia
}

internal fun copiarCampos(desde: RealmObject, hacia: RealmObject, copiar: (RealmObject) -> RealmObject) {
    camposDe(desde.javaClass).forEach { campo ->
        val valor = campo.get(desde)
        campo.set(hacia, when (valor) {
            is RealmObject -> copiar(valor)
            is RealmList<*> -> valor.mapTo(RealmList<Any?>()) { if (it is RealmObject) copiar(it) else it }
            else -> valor
        })
    }
}

// The model's own fields, from its class up to RealmObject.
internal fun camposDe(clase: Class<*>): List<Field> = generateSequence(clase) { it.superclass }
    .takeWhile { it != RealmObject::class.java && it != Any::class.java }
    .flatMap { it.declaredFields.asSequence() }
    .filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }
    .onEach { it.isAccessible = true }
    .toList()

internal fun campoDe(clase: Class<*>, nombre: String): Field =
    camposDe(clase).firstOrNull { it.name == nombre } ?: throw IllegalArgumentException("Invalid field name: '$nombre' in ${clase.simpleName}")

internal fun llavePrimaria(clase: Class<*>): Field? = camposDe(clase).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }
