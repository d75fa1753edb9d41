package com.renterix.trukmenusuarios.ui.Authentication.modelo

/**
 * Respuesta de validarusuario cuando el acceso se niega: datos trae el mensaje como texto. A good
 * answer, whose datos is a list of users, does not parse as this class (Gson throws), so
 * PresenterLogin reads it as ItemUsuario only.
 */
data class Item_erroruser(
    var datos: String?,
    var respuesta: String?
)
