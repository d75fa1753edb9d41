package com.renterix.trukmenusuarios.ui.BaseMain.Modelo

/*
* Clase destinada a obtener la lista de unidades del response de la llamada al servidor
* */
data class Item_unidades(var datos: List<Unidad>?, var respuesta: String?)
