/*
 * Callback the language dialog invokes after a new language is stored.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Idioma

interface InterfazIdioma {
    fun selectidioma()
}
