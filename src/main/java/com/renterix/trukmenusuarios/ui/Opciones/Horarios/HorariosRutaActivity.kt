/*
 * Shows the timetable of the route saved in shared preferences, which PresenterHorarios loads.
 * onCreate reads the session, route name and shift from the intent and opens a loading dialog. It
 * then applies language texts and company colors, and either starts the load or, with no saved
 * route, shows a no-selection message. The presenter answers through SuccesHorarios, which fills
 * the list, or through errorHorarios. Each of these paths dismisses the dialog.
 */
package com.renterix.trukmenusuarios.ui.Opciones.Horarios

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.renterix.trukmenusuarios.Componentes.RecyclerViewAnimation.SpringAnimationType
import com.renterix.trukmenusuarios.Componentes.RecyclerViewAnimation.SpringyAnimator
import com.renterix.trukmenusuarios.HomeActivity
import com.renterix.trukmenusuarios.R
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.Interfaz.InterfazGral
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.Load
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_parada_Json
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_paradas
import com.renterix.trukmenusuarios.ui.Opciones.Horarios.Adapter.AdapterItemHorarios
import com.renterix.trukmenusuarios.ui.Opciones.Horarios.Interfaz.InterfazHorarios
import com.renterix.trukmenusuarios.ui.Opciones.Horarios.Presenter.PresenterHorarios
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson

class HorariosRutaActivity : AppCompatActivity(), InterfazHorarios.Vista, InterfazGral.Vista {
    private lateinit var listView: ListView
    var presenterHorarios: PresenterHorarios? = null

    var adaptador: AdapterItemHorarios? = null

    var horarios: Item_paradas? = null
    var titulo: TextView? = null
    var turno: TextView? = null
    var dialogLogin: Load? = null
    var sesionSo: String = "";
    var nombreRuta: String = "";
    var turnoRuta: String = "";

    var tipo_usuario: String = ""

    /**
     * This is the base delay for the entrance animations, and cargaTextos uses three times it,
     * 150.
     */
    val DELAY = 50

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_horarios)

        getSupportActionBar()!!.hide();

        listView = findViewById(R.id.recipe_list_view_horarios)
        titulo = findViewById(R.id.tituloHorarios)
        turno = findViewById(R.id.turnoHorarios)

        // Each extra is asserted non-null, so an intent that has extras but lacks any of these
        // keys throws here.
        if (intent.extras != null) {
            sesionSo = intent.getStringExtra("sesion")!!
            nombreRuta = intent.getStringExtra("nombreRuta")!!
            turnoRuta = intent.getStringExtra("turnoRuta")!!
        }

        // The dialog is created before the request because every callback dismisses it through a
        // non-null assertion.
        dialogLogin = Load(this)
        dialogLogin!!.show()


        findViewById<TextView>(R.id.tituloHorarios).setHorizontallyScrolling(true);
        findViewById<TextView>(R.id.tituloHorarios).isSelected = true;

        FuncionesGlobales.getInstance().idioma.selectIdiom(this)

        var prefs =  getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
        // Both keys default to an empty string, which the check below treats as no route chosen.
        var RutaId : String? = prefs.getString("RutaHistorial", "")
        var clave_empresa : String? = prefs.getString("claveEmpresa", "")

        cargaTextos()
        actualizarColores();

        if(RutaId != "") {

            presenterHorarios = PresenterHorarios(this, this);
            presenterHorarios!!.LoadHorarios(clave_empresa!!, RutaId!!)

        }else{
            dialogLogin!!.dismiss()
            findViewById<TextView>(R.id.txtNoSeleccion).text = FuncionesGlobales.getInstance().idioma.rutaNo
            var noSeleccion = findViewById<TextView>(R.id.txtNoSeleccion)
            noSeleccion.visibility = View.VISIBLE


        }


        // Opens HomeActivity with the current session and socketN 0, then finishes this screen so
        // it leaves the back stack.
        findViewById<FloatingActionButton>(R.id.home).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                var intent  = Intent(this@HorariosRutaActivity, HomeActivity::class.java)
                intent.putExtra("sesion", sesionSo)
                intent.putExtra("socketN", 0)
                startActivity(intent)
                finish()
            }
        })

    }

    /**
     * Sets the labels with localized prefixes, so nombreRuta "Norte" becomes "<horarioRuta> :
     * Norte". It then starts a fade-in with no delay and a scale spring after DELAY*3.
     */
    fun cargaTextos(){
        titulo!!.text = FuncionesGlobales.getInstance().idioma.horarioRuta + " : " + nombreRuta
        turno!!.text = FuncionesGlobales.getInstance().idioma.txt_turno +" : "+turnoRuta

        var titulo: TextView = findViewById(R.id.tituloHorarios)
        alpha(titulo, 0)

        var turno: TextView = findViewById(R.id.tituloHorarios)
        setScale(turno, DELAY*3)

    }

    /**
     * Springs the view's alpha from 0 to 1 after the given delay.
     */
    fun alpha(view: View, delay:Int) {
        val reveal = SpringyAnimator(SpringAnimationType.ALPHA, 10.0, 5.0, 0f, 1f)
        reveal.setDelay(delay)
        reveal.startSpring(view)
    }

    /**
     * Springs both scale axes of the view from 0 to 1 after the given delay.
     */
    private fun setScale(view: View, delay: Int) {
        val scale = SpringyAnimator(SpringAnimationType.SCALEXY, 15.0, 4.0, 0f, 1f)
        scale.setDelay(delay)
        scale.startSpring(view)
    }

    /**
     * color1Empresa is stored without the hash, so '#' is added first, and a value that is not a
     * valid color makes parseColor throw.
     */
    fun actualizarColores(){
        var Home = findViewById<FloatingActionButton>(R.id.home)
        Home.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#"+FuncionesGlobales.getInstance().dataUser.color1Empresa)))

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setBackgroundColor(Color.parseColor("#"+FuncionesGlobales.getInstance().dataUser.color1Empresa))

    }




    /**
     * datos is serialized and parsed back as an Item_parada_Json array, which gives the adapter a
     * typed list.
     */
    override fun SuccesHorarios(obj: Item_paradas) {

        dialogLogin!!.dismiss()
        horarios = obj

        val gson = Gson().toJson(horarios!!.datos)
        val data = Gson().fromJson(gson, Array<Item_parada_Json>::class.java)
        val data2 = data.toList()
        adaptador = AdapterItemHorarios(this, data2)
        listView.adapter = adaptador
    }

    /**
     * Reuses the no-selection label to show a fixed load-error text.
     */
    override fun errorHorarios() {
        dialogLogin!!.dismiss()
        findViewById<TextView>(R.id.txtNoSeleccion).text = "Error de Carga"
        var noSeleccion = findViewById<TextView>(R.id.txtNoSeleccion)
        noSeleccion.visibility = View.VISIBLE
    }

    override fun error() {
        dialogLogin!!.dismiss()
        findViewById<TextView>(R.id.txtNoSeleccion).text = "Error"
        var noSeleccion = findViewById<TextView>(R.id.txtNoSeleccion)
        noSeleccion.visibility = View.VISIBLE
    }

    override fun success() {
        println("success Alerta")
    }


}
