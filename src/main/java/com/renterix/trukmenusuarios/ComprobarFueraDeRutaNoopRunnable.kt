/*
 * A shared runnable whose run does nothing, so posting it changes nothing.
 */
package com.renterix.trukmenusuarios

internal object ComprobarFueraDeRutaNoopRunnable : Runnable {
    override fun run() {}
}
