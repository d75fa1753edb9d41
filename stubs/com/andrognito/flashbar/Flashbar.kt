// Stand-in for Flashbar 1.0 (com.andrognito.flashbar.Flashbar), which is not served (it is built on the
// old support library). Written from the callers (PresenterGral.showMensaje and friends): show() puts a
// bar with the icon, title, message and action at the top (or bottom) of the activity's content view,
// over the screen, and takes it away after the duration or on dismiss(). The message is a TextView in
// the activity, so a run can read the last message shown.
package com.andrognito.flashbar

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.andrognito.flashbar.anim.FlashAnimBarBuilder

/**
 * The Builder only records settings, and it turns color resources into colors against the activity
 * as soon as they are set. show() builds a horizontal bar: an optional icon, a column with the
 * title and the message, and optional action text whose tap passes this bar to the listener. A
 * duration of zero or less, including the default -1, schedules no removal. dismiss() clears barra
 * first, so a second call does nothing, and removes the view after the exit animation's callback,
 * or at once if there is no exit animation.
 */
class Flashbar private constructor(private val builder: Builder) {

    enum class Gravity { TOP, BOTTOM }

    interface OnActionTapListener {
        fun onActionTapped(bar: Flashbar)
    }

    class Builder(internal val activity: Activity) {
        internal var gravedad = Gravity.BOTTOM
        internal var titulo: String? = null
        internal var mensaje: String? = null
        internal var duracion = -1L
        internal var colorFondo: Int? = null
        internal var conIcono = false
        internal var escalaIcono = 1f
        internal var ajusteIcono = ImageView.ScaleType.CENTER_CROP
        internal var icono = android.R.drawable.ic_dialog_info
        internal var colorIcono: Int? = null
        internal var entrada: FlashAnimBarBuilder? = null
        internal var salida: FlashAnimBarBuilder? = null
        internal var textoAccion: String? = null
        internal var escuchaAccion: OnActionTapListener? = null

        fun gravity(gravity: Gravity) = apply { gravedad = gravity }

        fun title(title: String) = apply { titulo = title }

        fun message(message: String) = apply { mensaje = message }

        fun duration(duration: Long) = apply { duracion = duration }

        fun backgroundColorRes(colorId: Int) = apply { colorFondo = ContextCompat.getColor(activity, colorId) }

        fun showIcon() = apply { conIcono = true }

        fun showIcon(scale: Float, scaleType: ImageView.ScaleType) = apply {
            conIcono = true
            escalaIcono = scale
            ajusteIcono = scaleType
        }

        fun icon(icon: Int) = apply { icono = icon }

        fun iconColorFilterRes(colorId: Int) = apply { colorIcono = ContextCompat.getColor(activity, colorId) }

        fun enterAnimation(builder: FlashAnimBarBuilder) = apply { entrada = builder }

        fun exitAnimation(builder: FlashAnimBarBuilder) = apply { salida = builder }

        fun primaryActionText(text: String) = apply { textoAccion = text }

        fun primaryActionTapListener(onActionTapListener: OnActionTapListener) = apply { escuchaAccion = onActionTapListener }

        fun build() = Flashbar(this)
    }

    private var barra: View? = null

    fun show() {
        val a = builder.activity
        val dp = a.resources.displayMetrics.density
        val vista = LinearLayout(a)
        vista.orientation = LinearLayout.HORIZONTAL
        vista.gravity = android.view.Gravity.CENTER_VERTICAL
        vista.setPadding((16 * dp).toInt(), (12 * dp).toInt(), (16 * dp).toInt(), (12 * dp).toInt())
        builder.colorFondo?.let { vista.setBackgroundColor(it) }
        if (builder.conIcono) {
            val lado = (32 * dp * builder.escalaIcono).toInt()
            val imagen = ImageView(a)
            imagen.setImageResource(builder.icono)
            imagen.scaleType = builder.ajusteIcono
            builder.colorIcono?.let { imagen.setColorFilter(it) }
            val margen = LinearLayout.LayoutParams(lado, lado)
            margen.marginEnd = (12 * dp).toInt()
            vista.addView(imagen, margen)
        }
        val textos = LinearLayout(a)
        textos.orientation = LinearLayout.VERTICAL
        builder.titulo?.let { textos.addView(texto(it, Typeface.BOLD)) }
        builder.mensaje?.let { textos.addView(texto(it, Typeface.NORMAL)) }
        vista.addView(textos, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        builder.textoAccion?.let {
            val accion = texto(it, Typeface.BOLD)
            accion.setOnClickListener { builder.escuchaAccion?.onActionTapped(this) }
            vista.addView(accion)
        }
        val arriba = builder.gravedad == Gravity.TOP
        val contenido = a.findViewById<ViewGroup>(android.R.id.content)
        contenido.addView(vista, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            if (arriba) android.view.Gravity.TOP else android.view.Gravity.BOTTOM))
        barra = vista
        builder.entrada?.entra(vista, arriba)
        if (builder.duracion > 0) Handler(Looper.getMainLooper()).postDelayed({ dismiss() }, builder.duracion)
    }

    fun dismiss() {
        val vista = barra ?: return
        barra = null
        val quita = { (vista.parent as? ViewGroup)?.removeView(vista) }
        builder.salida?.sale(vista, builder.gravedad == Gravity.TOP) { quita() } ?: quita()
    }

    private fun texto(cadena: String, estilo: Int): TextView {
        val t = TextView(builder.activity)
        t.text = cadena
        t.setTextColor(Color.WHITE)
        t.setTypeface(null, estilo)
        return t
    }
}
