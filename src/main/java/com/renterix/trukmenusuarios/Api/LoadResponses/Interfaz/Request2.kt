/*
 * Listener whose success also gets back an integer tag chosen by the caller.
 */
package com.renterix.trukmenusuarios.Api.LoadResponses.Interfaz

interface Request2 {
    fun Succes(obj: Any,tipo:Int)
    fun Error()
}
