package com.renterix.trukmenusuarios.ui.Authentication.EjemploObservable

/**
 * Implementations keep the observer list and call update on each one in notifyObservers.
 */
interface Subject {
    //metodos para agregar y eliminar observadores in la lista
    fun register(observer: Observer)
    fun unregister(observer: Observer)

    //metodo para notificar los cambios a los observadores
    fun notifyObservers()
}
