// Stand-in for Realm Java's RealmList (see Realm.kt for why Realm is replaced): a plain list; a
// model's list field holds the objects it links to.
package io.realm

class RealmList<E> : ArrayList<E>()
