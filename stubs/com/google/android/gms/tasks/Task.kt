// Stand-in for Play services' Task and OnSuccessListener (used by MapaCoordenada only): the real
// tasks come back from the Google Play services app, which Robolectric lacks. This task is already
// complete; like the real one it hands its result to success listeners on the main thread.
package com.google.android.gms.tasks

import android.os.Handler
import android.os.Looper

fun interface OnSuccessListener<TResult> {
    fun onSuccess(result: TResult?)
}

class Task<TResult> internal constructor(private val resultado: TResult?) {

    fun addOnSuccessListener(listener: OnSuccessListener<in TResult>): Task<TResult> {
        Handler(Looper.getMainLooper()).post { listener.onSuccess(resultado) }
        return this
    }
}
