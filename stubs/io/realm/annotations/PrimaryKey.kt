// Stand-in for Realm Java's @PrimaryKey: Realm needs its Gradle bytecode transformer and a native
// library the JVM cannot load, so the app uses the in-memory stand-in in io/realm/Realm.kt, which
// finds the primary key by this annotation on the model's field.
package io.realm.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey
