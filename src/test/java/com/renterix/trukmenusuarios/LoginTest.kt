package com.renterix.trukmenusuarios

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test fun entraAlHome() {
        val intent = iniciarSesion("ana@empresa.example", "ana123")
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        val home = abrirHome("ana@empresa.example", "ana123").get()
        println("HOME " + home.ruta)
    }
}
