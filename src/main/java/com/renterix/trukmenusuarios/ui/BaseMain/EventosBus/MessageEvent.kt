/*
 * Holds a mutable message text and title pair as one event object.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.EventosBus

class MessageEvent(var mMessage: String, var titulo: String)
