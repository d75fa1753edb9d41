/*
 * Shows one image full-width in a dialog with a transparent background and a custom animation. The
 * image comes from the string passed to the constructor and is loaded with Glide. The dialog
 * closes on outside cancel or when the back view is tapped.
 */
package com.renterix.trukmenusuarios.ui.Opciones.Notificaciones

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.renterix.trukmenusuarios.R

class ImagenVistaZoom(context: Context, var imagen: String) : AlertDialog(context) {
    var titulo = ""
    var img = ""
    var id_usuario = ""
    var claveEmpresa = ""
    var sesionSo = ""
    var usuario = ""
    var socketN = 0

    open override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.imagen_vista_zoom)
        // The constructor argument is copied here in onCreate, so a new value assigned to imagen
        // before the dialog is first shown is still used.
        img = imagen
        val window = window
        setCancelable(true)
        if (window != null) {
            window.attributes.windowAnimations = R.style.yourCustomDialogAnimation
            window.setBackgroundDrawableResource(android.R.color.transparent)
            // Full screen width, with the height following the image.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
        }

        println("imagen recibe $img")
        // An empty string skips loading, so the image view keeps whatever the layout gives it.
        if (img != "") {
            Glide.with(getContext()).load(img).into(findViewById<ImageView>(R.id.image)!!)
        }

        findViewById<ImageView>(R.id.back)!!.setOnClickListener(View.OnClickListener { dismiss() })
    }

}
