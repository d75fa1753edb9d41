package com.renterix.trukmenusuarios

import io.reactivex.functions.Consumer

/**
 * Consumer that hands each received text to observeT, which only prints it.
 */
object SocketTextObserver : Consumer<String> {
    override fun accept(text: String) = observeT(text)
}

private fun observeT(text: String) {
    println("observeT $text")
}
