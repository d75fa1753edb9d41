/*
 * Shows a dialog pinned to the bottom of the screen that lists routes (Rutas) taken from datos,
 * inside a draggable bottom sheet whose state changes and slide offset fade, show and hide the
 * header, search bar and action views. All lists come from dataArrayList, and one AdapterHorarios
 * (dataAdapter) gets its data swapped by the three pager tabs (frequent, in time, all), by the
 * text search, and by a one-second timer that refreshes the in-time list while tab 1 is selected.
 * onCreate must build the views, dataArrayList and mAnimator before verificarTipoUsuario creates
 * the adapter and, for users whose tipo_usuario is not "reg", the tabs. Every close path cancels
 * timerRutaEnTiempo together with dismissing.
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
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.renterix.trukmenusuarios.Componentes.RecyclerViewAnimation.SpringAnimationType
import com.renterix.trukmenusuarios.Componentes.RecyclerViewAnimation.SpringyAdapterAnimationType
import com.renterix.trukmenusuarios.Componentes.RecyclerViewAnimation.SpringyAdapterAnimator
import com.renterix.trukmenusuarios.Componentes.RecyclerViewAnimation.SpringyAnimator
import com.renterix.trukmenusuarios.R
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales
import com.renterix.trukmenusuarios.ui.Alertas.Horarios.Adapter.AdapterHorarios
import com.renterix.trukmenusuarios.ui.Alertas.Horarios.Interfaz.InterfazHorarios
import com.renterix.trukmenusuarios.ui.Alertas.Horarios.Modelo.fragment_ejemplo
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazSelectRuta
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_rutas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Rutas
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterBDRutasFrecuentes
import com.example.busmengps.Componentes.Utils.Animations
import com.google.android.material.tabs.TabLayout
import com.mahc.custombottomsheetbehavior.BottomSheetBehaviorGoogleMapsLike

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Timer
import java.util.TimerTask

import org.jetbrains.anko.runOnUiThread

class AlertaHorarios(
        var frg: FragmentManager,
        context: Context,
        var datos: Item_rutas?,
        var wm: WindowManager,
        var vista: InterfazSelectRuta
) : AlertDialog(context), InterfazHorarios {
    /**
     * The full route list, set once in onCreate; the frequent, in-time and all-routes lists and
     * every search are derived from it.
     */
    var dataArrayList: ArrayList<Rutas>? = null
    var rv: RecyclerView? = null;
    private var mAnimator: SpringyAdapterAnimator? = null
    /**
     * Index of the selected tab, written by onTabSelected; the timer task only pushes data when it
     * is 1.
     */
    var posicion: Int = 0
    var adpater: MyPagerAdapter? = null;
    var vpHorizontalNtb: ViewPager? = null
    var ntbHorizontal: TabLayout? = null;
    /**
     * The single adapter behind rv, whose data is replaced by tab changes, search results and the
     * timer.
     */
    var dataAdapter: AdapterHorarios? = null;
    /**
     * The order of steps matters: findViewById needs setContentView first, and
     * verificarTipoUsuario runs last because it passes rv, dataArrayList and mAnimator to the
     * adapter with !!.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        println("alertahorarios $datos")
        // A cancelled Timer accepts no new tasks, so each onCreate starts with a fresh one, and the
        // one it replaces is cancelled.
        timerRutaEnTiempo.cancel()
        timerRutaEnTiempo = Timer()

        setContentView(R.layout.alerta_horarios)
        rv = findViewById(R.id.rv)
        val window = window
        setCancelable(true)
        if (window != null) {
            val params = window.attributes
            params.windowAnimations = R.style.yourCustomDialogAnimation
            // A transparent window background leaves only the layout's own backgrounds visible;
            // full width, wrapped height and bottom gravity keep the dialog at the screen's bottom
            // edge.
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
        }
        val textView: TextView = findViewById(R.id.titulo)
        textView.text = FuncionesGlobales.getInstance().idioma.txt_selecthorario

        val ll: LinearLayout=findViewById(R.id.alertView)
        // Color.parseColor reads "#AARRGGBB", so the "e6" prefix gives alpha 230 of 255;
        // color1Empresa must be exactly six hex digits, or parseColor throws
        // IllegalArgumentException.
        ll.setBackgroundColor(Color.parseColor("#e6"+FuncionesGlobales.getInstance().dataUser.color1Empresa))

        val nsv: NestedScrollView=findViewById(R.id.bottom_sheet)
        nsv.setBackgroundColor(Color.parseColor("#e6"+FuncionesGlobales.getInstance().dataUser.color1Empresa))

        val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.coordinatorlayout)
        //your bottom sheet id
        val behavior:BottomSheetBehaviorGoogleMapsLike<*>?=BottomSheetBehaviorGoogleMapsLike.from<View>(coordinatorLayout.findViewById(R.id.bottom_sheet))
        //here you setup a bottom sheet callback to listen to events
        behavior!!.addBottomSheetCallback(object : BottomSheetBehaviorGoogleMapsLike.BottomSheetCallback() {
            // Collapsing closes the dialog; expanding shows the search bar for users other than
            // "reg" and hides rlfab; the anchor point reverses that.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED -> {
                        Log.d("bottomsheet-", "STATE_COLLAPSED")
                        behavior.state = BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED
                        dismiss()
                    }
                    BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED -> {
                        Log.d("bottomsheet-", "STATE_EXPANDED")
                        if(FuncionesGlobales.getInstance().dataUser.tipo_usuario!="reg") {
                            findViewById<RelativeLayout>(R.id.rlbusca).visibility  = View.VISIBLE
                        }
                        findViewById<RelativeLayout>(R.id.rlfab).visibility  = View.GONE
                        animacionBuscador()
                    }
                    BottomSheetBehaviorGoogleMapsLike.STATE_DRAGGING -> Log.d("bottomsheet-", "STATE_DRAGGING")
                    BottomSheetBehaviorGoogleMapsLike.STATE_ANCHOR_POINT -> {
                        Log.d("bottomsheet-", "STATE_ANCHOR_POINT")
                        if(FuncionesGlobales.getInstance().dataUser.tipo_usuario!="reg") {
                            findViewById<RelativeLayout>(R.id.rlbusca).visibility = View.GONE
                        }
                        findViewById<RelativeLayout>(R.id.rlfab).visibility  = View.VISIBLE
                        findViewById<LinearLayout>(R.id.alertView).visibility=View.VISIBLE
                    }
                    BottomSheetBehaviorGoogleMapsLike.STATE_HIDDEN -> Log.d("bottomsheet-", "STATE_HIDDEN")
                    else -> Log.d("bottomsheet-", "STATE_SETTLING")
                }
            }

            // Fades views by how far the sheet is open. For offset 0.3: bottom_sheet alpha 0.8,
            // title/search/close 1. For offset 0.8: bottom_sheet 1, title/search/close 0.2, scroll
            // handle 0.7, search bar gone because it is only kept below 0.99.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

                if(slideOffset<0.99) {
                    findViewById<RelativeLayout>(R.id.rlbusca).visibility = View.GONE
                }else
                {
                    findViewById<RelativeLayout>(R.id.rlbusca).alpha=(slideOffset)
                }
                findViewById<ImageView>(R.id.scroll).alpha=((1.5f-slideOffset))
                if(slideOffset<0.5) {
                    findViewById<NestedScrollView>(R.id.bottom_sheet).alpha=((0.5f+slideOffset))
                }else
                {
                    findViewById<NestedScrollView>(R.id.bottom_sheet).alpha=(1f)
                }

                if(slideOffset>0.5) {
                    findViewById<TextView>(R.id.titulo).alpha=((1f-slideOffset))
                    findViewById<ImageView>(R.id.buscar).alpha=((1f-slideOffset))
                    findViewById<ImageView>(R.id.close).alpha=((1f-slideOffset))
                }else
                {
                    findViewById<TextView>(R.id.titulo).alpha=(1f)
                    findViewById<ImageView>(R.id.buscar).alpha=(1f)
                    findViewById<ImageView>(R.id.close).alpha=(1f)
                }

            }
        })

        val ll2: LinearLayout=findViewById(R.id.alertView)
        ll2.setBackgroundColor(Color.parseColor("#e6"+FuncionesGlobales.getInstance().dataUser.color1Empresa))

        // Screen size in pixels, used by the drag listener below to scale distances from a
        // 1280-pixel reference height.
        val displayMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels

        // Captured by the touch listener; heightConstant at 0 means the panel has not been
        // measured yet.
        var heightConstant:Int=0
        var yconstant:Float=0f
        val movimiento1 = View.OnTouchListener { v, event ->

            // First touch only measures the panel and places it; later moves drag it
            if(heightConstant==0)
            {
                // With height 1280 and an alertView 300 px tall: heightConstant = 24 + 300 = 324,
                // yconstant = 956, and y = 1280 + 956 - 72 - 300 = 1864; the panel is then
                // stretched to the full screen height.
                heightConstant=(((height * 24) / 1280)) +findViewById<LinearLayout>(R.id.alertView).height
                yconstant=(height-heightConstant).toFloat()
                findViewById<LinearLayout>(R.id.alertView).y=(height.toFloat() + yconstant-(height * 72)/1280)-findViewById<LinearLayout>(R.id.alertView).height
                Log.e("height todddtsal",((height.toFloat() + yconstant-(height * 72)/1280)-findViewById<LinearLayout>(R.id.alertView).height).toString())
                findViewById<LinearLayout>(R.id.alertView).layoutParams.height=height

                findViewById<LinearLayout>(R.id.alertView).requestLayout()
            }
            else if (event.action == MotionEvent.ACTION_MOVE) {
                // Milliseconds since ACTION_DOWN; moves within the first 100 ms do not reposition
                // the panel.
                val gapValue = event.eventTime - event.downTime
                val yval:Float=event.rawY-87

                if (gapValue>100) {

                    if (yval>0) {

                        // The panel follows the finger only while more than heightConstant pixels
                        // remain below it, shrinking the list to match: with height 1280 and yval
                        // 500 the list gets 1280 - 150 - 500 = 630 px. Otherwise it snaps to
                        // yconstant, and a yval at or above 0 pins it to the top.
                        if (height-yval>heightConstant) {
                            val alturaRecicler=(height * 150)/1280
                            rv!!.layoutParams.height=height-alturaRecicler-yval.toInt()
                            findViewById<LinearLayout>(R.id.alertView).y = yval
                            Log.e("height motion",event.rawY.toString())
                        }else
                        {
                            findViewById<LinearLayout>(R.id.alertView).y=yconstant
                        }

                    }else
                    {
                        findViewById<LinearLayout>(R.id.alertView).y=0f
                    }

                }

                findViewById<LinearLayout>(R.id.alertView).requestLayout()
            }
            // Returning true consumes every touch, so the view receives the whole gesture.
            true
        }


        vpHorizontalNtb = findViewById(R.id.vp_horizontal_ntb);
        ntbHorizontal = findViewById(R.id.ntb_horizontal);
        // The Timer's thread keeps running its task until cancelled, so each way of closing
        // cancels it together with dismissing.
        findViewById<ImageView>(R.id.fondo).setOnClickListener {
            super.dismiss()
            timerRutaEnTiempo.cancel()
        }

        // One vertical span makes the staggered grid behave as a plain vertical list.
        gaggeredGridLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        rv!!.layoutManager = gaggeredGridLayoutManager


        // A null datos gives an empty list, so every tab and search shows nothing; otherwise
        // datos.datos must be an ArrayList, or the cast throws.
        dataArrayList = if (datos == null) ArrayList() else datos!!.datos as ArrayList<Rutas>?

        mAnimator = SpringyAdapterAnimator(rv!!)
        mAnimator!!.springAnimationType = SpringyAdapterAnimationType.SLIDE_FROM_BOTTOM
        mAnimator!!.addConfig(SPRING_ELASTICITY, SPRING_DAMPING)



        findViewById<ImageView>(R.id.close).setOnClickListener {
            super.dismiss()
            timerRutaEnTiempo.cancel()
        }

        (findViewById<EditText>(R.id.rutaType)).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {
            }

            // Each change cancels the previous search and starts a new one with the full current
            // text; a cancelled AsyncTask skips onPostExecute, so only the latest search can reach
            // the adapter.
            override fun onTextChanged(s: CharSequence, start: Int,
                                       before: Int, count: Int) {
                Thread({
                    busqueda?.cancel(true)
                    busqueda = AsyncTaskExample()
                    busqueda!!.execute(s.toString())
                }).start()
            }
        })


        verificarTipoUsuario()
    }

    public override fun show() {
        super.show()

    }

    /**
     * Closes the dialog the same way as the close and background taps, stopping the timer as well.
     */
    override fun clickHide() {
        super.dismiss()
        timerRutaEnTiempo.cancel()
    }

    // The search running now, cancelled when the text changes again.
    var busqueda: AsyncTaskExample? = null

    /**
     * Filters the whole route list off the main thread and hands the matches to dataAdapter in
     * onPostExecute, whichever tab is selected.
     */
    inner class AsyncTaskExample : AsyncTask<Any?, Any?, Any?>() {
        override fun doInBackground(vararg os: Any?): List<Rutas> {
            println("doInBackground ")
            var sequence: String = os[0] as String

            return dataArrayList!!.filter {
                // Case-insensitive substring match: "centro" matches "Centro Norte"; an empty
                // query matches every route; a route with a null nombre makes !! throw.
                it.nombre!!.contains(sequence,true)
            }
        }

        override fun onPostExecute(s: Any?) {
            try {
                super.onPostExecute(s as List<Rutas>?)
                println("ON POST EXECUTE")
                // More than 61 matches shows only the first 60 (indices 0 to 59), e.g. 100 matches
                // show 60; exactly 61 shows all 61. Any exception here, including a null result,
                // is caught and printed, leaving the adapter's data unchanged.
                if (s!!.size > 61) {
                    val s2 = ArrayList(s.subList(0, 60))
                    dataAdapter!!.setData(s2);
                    dataAdapter!!.notifyDataSetChanged();
                } else {
                    dataAdapter!!.setData(s as ArrayList<Rutas>);
                    dataAdapter!!.notifyDataSetChanged();
                }


            } catch (ex: Exception) {
                println("error onPostExecute $ex")
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()

        }
    }

    /**
     * "reg" users get no tabs and no rlfab, only the full list; others get the tab bar, the search
     * icon, and an adapter starting on frequent routes.
     */
    fun verificarTipoUsuario()
    {
        if(FuncionesGlobales.getInstance().dataUser.tipo_usuario=="reg") {
            ntbHorizontal!!.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlfab).visibility  = View.GONE
            dataAdapter = AdapterHorarios(dataArrayList!!, todaslasrutas, vista, this, mAnimator!!)
            rv!!.adapter = dataAdapter
        }else
        {
            ntbHorizontal!!.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlfab).visibility  = View.VISIBLE
            dataAdapter = AdapterHorarios(dataArrayList!!, rutasFrecuentes, vista, this, mAnimator!!)
            rv!!.adapter = dataAdapter
            rv!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                }
            })
            initUI()
            // Tab 0 is already selected when setupWithViewPager runs, before the listener in
            // initUI exists, so its title is coloured here; the custom view exists only after
            // initUI.
            var prueba = ntbHorizontal!!.getTabAt(0)!!.customView
            val tv = prueba!!.findViewById<TextView>(R.id.textViewTitle4Tab)
            tv.setTextColor(Color.parseColor("#"+FuncionesGlobales.getInstance().dataUser.color2Empresa))
            propBuscar()
        }
    }

    /**
     * Shows the search icon; tapping it reveals the search bar.
     */
    fun propBuscar()
    {
        findViewById<ImageView>(R.id.buscar).visibility=View.VISIBLE
        findViewById<ImageView>(R.id.buscar).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rlbusca).visibility  = View.VISIBLE
            println("buscar de ")
        }
    }

    /**
     * Queries the frequent-routes store on every read and keeps routes whose clave matches a
     * stored one, in store order: stored [B, A] with routes [A, B, C] gives [B, A]. A stored clave
     * matching several routes adds each, and a null route clave makes !! throw.
     */
    val rutasFrecuentes: kotlin.collections.ArrayList<Rutas>
        get() {
            val realmResultses = PresenterBDRutasFrecuentes().getAllRutasFrecuenteBd()
            val rutasFrecuentesRealm = ArrayList<Rutas>()
            for (bd in realmResultses) {
                for (rutas in dataArrayList!!) {
                    if (rutas.clave!! == bd.clave) {
                        rutasFrecuentesRealm.add(rutas)
                    }
                }
            }
            return rutasFrecuentesRealm
        }

    val todaslasrutas: kotlin.collections.ArrayList<Rutas>
        get() {
            // Returns the field itself, not a copy, so the adapter and search share the same list.
            return dataArrayList!!
        }

    /**
     * A route counts as "in time" when its day rule matches today and the current local time is
     * between hora_inicio and hora_fin, checked to the minute; seconds are ignored. For
     * 07:30:00–09:15:00: 07:29 no, 07:30 yes, 08:59 yes, 09:15 yes, 09:16 no; 22:00:00–02:00:00
     * holds from 22:00 to 02:00. Both times must parse as HH:mm:ss, or ParseException escapes this
     * getter.
     */
    val rutasEnTiempo: kotlin.collections.ArrayList<Rutas>
        get() {
            val rutasTiempo = ArrayList<Rutas>()
            for (rutas in dataArrayList!!) {
                // A null dia throws; the day rule is checked before any time parsing.
                if (verificarDias(rutas.dia!!)) {
                    // Parsed times fall on the epoch day, so only their hours and minutes fields
                    // are compared, against the current local time read through Date().
                    val sdf = SimpleDateFormat("HH:mm:ss")
                    val timestart: Date = sdf.parse(rutas.hora_inicio)
                    val timefin: Date = sdf.parse(rutas.hora_fin)

                    if (timestart!!.hours <= Date().hours) {
                        if (timefin!!.hours >= Date().hours) {

                            if (timestart!!.hours == Date().hours) {
                                if (timestart!!.minutes <= Date().minutes && (timefin!!.hours != Date().hours || timefin!!.minutes >= Date().minutes)) {
                                    rutasTiempo.add(rutas)
                                }
                            } else if (timefin!!.hours == Date().hours) {
                                if (timefin!!.minutes >= Date().minutes) {
                                    rutasTiempo.add(rutas)
                                }
                            }else
                            {
                                rutasTiempo.add(rutas)
                            }
                        }
                    }
                    // A route is also added whenever FuncionesGlobales.enVentanaNocturna accepts
                    // its start and end times.
                    if (FuncionesGlobales.getInstance().enVentanaNocturna(timestart, timefin)) {
                        rutasTiempo.add(rutas)
                    }
                }
            }


            return rutasTiempo
        }

    // Checks whether today is the route's day or falls inside its day range ("XXX-YYY")
    fun verificarDias(dias: String): Boolean {
        var diasRutas: ArrayList<String> = ArrayList<String>()
        try {
            // If the split result cannot be cast, the catch keeps the whole string as one day;
            // with more than two parts only the first two are read.
            diasRutas = dias.split("-") as ArrayList<String>
            System.out.print(diasRutas)
        } catch (e: Exception) {
            diasRutas.add(dias)
        }

        // Date.day counts Sunday as 0 and Saturday as 6; mapping 0 to 7 matches getDias, so
        // Wednesday gives 3 and "LUN-VIE" covers 1 to 5.
        val dayD: Int = if (Date().day == 0) 7 else Date().day

        // One day must match exactly; two days form an inclusive range in Monday-to-Sunday order,
        // so "SAB-LUN" gives 6 to 1, which no day satisfies.
        if (diasRutas.size == 1) {
            if (dayD != getDias(diasRutas[0])) {
                return false
            }
        } else {
            if (dayD < getDias(diasRutas[0])) {
                return false
            }
            if (dayD > getDias(diasRutas[1])) {
                return false
            }
        }
        return true
    }

    /**
     * Exact uppercase match only; any other string, such as "lun", yields 7.
     */
    fun getDias(dia: String): Int {
        if (dia == "LUN") return 1
        if (dia == "MAR") return 2
        if (dia == "MIE") return 3
        if (dia == "JUE") return 4
        if (dia == "VIE") return 5
        if (dia == "SAB") return 6
        return 7
    }

    /**
     * Fires at once and then every 1000 ms on the Timer's thread, moving to the UI thread to
     * recompute rutasEnTiempo; while tab 1 is selected this replaces any search result within a
     * second. A cancelled Timer throws IllegalStateException here, so it must follow onCreate's
     * fresh Timer.
     */
    fun inicializarTimercomprobarfueraderuta() {
        timerRutaEnTiempo.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                context.runOnUiThread {
                    Log.e("timer",".-.-.-..-. "+posicion)
                    if (posicion == 1) {
                        dataAdapter!!.setData(rutasEnTiempo)
                        dataAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }, 0, 1000)
    }

    /**
     * Created with the dialog and replaced in each onCreate after being cancelled.
     */
    var timerRutaEnTiempo: Timer=Timer()

    private val tabTitles = arrayOf("Frecuentes", "En tiempo", "Todas")

    var arrayRutasEnTiempo: ArrayList<Rutas> = ArrayList()

    var isinit: Boolean = true

    /**
     * Supplies three fixed pages so the TabLayout gets three tabs; the route list itself lives in
     * rv, and selecting a tab swaps its data.
     */
    inner class MyPagerAdapter(fm: androidx.fragment.app.FragmentManager) : androidx.fragment.app.FragmentPagerAdapter(fm) {
        var tv: TextView? = null;
        var img: ImageView? = null;
        private val tabTitles = arrayOf("Frecuentes", "En tiempo", "Todas")
        override fun getCount(): Int {
            return 3;
        }

        override fun getItem(pos: Int): androidx.fragment.app.Fragment {
            return when (pos) {
                0 -> {
                    fragment_ejemplo.newInstance("1")
                }
                1 -> {
                    fragment_ejemplo.newInstance("SecondFragment, Instance 2");
                }
                2 -> {
                    fragment_ejemplo.newInstance("SecondFragment, Instance 2");
                }
                else -> {
                    fragment_ejemplo.newInstance("ThirdFragmentw, Instance 3");
                }
            }


        }

        /**
         * Inflates one tab title from tabTitles; tv keeps a reference to the latest inflated
         * title.
         */
        fun getTabView(position: Int): View {
            val v = LayoutInflater.from(context).inflate(R.layout.adapter_tab, null);
            tv = v.findViewById(R.id.textViewTitle4Tab);
            tv!!.setText(tabTitles[position]);
            return v;
        }

        fun getTabViewR(position: Int): View {
            val v = LayoutInflater.from(context).inflate(R.layout.adapter_tab, null);
            tv = v.findViewById(R.id.textViewTitle4Tab);
            tv!!.setText(tabTitles[position]);
            return v;
        }
    }

    private var startClickTime: Long = 0;

    private var gaggeredGridLayoutManager: StaggeredGridLayoutManager? = null;
    private val SPRING_ELASTICITY = 85;
    private val SPRING_DAMPING = 15;

    /**
     * Springs the view's scale from 0 to 1 after the given delay.
     */
    private fun setScale(view: View, delay: Int) {
        val animator = SpringyAnimator(SpringAnimationType.SCALEXY, 15.0, 4.0, 0F, 1F);
        animator.setDelay(delay);
        animator.startSpring(view);
    }


    /**
     * offscreenPageLimit 3 keeps all pages alive. Custom tab views must be set after
     * setupWithViewPager, because that call rebuilds the tabs from the pager adapter.
     */
    private fun initUI() {
        adpater = MyPagerAdapter(frg);
        vpHorizontalNtb!!.offscreenPageLimit = 3
        vpHorizontalNtb!!.adapter = adpater;
        ntbHorizontal = findViewById<TabLayout>(R.id.ntb_horizontal);
        ntbHorizontal!!.setupWithViewPager(vpHorizontalNtb)


        for (i in 0 until ntbHorizontal!!.tabCount) {
            var tab = ntbHorizontal!!.getTabAt(i);
            tab!!.customView = adpater!!.getTabView(i);
        }

        ntbHorizontal!!.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Maps tab 0 to frequent routes, tab 1 to routes in time and tab 2 to all routes,
            // recomputing each list on selection and colouring the title with color2Empresa.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val tabPosition = tab.position
                posicion=tab.position
                vpHorizontalNtb!!.setCurrentItem(tabPosition);
                val prueba = tab.customView;
                val tv = prueba!!.findViewById<TextView>(R.id.textViewTitle4Tab)
                tv.setTextColor(Color.parseColor("#"+FuncionesGlobales.getInstance().dataUser.color2Empresa))

                if (tabPosition == 0) {
                    Log.e("select",".-.-.-..-. "+posicion)
                    dataAdapter!!.setData(rutasFrecuentes)
                    dataAdapter!!.notifyDataSetChanged()
                }
                if (tabPosition == 1) {
                    Log.e("select",".-.-.-..-. "+posicion)
                    dataAdapter!!.setData(rutasEnTiempo)
                    dataAdapter!!.notifyDataSetChanged()

                }
                if (tabPosition == 2) {
                    Log.e("select",".-.-.-..-. "+posicion)
                    dataAdapter!!.setData(todaslasrutas)
                    dataAdapter!!.notifyDataSetChanged()
                }
            }

            // Returns an unselected title to colorOverlay2, so only the selected tab keeps the
            // company colour.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tabPosition = tab.position
                val prueba = tab.customView
                val tv = prueba!!.findViewById<TextView>(R.id.textViewTitle4Tab)
                tv.setTextColor(context.resources.getColor(R.color.colorOverlay2))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

    }

    /**
     * Staggers the search bar's entry animations with delays of 100, 500 and 700, multiples of
     * DELAY.
     */
    fun animacionBuscador() {
        Animations().animateTranslateX(findViewById<LinearLayout>(R.id.ln1), DELAY*2)
        Animations().alpha(findViewById<ImageView>(R.id.buscar2), DELAY*10)

        Animations().alpha(findViewById<ImageView>(R.id.close), DELAY*14)
    }
    val DELAY: Int=50
}
