/*
 * Shows a dialog pinned to the bottom of the screen that lists notification rows read from the
 * local database, with its title and color taken from FuncionesGlobales. All setup happens in
 * onCreate: it styles the window, fills the header, wires the drag handle and the two dismiss
 * targets, and attaches an animated adapter to the RecyclerView. The drag handle's touch listener
 * shares two captured values, heightConstant and yconstant. The first touch computes them, and
 * every later drag is checked against them.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Notificaciones

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.renterix.trukmenusuarios.Componentes.RecyclerViewAnimation.SpringyAdapterAnimationType
import com.renterix.trukmenusuarios.Componentes.RecyclerViewAnimation.SpringyAdapterAnimator
import com.renterix.trukmenusuarios.R
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales
import com.renterix.trukmenusuarios.ui.Alertas.Notificaciones.Adapter.AdapterNotificaciones
import com.renterix.trukmenusuarios.ui.Alertas.Notificaciones.Interfaz.InterfazNotificaciones
import com.renterix.trukmenusuarios.ui.Alertas.Notificaciones.Modelo.Item_notificaciones
import com.renterix.trukmenusuarios.ui.Alertas.Notificaciones.Presenter.PresenterNotificaciones
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterNotificacionesBd

class AlertaNotificaciones(context: Context,
                           var title: String,
                           var msj: String,
                           var wm: WindowManager):
    AlertDialog(context),
    InterfazNotificaciones.Vista{


    var dataArrayList: ArrayList<String>? = null

    var rv: RecyclerView? = null
    private val startClickTime: Long = 0
    private var mAnimator: SpringyAdapterAnimator? = null
    private var gaggeredGridLayoutManager: StaggeredGridLayoutManager? = null
    var presenterNotificaciones: PresenterNotificaciones? = null
    var dataAdapter: AdapterNotificaciones? = null

    protected override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        setContentView(R.layout.alerta_notificaciones)
        presenterNotificaciones = PresenterNotificaciones(this,context)

        rv = findViewById(R.id.rv)

        var presenternotificacionesBd: PresenterNotificacionesBd= PresenterNotificacionesBd()

        val window = window
        setCancelable(true)
        if (window != null) {
            window.attributes.windowAnimations = R.style.yourCustomDialogAnimation
            window.setBackgroundDrawableResource(android.R.color.transparent)
            // Full width but only as tall as its content, then anchored to the bottom by
            // setGravity.
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            window.setGravity(Gravity.BOTTOM)

        }
        val titulo = findViewById<TextView>(R.id.titulo)
        titulo.text = FuncionesGlobales.getInstance().idioma.txt_notificaciones

        // color1Empresa is expected without a leading #, and Color.parseColor throws
        // IllegalArgumentException if the combined string is not a valid color.
        findViewById<LinearLayout>(R.id.alertView)
            .setBackgroundColor(Color.parseColor("#" + FuncionesGlobales.getInstance().dataUser.color1Empresa))

        val metrics = DisplayMetrics()
        // Gives the full display size in pixels. Each offset below is scaled from a 1280-pixel
        // reference height, with integer division before toFloat, so 24 becomes 36 on a 1920-pixel
        // display.
        wm.defaultDisplay.getMetrics(metrics)
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        var heightConstant: Int =0
        var yconstant = 0F
        // The first touch measures and positions the panel; later drags move it and resize the list
        var motion = View.OnTouchListener { v, event ->

            if (heightConstant==0) {
            // Example with height 1280 and a panel 400 px tall: valor 24, heightConstant 424,
            // yconstant 856. This branch runs again on a later touch only if heightConstant came
            // out 0.
            var valor = ((height * 24) / 1280).toFloat()
                heightConstant = valor.toInt() +  findViewById<LinearLayout>(R.id.alertView).height
                yconstant = (height - heightConstant).toFloat()

                valor = ((height * 72) / 1280).toFloat()
                findViewById<LinearLayout>(R.id.alertView).y = height + yconstant - valor -findViewById<LinearLayout>(R.id.alertView).height

                Log.e("height todddtsal",(height + yconstant - valor -findViewById<LinearLayout>(R.id.alertView).height).toString())
                // The panel's layout height is then set to the full screen height; the measurement
                // above used the panel's height from before this change.
                findViewById<LinearLayout>(R.id.alertView).getLayoutParams().height = height
                findViewById<LinearLayout>(R.id.alertView).requestLayout()
            } else {
                when (event.action) {
                    MotionEvent.ACTION_MOVE -> {
                        // Moves in the first 100 ms after the finger went down are ignored, and 87
                        // px is subtracted from rawY before the result is used as the panel top.
                        var duration = event.eventTime - event.downTime
                        var y = event.rawY - 87
                        if (duration> 100){
                        if (y >0) {
                            // Example with height 1280 and heightConstant 424: rawY 587 gives y
                            // 500, and 780 > 424, so the list gets 1280 - 150 - 500 = 630 px and
                            // the panel top moves to 500. Any y of 856 or more snaps the panel to
                            // yconstant instead.
                            if (height - y > heightConstant) {
                                var valor = ((height * 150) / 1280).toFloat()
                                rv!!.layoutParams.height = height - valor.toInt() - y.toInt()
                                findViewById<LinearLayout>(R.id.alertView).y = y

                                Log.e("height motion",event.rawY.toString())
                            } else {
                                findViewById<LinearLayout>(R.id.alertView).y = yconstant

                            }
                        }else {
                            // A finger at or above 87 px of rawY puts the panel at the very top of
                            // the screen.
                            findViewById<LinearLayout>(R.id.alertView).y = 0F

                        }
                        }
                        findViewById<LinearLayout>(R.id.alertView).requestLayout()
                    }
                }
            }


            // Returning true consumes every event, including the first one that was used only for
            // measuring.
            true
        }
        findViewById<ImageView>(R.id.scroll).setOnTouchListener(motion)
        findViewById<ImageView>(R.id.fondo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        // One span laid out vertically gives a single-column list.
        gaggeredGridLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv!!.layoutManager = gaggeredGridLayoutManager

        dataArrayList = ArrayList()
        dataArrayList!!.add("Primavera")
        dataArrayList!!.add("Inicio")
        dataArrayList!!.add("Fiesta")
        dataArrayList!!.add("Inicio")
        // The animator is bound to the RecyclerView here and then passed to the adapter.
        mAnimator = SpringyAdapterAnimator(rv!!)
        mAnimator!!.setSpringAnimationType(SpringyAdapterAnimationType.SLIDE_FROM_BOTTOM)
        mAnimator!!.addConfig(85,15)
        // The rows come from the local database.
        dataAdapter = AdapterNotificaciones(presenternotificacionesBd.getAllNotificacionBd(),mAnimator!!)
        rv!!.adapter = dataAdapter

        findViewById<ImageView>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })


    }

    override fun show() {
        super.show()
    }

    /**
     * Left empty, so no presenter result changes the list after onCreate.
     */
    override fun successNotificacion(obj: Item_notificaciones) {

    }

    override fun errorNotificacion() {

    }

    override fun error() {

    }


}
