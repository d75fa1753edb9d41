// Stand-in for Anko 0.10's org.jetbrains.anko.custom.async (not served): runs the task on a background
// thread and returns its Future; the task reaches the main thread through uiThread (see ../Anko.kt).
package org.jetbrains.anko.custom

import org.jetbrains.anko.AnkoAsyncContext
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val fondo = Executors.newCachedThreadPool { tarea -> Thread(tarea, "anko-async").apply { isDaemon = true } }

fun <T> T.async(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val contexto = AnkoAsyncContext(this)
    return fondo.submit<Unit> { contexto.task() }
}
