// Stand-in for Realm Java's Sort (see Realm.kt for why Realm is replaced).
package io.realm

enum class Sort {
    ASCENDING,
    DESCENDING
}
