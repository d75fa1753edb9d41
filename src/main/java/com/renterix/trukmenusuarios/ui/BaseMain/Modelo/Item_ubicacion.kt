package com.renterix.trukmenusuarios.ui.BaseMain.Modelo

/*
* Clase destinada a obtener la lista de ubicacion del response de la llamada al servidor
* */
data class Item_ubicacion(var datos: List<Ubicacion>?, var respuesta: String?)
