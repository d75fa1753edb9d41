package com.renterix.trukmenusuarios.ui.Authentication.modelo

/**
 * Usuario de la respuesta de validarusuario. Every field is a nullable String.
 */
data class Usuario(
    var id: String?,
    var id_cli: String?,
    var nombre: String?,
    var ruta1: String?,
    var ruta2: String?,
    var ruta3: String?,
    var ruta4: String?,
    var horario: String?,
    var clave_parada: String?,
    var parada_ascenso: String?,
    var email: String?,
    var tipo_usuario: String?,
    var estatus: String?,
    var sesion: String?
)
