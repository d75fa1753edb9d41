/*
 * Shows a notification dialog with a title and message, plus optional buttons that open an image
 * in a zoom view or hand a URL to another app. All setup happens in onCreate: it sets the layout,
 * fills the texts, makes the image and URL buttons visible only when their strings are non-empty,
 * styles the window, then wires the click handlers. Each button's handler ends by dismissing this
 * dialog, so at most one of its actions runs per showing.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Notificacion

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.renterix.trukmenusuarios.R
import com.renterix.trukmenusuarios.ui.Opciones.Notificaciones.ImagenVistaZoom

@Suppress("DEPRECATION")
class AlertaNotificacion(context: Context, var title: String, var msj: String, var imagen: String ,var url: String ) :
    AlertDialog(context) {
    /**
     * View references stay null until onCreate looks them up, so they must not be used before the
     * dialog is shown.
     */
    var titulo : TextView? =  null
    var mensaje : TextView? = null
    var btn: Button? = null
    var btnAcept:Button? = null
    /**
     * Created only when the image button is clicked; it then outlives this dialog, which is
     * dismissed right after.
     */
    var imagenVistaZoom: ImagenVistaZoom? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before the findViewById calls; until the layout is set they return null and the
        // !! below throws.
        setContentView(R.layout.alerta_notificacion)

        this.titulo = findViewById(R.id.texto_notificacion)
        this.mensaje = findViewById(R.id.texto_promocion)
        this.btnAcept = findViewById(R.id.btnAlertAcept)
        titulo!!.text= title
        mensaje!!.text = msj
        val btnIcon = context.resources.getDrawable(R.drawable.borde_btnnaranja)
        val verIcon = context.resources.getDrawable(R.drawable.borde_btnnaranja)
        // An empty imagen, for example "", leaves the image button at whatever visibility the
        // layout gives it.
        if(imagen != "" && imagen != null){
            findViewById<Button>(R.id.btnVerImagen)!!.visibility=View.VISIBLE
        }
        if(url != "" && url != null){
            findViewById<Button>(R.id.btnVerUrl)!!.visibility=View.VISIBLE
        }
        btnAcept!!.background = btnIcon


        val window = window
        setCancelable(true)

        // The transparent background lets the layout's own drawable show as the dialog shape,
        // stretched to full width with wrap-content height and centered.
        if (window != null) {
            val wlp = window.attributes
            wlp.windowAnimations = R.style.yourCustomDialogAnimation
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
        }

        btnAcept!!.setOnClickListener {
            dismiss()
        }

        // Passes the stored imagen string unchanged to ImagenVistaZoom, shows that view, then
        // closes this dialog.
        findViewById<Button>(R.id.btnVerImagen)!!.setOnClickListener{
            println("imagen enviada ${this.imagen}")
            imagenVistaZoom  = ImagenVistaZoom(context,this.imagen)
            imagenVistaZoom!!.show()
            dismiss()
        }

        // Hands the URL to whatever app handles ACTION_VIEW; when no app can, the user is told so.
        findViewById<Button>(R.id.btnVerUrl)!!.setOnClickListener{
            var intent = Intent(Intent.ACTION_VIEW)
            intent.setData(Uri.parse(this.url))
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "No hay una aplicación para abrir " + this.url, Toast.LENGTH_LONG).show()
            }
            dismiss()
        }
    }

    override fun show() {
        super.show()
    }

}
