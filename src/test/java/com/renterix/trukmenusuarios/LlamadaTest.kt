package com.renterix.trukmenusuarios

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The drawer card calls the company phone once CALL_PHONE is granted. */
@RunWith(RobolectricTestRunner::class)
class LlamadaTest {
    @Test fun llamaAlCentro() {
        val home = abrirHome("eva@empresa.example", "eva123").get()
        // Without the permission the tap asks for it and places no call.
        home.findViewById<View>(R.id.cardcolorC).performClick()
        assertEquals(listOf(Manifest.permission.CALL_PHONE), shadowOf(home).lastRequestedPermission.requestedPermissions.toList())
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).nextStartedActivity.action)

        shadowOf(home.application).grantPermissions(Manifest.permission.CALL_PHONE)
        home.findViewById<View>(R.id.cardcolorC).performClick()
        val llamada = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, llamada.action)
        assertEquals(Uri.parse("tel:5550000000"), llamada.data)
    }
}
