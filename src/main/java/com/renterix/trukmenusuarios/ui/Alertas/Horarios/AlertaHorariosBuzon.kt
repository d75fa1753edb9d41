/*
 * Shows a bottom-anchored dialog that lists the routes from the caller's Item_rutas in one
 * RecyclerView and gives its adapter a different subset depending on the user and the chosen tab.
 * Users whose tipo_usuario is "reg" see every route with no tabs. Other users get a TabLayout tied
 * to a ViewPager that switches between frequent routes (matched by clave against Realm records),
 * routes running now (by day string and start and end times) and all routes, starting on frequent
 * ones. A search box filters the full list by name in an AsyncTask and replaces the adapter data
 * whatever tab is shown. A java.util.Timer, once started by inicializarTimercomprobarfueraderuta,
 * recomputes the running-now list every second while that tab is selected; the close button, the
 * background and clickHide cancel it when they dismiss.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Horarios

import android.content.Context
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.renterix.trukmenusuarios.Componentes.RecyclerViewAnimation.SpringAnimationType
import com.renterix.trukmenusuarios.Componentes.RecyclerViewAnimation.SpringyAdapterAnimationType
import com.renterix.trukmenusuarios.Componentes.RecyclerViewAnimation.SpringyAdapterAnimator
import com.renterix.trukmenusuarios.Componentes.RecyclerViewAnimation.SpringyAnimator
import com.renterix.trukmenusuarios.R
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales
import com.renterix.trukmenusuarios.ui.Alertas.Horarios.Adapter.AdapterHorariosBuzon
import com.renterix.trukmenusuarios.ui.Alertas.Horarios.Interfaz.InterfazHorariosBuzon
import com.renterix.trukmenusuarios.ui.Alertas.Horarios.Modelo.fragment_ejemplo
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazSelectRutaBuzon
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_rutas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos.RutasFreceuntesBd
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Rutas
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterBDRutasFrecuentes
import com.example.busmengps.Componentes.Utils.Animations
import com.google.android.material.tabs.TabLayout
import com.mahc.custombottomsheetbehavior.BottomSheetBehaviorGoogleMapsLike

import io.realm.RealmResults

import java.text.SimpleDateFormat
import java.util.Date

import org.jetbrains.anko.runOnUiThread

/**
 * frg feeds fragments to the tab pager, and vista and the dialog itself are handed to
 * AdapterHorariosBuzon. datos may be null, and the dialog then starts with an empty list.
 */
