// Stand-in for Anko 0.10 commons (org.jetbrains.anko), which is not served (Anko is retired). Written from
// the callers: PresenterMap runs the Directions call in custom.async and draws in uiThread; the schedule
// adapters and dialogs call Context.runOnUiThread from Timer threads. Both run their block on the main thread.
package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper

class AnkoAsyncContext<T>(val receiver: T)

fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean =
    Handler(Looper.getMainLooper()).post { f(receiver) }

fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.myLooper() === Looper.getMainLooper()) f() else Handler(Looper.getMainLooper()).post { f() }
}
