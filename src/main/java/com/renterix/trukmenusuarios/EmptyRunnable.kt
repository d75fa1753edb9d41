/*
 * A Runnable whose run method does nothing when called.
 */
package com.renterix.trukmenusuarios

object EmptyRunnable : Runnable {
    override fun run() {}
}
