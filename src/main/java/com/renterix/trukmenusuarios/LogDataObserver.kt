/*
 * An RxJava consumer that writes each received string to the error log under tag datoGdax.
 */
package com.renterix.trukmenusuarios

import android.util.Log
import io.reactivex.functions.Consumer

object LogDataObserver : Consumer<String> {
    override fun accept(data: String) {
       Log.e("datoGdax", data)
    }
}
