/*
 * Holds device telemetry readings such as satellites, ignition, signal, battery and distances, all
 * nullable.
 */
package com.renterix.trukmenusuarios.ui.Opciones.Modelo

class Atributos(var priority: Int?, var sat: Int?, var event: Any?, var ignition: Boolean?, var motion: Boolean?, var rssi: Int?,var io200: Int?,var gpsStatus: Int?,var pdop: Double?,var hdop: Double?,var power: Double?,var battery: Double?,var io68: Int?,var operator: Int?,var io16: Int?,var distance: Double?,var totalDistance: Double?,var hours: Long?)
