/*
 * Declares one no-argument callback, clickHide, for implementers to handle.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Horarios.Interfaz

interface InterfazHorarios {
        fun clickHide()
    }
