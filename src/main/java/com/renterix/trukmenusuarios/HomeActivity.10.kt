package com.renterix.trukmenusuarios

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.renterix.trukmenusuarios.Utils.ConnectionNetWork.InterfazCheckInternet
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.Interfaz.InterfazGral
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Interfaz.InterfazNotificacion
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Modelo.ItemNotificacion
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Modelo.ItemPromociones
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Modelo.Notas
import com.renterix.trukmenusuarios.ui.Authentication.EjemploObservable.Observer
import com.renterix.trukmenusuarios.ui.Authentication.interfaz.InterfazSocket
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazMap
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazRuta
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazRutas
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazSelectRuta
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterNotificacionesBd
import com.renterix.trukmenusuarios.ui.Opciones.Device.Interfaz.InterfazDevice
import com.renterix.trukmenusuarios.ui.Opciones.Notificaciones.NotificacionesActivity
import com.renterix.trukmenusuarios.ui.Opciones.Posiciones.Interfaz.InterfazPosicion
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal
import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.LifecycleState
import com.tinder.scarlet.lifecycle.LifecycleRegistry

class HomeActivity : AppCompatActivity()
    , OnMapReadyCallback
    , InterfazMap.Vista
    , Observer
    , InterfazRutas.Vista
    , InterfazCheckInternet.Vista
    , InterfazGral.Vista
    , InterfazSelectRuta
    , InterfazRuta.Vista
    , InterfazPosicion.Vista
    , InterfazDevice.Vista
    , InterfazSocket.Vista
    , InterfazNotificacion.Vista {

    private var presenterNotificacionesBd: PresenterNotificacionesBd? = null
    private var sesionSo: String = ""

    // When tipo is 1, notifications are stored and the button icon is refreshed in place; any
    // other tipo stores them and then opens NotificacionesActivity.
    override fun successNotificaciones(notificaciones: ItemNotificacion, tipo : Int) {
        if(tipo==1){
            System.out.println("successNotificaciones "+notificaciones.getDatos())
            var arrNotificaciones: ArrayList<Notas> =notificaciones.getDatos() as ArrayList<Notas>
            System.out.println("successNotificaciones size"+arrNotificaciones.size)
            for (item in notificaciones.getDatos()){
                System.out.println("successNotificaciones ss")
                // The id check keeps a stored notification from being saved twice. Every field is
                // required; one null throws and stops the loop, and the items before it stay
                // saved.
                val data: Boolean = presenterNotificacionesBd!!.getNotificacionBdBool(item.getId()!!)
                System.out.println("successNotificaciones data "+data)
                if(!data) {
                    presenterNotificacionesBd!!.guardarNotificacionBd(
                        item.getId()!!,
                        item.getNotificacion()!!,
                        item.getInformacion()!!,
                        item.getTipo()!!,
                        item.getFecha_alta()!!,
                        item.getSegmento()!!,
                        item.getImagen()!!,
                        item.getUrli()!!,
                        item.getUrlno()!!
                    )
                }
            }
            cargaNotificaciones()
        }else{
            System.out.println("successNotificaciones data 2 ")
            for (item in notificaciones.getDatos()){
                System.out.println("successNotificaciones ss")
                val data: Boolean = presenterNotificacionesBd!!.getNotificacionBdBool(item.getId()!!)
                System.out.println("successNotificaciones data "+data)
                if(!data) {

                    presenterNotificacionesBd!!.guardarNotificacionBd(
                        item.getId()!!,
                        item.getNotificacion()!!,
                        item.getInformacion()!!,
                        item.getTipo()!!,
                        item.getFecha_alta()!!,
                        item.getSegmento()!!,
                        item.getImagen()!!,
                        item.getUrli()!!,
                        item.getUrlno()!!
                    )
                }
            }

            // This follows the same steps as NotificationOpenHandler: clear sesionBandera, remove
            // the buses from the map, open the list, then finish so Home leaves the back stack.
            val intent = Intent(this@HomeActivity, NotificacionesActivity::class.java)
            intent.putExtra("sesion", sesionSo)
            val sp : SharedPreferences = getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
            var editor : SharedPreferences.Editor = sp.edit()
            editor.putString("sesionBandera","0")
            editor.apply()
            limpiarBusesDelMapa()
            startActivity(intent)
            finish()
        }

    }

    override fun successPromociones(promociones: ItemPromociones) {
        System.out.println("promociones")
    }

    override fun error(t: Int) {
        Log.e("rutas null", "Error Carga ruta ")
        if(t ==3 ){
            System.out.println("unidad Vacia Error")
        }
    }

     fun writeTextOnDrawable(drawableId: Int, text: String, contexto : Context): Bitmap {
        // Canvas only draws into a mutable bitmap, and decodeResource may return an immutable one,
        // so the bitmap is copied as mutable ARGB_8888 first.
        val bm = BitmapFactory.decodeResource(contexto.getResources(), drawableId)
            .copy(Bitmap.Config.ARGB_8888, true)
        val tf =
            Typeface.create("Helvetica", Typeface.BOLD)
        var paint = Paint()
        paint.setStyle(Paint.Style.FILL)
        paint.setColor(Color.BLACK)
        paint.setShadowLayer(4f, 2f, 2f, Color.WHITE)
        paint.setTypeface(tf)
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = convertToPixels(contexto, 13).toFloat()
        val textRect = Rect()
        paint.getTextBounds(text, 0, text.length, textRect)
        val canvas = Canvas(bm)

        // Shrink the text when it does not fit in the drawable's width
        if (textRect.width() >= canvas.width - 4)
            // There is only one fallback size; the text is not measured again at 7dp, so a long
            // label can still overflow.
            paint.textSize = convertToPixels(contexto, 7).toFloat()
        // The x offset moves the centred text 4px left of the middle. The baseline is set so the
        // text's vertical centre sits on the top quarter of the bitmap, then lifted another 15px;
        // ascent is negative, so subtracting (descent + ascent) / 2 moves the baseline down.
        canvas.drawText(text, canvas.width / 2 - 2 - 2.toFloat(), (canvas.height / 4).toFloat() - (paint.descent() + paint.ascent()) / 2-15, paint)
        return bm
    }

    fun convertToPixels(context: Context, nDP: Int): Int {
        val conversionScale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 13dp at density 2.625
        // gives 34.125 + 0.5, which becomes 34.
        return ((nDP * conversionScale).toFloat() + 0.5f).toInt()
    }


     fun cargaNotificaciones(){
        // A true result shows notificaciongreen and false shows the clear variant, so this must
        // run after any save.
        val data : Boolean = presenterNotificacionesBd!!.verificarNotificacionBd()
        System.out.println("CargaNotificaciones    "+data)
        if(data){
            findViewById<FloatingActionButton>(R.id.btnnotificacion).setImageResource(R.drawable.notificaciongreen)
        }else{
            findViewById<FloatingActionButton>(R.id.btnnotificacion).setImageResource(R.drawable.notificaciongreenclear)
        }
    }

    fun actualizaNotificaciones(){


    }

    override fun errorNotifica(tipo: Int) {
    }

    // This holds the activity it was built with, so it acts on that instance even after it has
    // finished.
    class NotificationOpenHandler(val homeActivity: HomeActivity, val sesionSo: String) : OneSignal.NotificationOpenedHandler {
        override fun notificationOpened(result: OSNotificationOpenResult?) {
            val intent = Intent(homeActivity, NotificacionesActivity::class.java)
            intent.putExtra("sesion", sesionSo)
            val sp = homeActivity.getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.putString("sesionBandera", "0")
            editor.apply()
            homeActivity.limpiarBusesDelMapa()
            homeActivity.startActivity(intent)
            homeActivity.finish()
        }
    }

    class CustomSocketLifecycle(
        val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry()
    ) :
        Lifecycle by lifecycleRegistry {
        init {
            // The state is set to Started at construction, so a socket bound to this lifecycle
            // starts right away instead of following the activity.
            lifecycleRegistry.onNext(LifecycleState.Started)
        }
    }

}