@Suppress("SameParameterValue")
class AlertaHorariosBuzon(
        var frg: FragmentManager,
        context: Context,
        var datos: Item_rutas?,
        var wm: WindowManager,
        var vista: InterfazSelectRutaBuzon
) : AlertDialog(context), InterfazHorariosBuzon {
    private val tabTitles = arrayOf(
            "Frecuentes",
            "En tiempo",
            "Todas"
    )
    /**
     * The full route list that every tab subset and every search is computed from. It is assigned
     * once in onCreate and is the same list object as datos.datos, not a copy.
     */
    var dataArrayList: ArrayList<Rutas>? = null
    var rv: RecyclerView? = null
    private var gaggeredGridLayoutManager: StaggeredGridLayoutManager? = null
    var dataAdapter: AdapterHorariosBuzon? = null
    var timerRutaEnTiempo = java.util.Timer()
    private var startClickTime: Long = 0
    var isinit = true
    /**
     * The base step for the staggered delays in animacionBuscador.
     */
    val DELAY: Int = 50
    var ntbHorizontal: TabLayout? = null
    var vpHorizontalNtb: ViewPager? = null
    var adpater: MyPagerAdapter? = null
    private var mAnimator: SpringyAdapterAnimator? = null
    /**
     * The index of the selected tab, written by onTabSelected. The timer refreshes only while it
     * is 1, the running-now tab, and it stays 0 until a tab is chosen.
     */
    var posicion=0
    var arrayRutasEnTiempo = ArrayList<Rutas>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        println("alertahorarios "+datos)
        // A cancelled java.util.Timer cannot be scheduled again, and every dismiss path cancels
        // this one, so each creation starts with a fresh Timer and cancels the one it replaces.
        timerRutaEnTiempo.cancel()
        timerRutaEnTiempo = java.util.Timer()
        setContentView(R.layout.alerta_horarios)
        rv = findViewById(R.id.rv)
        val window = this@AlertaHorariosBuzon.window
        setCancelable(true)
        // A full-width window that wraps its content and is pinned to the bottom, with a
        // transparent background so only the layout's own sheet is drawn.
        window?.apply {
            attributes.windowAnimations = R.style.yourCustomDialogAnimation
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
        val titulo = findViewById<TextView>(R.id.titulo)
        titulo.text = FuncionesGlobales.getInstance().idioma.txt_selecthorario
        // Color.parseColor reads "#e6" followed by a six-digit company color as ARGB, so both
        // backgrounds get alpha 0xe6 over that color. A color1Empresa of any other length makes
        // parseColor throw.
        findViewById<LinearLayout>(R.id.alertView)!!.setBackgroundColor(Color.parseColor("#e6" + FuncionesGlobales.getInstance().dataUser.color1Empresa))
        findViewById<NestedScrollView>(R.id.bottom_sheet)!!.setBackgroundColor(Color.parseColor("#e6" + FuncionesGlobales.getInstance().dataUser.color1Empresa))
        //El modal entero
        val coordinatorlayout = findViewById<CoordinatorLayout>(R.id.coordinatorlayout)
        // ESTE ES EL MODAL DENTRO DEL ALERT
        val behavior = BottomSheetBehaviorGoogleMapsLike.from(coordinatorlayout.findViewById<View>(R.id.fondoblanco))
        // This callback ties the sheet's states to the dialog. The anchor point shows the tab and
        // FAB area, full expansion shows the search row for non-"reg" users and animates it, and
        // collapsing closes the dialog.
        behavior.addBottomSheetCallback(object : BottomSheetBehaviorGoogleMapsLike.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehaviorGoogleMapsLike.STATE_ANCHOR_POINT -> {
                        Log.d("bottomsheet-", "STATE_ANCHOR_POINT")
                        // Users who are not "reg" have the search row hidden at the anchor point
                        // and shown again when the sheet is fully expanded.
                        if (FuncionesGlobales.getInstance().dataUser.tipo_usuario != "reg") {
                            val rlbusca = findViewById<RelativeLayout>(R.id.rlbusca)
                            rlbusca.visibility = View.GONE
                        }
                        val rlfab = findViewById<RelativeLayout>(R.id.rlfab)
                        rlfab.visibility = View.VISIBLE
                        val alertView = findViewById<LinearLayout>(R.id.alertView)
                        alertView.visibility=View.VISIBLE

                    }
                    BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED -> {
                        Log.d("bottomsheet-", "STATE_COLLAPSED")
                        behavior.state = BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED
                        // Collapsing the sheet closes the whole dialog, not just the sheet.
                        dismiss()
                    }
                    BottomSheetBehaviorGoogleMapsLike.STATE_DRAGGING -> Log.d("bottomsheet-", "STATE_DRAGGING")
                    BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED -> {
                        Log.d("bottomsheet-", "STATE_EXPANDED")
                        if (FuncionesGlobales.getInstance().dataUser.tipo_usuario != "reg") {
                            val rlbusca = findViewById<RelativeLayout>(R.id.rlbusca)
                            rlbusca.visibility = View.VISIBLE
                        }
                        val rlfab = findViewById<RelativeLayout>(R.id.rlfab)
                        rlfab.visibility = View.GONE
                        animacionBuscador()

                    }
                    BottomSheetBehaviorGoogleMapsLike.STATE_HIDDEN -> Log.d("bottomsheet-", "STATE_HIDDEN")
                    else -> Log.d("bottomsheet-", "STATE_SETTLING")
                }
            }



            // This fades parts of the header as the sheet moves. For an offset of 0.3, the sheet
            // background alpha is 0.8, the scroll hint 1.2, and the title, search and close icons
            // stay at 1. For 0.8, the background is 1, the scroll hint 0.7 and those three icons
            // are 0.2.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The search row is visible only from offset 0.99 up, where its alpha follows the
                // offset. Below that it is hidden.
                if (slideOffset<0.99){
                    val alert = findViewById<RelativeLayout>(R.id.rlbusca)
                    alert.visibility=View.GONE
                }else{
                    val alert = findViewById<RelativeLayout>(R.id.rlbusca)
                    alert.alpha=slideOffset
                }

                val alert = findViewById<ImageView>(R.id.scroll)
                //scroll
                alert.alpha=1.5f-slideOffset

                if (slideOffset<0.5){
                    val alertfondo = findViewById<NestedScrollView>(R.id.bottom_sheet)
                    alertfondo!!.alpha=0.5f+slideOffset
                }else{
                    val alertfondo = findViewById<NestedScrollView>(R.id.bottom_sheet)
                    alertfondo!!.alpha=1f
                }

                // Past the midpoint the header fades as 1 minus the offset, so it steps from 1 to
                // about 0.5 as the offset crosses 0.5 and reaches 0 at 1.
                if (slideOffset>0.5){
                    //titulo
                    val t = findViewById<TextView>(R.id.titulo)
                    t.alpha=1f-slideOffset
                    //buscar
                    val buscar = findViewById<ImageView>(R.id.buscar)
                    buscar.alpha=1f-slideOffset
                    val close = findViewById<ImageView>(R.id.close)
                    close.alpha=1f-slideOffset
                }else{
                    //titulo
                    val t = findViewById<TextView>(R.id.titulo)
                    t.alpha=1f
                    //buscar
                    val buscar = findViewById<ImageView>(R.id.buscar)
                    buscar.alpha=1f
                    val close = findViewById<ImageView>(R.id.close)
                    close.alpha=1f
                }

            }
        })
        val alert = findViewById<LinearLayout>(R.id.alertView)
        alert.setBackgroundColor(Color.parseColor("#e6" + FuncionesGlobales.getInstance().dataUser.color1Empresa))
        val displayMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        var heightConstant = 0
        var yconstant: Float = 0f
        val listenr = View.OnTouchListener { v, event ->
            if (heightConstant == 0) {
                heightConstant = (24 * height.toFloat() / 1280).toInt() + findViewById<LinearLayout>(R.id.alertView).height
                yconstant = (height - heightConstant).toFloat()
                findViewById<LinearLayout>(R.id.alertView).y = height + yconstant - 72 * height.toFloat() / 1280 - findViewById<LinearLayout>(R.id.alertView).height
                val t = height + yconstant - 72 * height.toFloat() / 1280 - findViewById<LinearLayout>(R.id.alertView).height
                Log.e("height todddtsal", (t.toString()))
                findViewById<LinearLayout>(R.id.alertView).layoutParams.height = height
                findViewById<LinearLayout>(R.id.alertView).requestLayout()
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                val duration = event.eventTime - event.downTime
                var y = event.rawY - 87
                if (duration > 100) {
                    if (y > 0) {
                        if (height - y > heightConstant) {
                            rv!!.layoutParams.height = height - (150 * height.toFloat() / 1280).toInt() - y.toInt()
                            findViewById<LinearLayout>(R.id.alertView).y = y
                            Log.e("height motion", (event.rawY).toString())
                        } else {
                            findViewById<LinearLayout>(R.id.alertView).y = yconstant
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.alertView).y = 0f
                    }
                }
                findViewById<LinearLayout>(R.id.alertView).requestLayout()
            }
            true
        }
        vpHorizontalNtb = findViewById(R.id.vp_horizontal_ntb)
        ntbHorizontal = findViewById(R.id.ntb_horizontal)
        // Tapping the background and tapping close (below) both dismiss through super and stop the
        // timer.
        findViewById<ImageView>(R.id.fondo)!!.setOnClickListener {
            super.dismiss()
            timerRutaEnTiempo.cancel()
        }
        gaggeredGridLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        rv!!.layoutManager = gaggeredGridLayoutManager
        // A null datos gives an empty list, so every tab and every search show nothing. Otherwise
        // the cast keeps the caller's list object, and it throws ClassCastException if datos.datos
        // is not an ArrayList.
        dataArrayList =if (datos==null){
            ArrayList()
        }else{

            datos!!.datos as ArrayList<Rutas>
        }
        // The spring animator is built on rv here and passed to the adapter in
        // verificarTipoUsuario, so it must exist before that call.
        mAnimator = SpringyAdapterAnimator(rv!!)
        mAnimator!!.setSpringAnimationType(SpringyAdapterAnimationType.SLIDE_FROM_BOTTOM)
        mAnimator!!.addConfig(85, 15)

        findViewById<ImageView>(R.id.close)!!.setOnClickListener {
            super.dismiss()
            timerRutaEnTiempo.cancel()
        }
        findViewById<EditText>(R.id.rutaType).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Filters the routes by name in the background on every change
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A cancelled AsyncTask skips onPostExecute. So a query that a newer keystroke
                // supersedes before it finishes never replaces the list.
                Thread {
                    busqueda?.cancel(true)
                    busqueda = AsyncTaskExample()
                    busqueda!!.execute(s.toString())
                }.start()
            }
        })
        // This runs last because it needs rv, dataArrayList and mAnimator, all set above.
        verificarTipoUsuario()
    }

    override fun show() {
        super.show()
    }

    /**
     * Reached through InterfazHorariosBuzon. It dismisses and stops the timer in the same way as
     * the close button.
     */
    override fun clickHide() {
        super.dismiss()
        timerRutaEnTiempo.cancel()
    }

    /**
     * Builds the adapter for the kind of user. "reg" users get every route with the tabs and FAB
     * hidden. Everyone else starts on frequent routes with the tab strip, the FAB and the search
     * icon enabled.
     */
    fun verificarTipoUsuario() {
        //reg
        if (FuncionesGlobales.getInstance().dataUser.tipo_usuario == "reg") {
            ntbHorizontal!!.visibility = View.GONE
            val rlfab = findViewById<RelativeLayout>(R.id.rlfab)
            rlfab.visibility = View.GONE
            dataAdapter = AdapterHorariosBuzon(dataArrayList!!, getTodaslasrutas(), vista, this,mAnimator!!)
            rv!!.adapter = dataAdapter

        } else {
            ntbHorizontal!!.visibility = View.VISIBLE
            val rlfab = findViewById<RelativeLayout>(R.id.rlfab)
            rlfab.visibility = View.VISIBLE
            dataAdapter = AdapterHorariosBuzon(dataArrayList!!, getRutasFrecuentes(), vista, this,mAnimator!!)

            rv!!.adapter = dataAdapter
            rv!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                }
            })
            // initUI must run before the next lines because it gives each tab its custom view.
            // Without it, customView is null and the !! throws.
            initUI()
            // Tab 0 is already selected when initUI attaches its listener, so onTabSelected does
            // not run for it. Its title is colored here instead.
            val tab: TabLayout.Tab? = ntbHorizontal!!.getTabAt(0)
            val tv = tab!!.customView!!.findViewById<TextView>(R.id.textViewTitle4Tab)
            tv.setTextColor(Color.parseColor("#" + FuncionesGlobales.getInstance().dataUser.color2Empresa))
            propBuscar()
        }
    }

    /**
     * Shows the search icon. Tapping it reveals the search row, which the slide and state
     * callbacks may later hide again.
     */
    fun propBuscar() {
        findViewById<ImageView>(R.id.buscar).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.buscar).setOnClickListener {
            val alert = findViewById<RelativeLayout>(R.id.rlbusca)
            alert.visibility=View.VISIBLE
            println("buscar de ")
        }
    }

    /**
     * Keeps the routes whose clave equals a stored frequent record's clave, in the order of the
     * Realm results. A route is added once per matching record, so two records with the same clave
     * list it twice. A route with a null clave throws at the !!.
     */
    fun getRutasFrecuentes(): ArrayList<Rutas> {
        val allRutasFrecuenteBd: RealmResults<RutasFreceuntesBd> = PresenterBDRutasFrecuentes().getAllRutasFrecuenteBd()
        val rutas = ArrayList<Rutas>()
        for (rutasFreceuntesBd in allRutasFrecuenteBd) {
            for (ite in dataArrayList!!) {
                if (ite.clave!! == rutasFreceuntesBd.clave) {
                    rutas.add(ite)
                }
            }
        }
        return rutas
    }

    /**
     * Returns the shared list itself, not a copy, so the adapter and this dialog hold the same
     * object.
     */
    fun getTodaslasrutas(): ArrayList<Rutas> {
        return dataArrayList!!

    }

    /**
     * Lists routes whose day string covers today and whose start–end window holds the current
     * local time. The bounds are inclusive and seconds are ignored. With 07:30:00–09:15:00, 07:29
     * is out, 07:30 is in, every minute of hour 08 is in, 09:15 is in and 09:16 is out;
     * 22:00:00–02:00:00 holds from 22:00 to 02:00. A time
     * that does not fit HH:mm:ss makes parse throw, and nothing here catches it.
     */
    fun getRutasEnTiempo(): ArrayList<Rutas> {
        val rutas = ArrayList<Rutas>()
        for (ite in dataArrayList!!) {
            // A route without a dia throws here. The day string is checked before any times are
            // parsed, so routes on other days never reach the time parsing.
            val dia = ite.dia!!
            if (verificarDias(dia)) {
                val sdfs2 = SimpleDateFormat("HH:mm:ss")
                val d2Compara1 = sdfs2.parse(ite.hora_inicio)
                val d2Compara2 = sdfs2.parse(ite.hora_fin)
                if (d2Compara1.hours <= Date().hours) {
                    if (d2Compara2.hours >= Date().hours) {
                        if (d2Compara1.hours==Date().hours){
                            if (d2Compara1.minutes <= Date().minutes && (d2Compara2.hours != Date().hours || d2Compara2.minutes >= Date().minutes)) {
                                rutas.add(ite)

                            }
                        }else if (d2Compara2.hours==Date().hours){
                            if (d2Compara2.minutes>=Date().minutes){
                                rutas.add(ite)

                            }
                        }else{
                            rutas.add(ite)
                        }


                    }
                }
                if (FuncionesGlobales.getInstance().enVentanaNocturna(d2Compara1, d2Compara2)) {
                    rutas.add(ite)
                }


            }
        }
        return rutas
    }

    /**
     * Reads dias as one code, or as a start and end joined by '-', and compares today against
     * getDias values. Date.day gives 0 for Sunday, which is mapped to 7 so that Monday to Sunday
     * run from 1 to 7. "VIE" matches only Friday. "LUN-VIE" matches 1 to 5 inclusive, so on
     * Saturday (6) it fails the upper bound. A pair is read within one week: for "SAB-LUN" (6 to
     * 1), no day passes both checks. Any part after the second is ignored.
     */
    fun verificarDias(dias: String): Boolean {
        var f: ArrayList<String> = ArrayList<String>()
        try {
            f = dias.split("-") as ArrayList<String>
            print(f)
        } catch (e: Exception) {
            f.add(dias)
        }
        val diasActual = if (Date().day == 0) {
            7
        } else {
            Date().day
        }
        if (f.size == 1) {
            if (diasActual != getDias(f[0])) {
                return false
            }
        } else {
            if (diasActual < getDias(f[0])) {
                return false
            }
            if (diasActual > getDias(f[1])) {
                return false
            } else {
                return true
            }
        }
        return true
    }

    /**
     * LUN to SAB map to 1 to 6. Every other string gives 7, which verificarDias compares against
     * Sunday.
     */
    fun getDias(dia: String): Int {
        if (dia == "LUN") {
            return 1
        }
        return if (dia == "MAR") {
            2
        } else if (dia == "MIE") {
            3
        } else if (dia == "JUE") {
            4
        } else if (dia == "VIE") {
            5
        } else if (dia == "SAB") {
            6
        } else {
            7
        }
    }

    /**
     * Runs every 1000 ms, starting at once, and switches to the UI thread through the Context
     * before touching the adapter. It reloads the running-now list only while posicion is 1.
     * java.util.Timer throws IllegalStateException if this is called after the timer was
     * cancelled, and each call adds another repeating task.
     */
    fun inicializarTimercomprobarfueraderuta() {
        timerRutaEnTiempo.scheduleAtFixedRate(object : java.util.TimerTask() {
            override fun run() {
                context.runOnUiThread {
                    Log.e("timer", ".-.-.-..-. " + posicion);
                    if (posicion == 1) {
                        dataAdapter!!.setData(getRutasEnTiempo())
                        dataAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }, 0, 1000)
    }
    private fun setScale(view: View, delay: Int) {
        val springyAnimator = SpringyAnimator(SpringAnimationType.SCALEXY, 15.0, 4.0, 0f, 1f)
        springyAnimator.delay = (delay)
        springyAnimator.startSpring(view)
    }
    /**
     * Creates the three-page pager, links the tab strip to it and replaces each tab's view with a
     * custom title view. offscreenPageLimit 3 keeps every page alive. setupWithViewPager also
     * makes swiping select the matching tab, so the listener below runs for both taps and swipes
     * and swaps the adapter data to that tab's subset.
     */
    private fun initUI() {

        adpater = MyPagerAdapter(frg)
        vpHorizontalNtb!!.offscreenPageLimit = 3
        vpHorizontalNtb!!.adapter = adpater
        ntbHorizontal = findViewById(R.id.ntb_horizontal)
        ntbHorizontal!!.setupWithViewPager(vpHorizontalNtb)
        var i = 0
        while (i < ntbHorizontal!!.tabCount) {
            ntbHorizontal!!.getTabAt(i)!!.customView = adpater!!.getTabView(i)
            i++
        }

        ntbHorizontal!!.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val tabPosition = tab.position
                 // posicion is stored before the data swap so that the timer's next tick sees the
                 // new tab.
                 posicion = tab.position
                vpHorizontalNtb!!.currentItem = tabPosition
                val tv = tab.customView!!.findViewById<TextView>(R.id.textViewTitle4Tab)
                tv.setTextColor(Color.parseColor("#" + FuncionesGlobales.getInstance().dataUser.color2Empresa))
                if (tabPosition == 0) {
                    Log.e("select", ".-.-.-..-. " + posicion);
                    dataAdapter!!.setData(getRutasFrecuentes())
                    dataAdapter!!.notifyDataSetChanged()
                }
                if (tabPosition == 1) {
                    Log.e("select", ".-.-.-..-. " + posicion);
                    dataAdapter!!.setData(getRutasEnTiempo())
                    dataAdapter!!.notifyDataSetChanged()
                }
                if (tabPosition == 2) {
                    Log.e("select", ".-.-.-..-. " + posicion);
                    dataAdapter!!.setData(getTodaslasrutas())
                    dataAdapter!!.notifyDataSetChanged()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tabPosition = tab.position
                val tv = tab.customView!!.findViewById<TextView>(R.id.textViewTitle4Tab)
                // The tab being left returns to colorOverlay2, while the newly selected one takes
                // color2Empresa.
                tv.setTextColor(context.resources.getColor(R.color.colorOverlay2))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    // The search running now, cancelled when the text changes again.
    var busqueda: AsyncTaskExample? = null

    /**
     * Filters the whole list, not the current tab's subset, by case-insensitive substring on
     * nombre off the UI thread, then writes the result into the adapter on the UI thread. A route
     * with a null nombre throws in doInBackground.
     */
    inner class AsyncTaskExample : AsyncTask<String?, Void, List<Rutas>>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        protected override fun doInBackground(vararg params: String?):List<Rutas> {
            println("doInBackground ")
            val text = params[0]!!
            return dataArrayList!!.filter {
                it.nombre!!.contains(text,true)
            }
        }



        override fun onPostExecute(result: List<Rutas>?) {
            try {
                super.onPostExecute(result)
                println("ON POST EXECUTE")
                // More than 61 matches are cut to the first 60, so 100 matches show 60, while
                // exactly 61 matches show all 61. The cast relies on Kotlin's filter returning an
                // ArrayList. Any exception here is only printed, and the adapter keeps its
                // previous data.
                if (result!!.size > 61) {
                    dataAdapter!!.setData(ArrayList(result.subList(0, 60)))
                    dataAdapter!!.notifyDataSetChanged()
                } else {
                    dataAdapter!!.setData((result as ArrayList<Rutas>))
                    dataAdapter!!.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                println("error onPostExecute " + e)
            }
        }
    }
    /*

TAB LAYOUT
 */

    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Holds the title view that getTabView or getTabViewR inflated last.
         */
        var tv: TextView? = null
        var img: ImageView? = null
        private val tabTitles = arrayOf("Frecuentes", "En tiempo", "Todas")

        override fun getCount(): Int {
            return tabTitles.size
        }

        /**
         * Each position returns a new fragment_ejemplo built with a fixed string. Positions past 2
         * fall to else, though getCount limits the pager to 3 pages.
         */
        override fun getItem(pos: Int): Fragment {
            when (pos) {
                0 ->
                    return fragment_ejemplo.newInstance("1")
                1 ->
                    return fragment_ejemplo.newInstance("SecondFragment, Instance 2")
                2 -> return fragment_ejemplo.newInstance("SecondFragment, Instance 2")
                else -> return fragment_ejemplo.newInstance("ThirdFragmentw, Instance 3")
            }
        }

        /**
         * Inflates adapter_tab without a parent and sets its title from tabTitles.
         * textViewTitle4Tab is the view the tab listeners recolor.
         */
        fun getTabView(position: Int): View {
            val v = LayoutInflater.from(context).inflate(R.layout.adapter_tab, null)
            tv = v.findViewById(R.id.textViewTitle4Tab)
            tv!!.text = tabTitles[position]
            return v
        }

        fun getTabViewR(position: Int): View {
            val v = LayoutInflater.from(context).inflate(R.layout.adapter_tab, null)
            tv = v.findViewById(R.id.textViewTitle4Tab)
            tv!!.text = tabTitles[position]
            return v
        }

    }

    /**
     * Staggers the expanded header: ln1 slides with a delay of 100, buscar2 fades with 500 and
     * close with 700, all multiples of DELAY in the units that Animations takes.
     */
    fun animacionBuscador(){
        Animations().animateTranslateX(findViewById(R.id.ln1), DELAY * 2)
        Animations().alpha(findViewById(R.id.buscar2), DELAY * 10)
        Animations().alpha(findViewById(R.id.close), DELAY * 14)
    }
}
