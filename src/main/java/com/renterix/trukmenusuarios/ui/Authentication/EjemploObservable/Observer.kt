/*
 * Receiver side of the observer pair: each registered Observer gets a string through update.
 */
package com.renterix.trukmenusuarios.ui.Authentication.EjemploObservable

interface Observer {
    fun update(checked: String)
}
