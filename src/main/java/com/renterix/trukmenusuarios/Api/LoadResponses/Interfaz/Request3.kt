/*
 * Listener whose success also receives a session string alongside the body.
 */
package com.renterix.trukmenusuarios.Api.LoadResponses.Interfaz

interface Request3 {
    fun Succes(obj: Any, sesion:String)
    fun Error()
}
