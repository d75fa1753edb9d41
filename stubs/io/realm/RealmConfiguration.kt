// Stand-in for Realm Java's RealmConfiguration (see Realm.kt for why Realm is replaced): the name
// picks the in-memory store, the schema version and deleteRealmIfMigrationNeeded decide what
// happens when a store of that name was opened with another version.
package io.realm

class RealmConfiguration private constructor(
    val realmFileName: String,
    val schemaVersion: Long,
    internal val borrarSiHayMigracion: Boolean
) {

    class Builder {
        private var nombre = "default.realm"
        private var version = 0L
        private var borrarSiHayMigracion = false

        init {
            check(Realm.iniciado) { "Call `Realm.init(Context)` before creating a RealmConfiguration" }
        }

        fun name(filename: String): Builder = apply { nombre = filename }
        fun schemaVersion(schemaVersion: Long): Builder = apply { version = schemaVersion }
        fun deleteRealmIfMigrationNeeded(): Builder = apply { borrarSiHayMigracion = true }
        fun build() = RealmConfiguration(nombre, version, borrarSiHayMigracion)
    }
}
