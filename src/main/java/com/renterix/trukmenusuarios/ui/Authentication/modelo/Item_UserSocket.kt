package com.renterix.trukmenusuarios.ui.Authentication.modelo

/**
 * Usuario que devuelve POST /api/session del servidor de rastreo; id null or 0 means no user.
 */
data class Item_UserSocket(
    var id: Int?,
    var name: String?
)
