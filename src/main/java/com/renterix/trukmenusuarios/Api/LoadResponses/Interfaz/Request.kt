/*
 * Listener for a request that either succeeds with a parsed body or fails.
 */
package com.renterix.trukmenusuarios.Api.LoadResponses.Interfaz

interface Request {
    fun Succes(obj: Any)
    fun Error()
}
