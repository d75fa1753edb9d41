/*
 * Empty type used as the attributes field of Item_device.
 */
package com.renterix.trukmenusuarios.ui.Opciones.Modelo

class Attributes
