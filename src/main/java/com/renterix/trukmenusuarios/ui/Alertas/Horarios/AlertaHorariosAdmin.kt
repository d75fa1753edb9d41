/*
 * Shows a full-screen dialog anchored at the bottom that holds a bottom sheet, and lets the
 * sheet's state and drag offset decide which bars show and how strongly the title, search and
 * close icons fade. Expanding the sheet, by dragging or by tapping the search icon, shows the
 * search bar and plays a staggered fade-in. Collapsing the sheet, pressing either close button, or
 * calling clickHide dismisses the dialog. Every dismissal cancels the timer the dialog owns. The
 * close buttons also overwrite a stored preference entry before closing. All views are looked up
 * only after onCreate sets the layout, and the sheet callbacks look up views by id again each time
 * they run.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Horarios

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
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

import com.renterix.trukmenusuarios.Componentes.RecyclerViewAnimation.SpringyAdapterAnimator
import com.renterix.trukmenusuarios.R
import com.renterix.trukmenusuarios.ui.Alertas.Horarios.Adapter.AdapterHorarios
import com.renterix.trukmenusuarios.ui.Alertas.Horarios.Interfaz.InterfazHorarios
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazMap
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazSelectRuta
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_rutas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Rutas
import com.example.busmengps.Componentes.Utils.Animations
import com.google.android.material.tabs.TabLayout
import com.mahc.custombottomsheetbehavior.BottomSheetBehaviorGoogleMapsLike

import java.util.ArrayList
import java.util.Timer

class AlertaHorariosAdmin(frg: FragmentManager, context: Context,  datos : Item_rutas?,  wm: WindowManager, vista: InterfazSelectRuta) : AlertDialog(context), InterfazHorarios {

    private var startClickTime: Long = 0
    var posicion = 0
    lateinit var close1: ImageView
    lateinit var close2: ImageView
    lateinit var ln1: LinearLayout
    lateinit var rlbar: RelativeLayout
    lateinit var alertView: LinearLayout
    lateinit var codeA1: TextView
    lateinit var unitys: TextView
    lateinit var unitys2: TextView
    var presMap: InterfazMap? = null
    var frg: FragmentManager = frg
     /**
      * Starts as null and receives the constructor argument in the init block below.
      */
     var datos:Item_rutas? = null
    var wm: WindowManager = wm
    var vista: InterfazSelectRuta = vista
    var timerRutaEnTiempo: Timer = Timer()
    // Declare the adapter for the ViewPager
    var adpater: AlertaHorarios.MyPagerAdapter? = null


    var rv: RecyclerView? = null

    private var gaggeredGridLayoutManager: StaggeredGridLayoutManager? = null
    var dataArrayList: ArrayList<Rutas>? = null

    var dataAdapter: AdapterHorarios? = null
    var ntbHorizontal: TabLayout? = null
    var vpHorizontalNtb: ViewPager? = null
    private var mAnimator: SpringyAdapterAnimator? = null
    private val tabTitles = arrayOf("Frecuentes", "En tiempo", "Todas")
    var isCancel = false
    //arregloRutasEnTiempo
    var arrayRutasEnTiempo: ArrayList<Rutas> = ArrayList<Rutas>()
    var isinit = true
    /**
     * Base timing unit for animacionBuscador, which uses multiples of it; for example, DELAY * 10
     * gives 500.
     */
    val DELAY = 50


    init {
        this.datos = datos
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById call below; earlier lookups would find no
        // views.
        setContentView(R.layout.alerta_horarios_admin)
        // The timer made with the dialog ends with it, whichever way it is closed.
        setOnDismissListener { timerRutaEnTiempo.cancel() }
        rv = findViewById(R.id.rv)
        rlbar = findViewById(R.id.rlbar)
        ln1 = findViewById(R.id.ln1)
        alertView = findViewById(R.id.altlHr)
        close1 = findViewById(2131296414)
        close2 = findViewById(R.id.close2)
        val window = window
        // A back press cancels the dialog, and cancelling dismisses it, so the dismiss listener
        // above still stops the timer.
        setCancelable(true)
        if (window != null) {
            // Makes the window transparent and full-size, pinned to the bottom, so only the
            // sheet's own content shows over the screen behind it.
            val params = window.attributes
            params.windowAnimations = R.style.yourCustomDialogAnimation
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            window.setGravity(Gravity.BOTTOM)
        }
        val  coordinatorlayout = findViewById<CoordinatorLayout>(R.id.coordinatorlayout)
        val  bottomSheetListHoler:View = coordinatorlayout.findViewById(2131296344)
        // The sheet's state changes below drive the dialog's lifecycle: reaching the collapsed
        // state closes the whole dialog.
        val  behavior:BottomSheetBehaviorGoogleMapsLike<*> = BottomSheetBehaviorGoogleMapsLike.from(bottomSheetListHoler)
        behavior.addBottomSheetCallback(object : BottomSheetBehaviorGoogleMapsLike.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Builds the state name only for the debug log; it has no effect on the UI.
                val bst: StringBuilder = StringBuilder()
                when (newState) {
                    BottomSheetBehaviorGoogleMapsLike.STATE_ANCHOR_POINT -> {
                        bst.append("STATE_ANCHOR_POINT")
                        // At the anchor point the top bar hides and the floating area and alert
                        // view show.
                        rlbar.visibility = View.GONE
                        var tl2 = findViewById<RelativeLayout>(R.id.rlfab)
                        tl2.visibility = View.VISIBLE
                        alertView.visibility = View.VISIBLE
                    }
                    BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED -> {
                        bst.append("STATE_COLLAPSED")
                        behavior.setState(BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED)
                        // Collapsing the sheet ends the dialog, which also cancels the timer
                        // through the dismiss listener.
                        dismiss()
                    }
                    BottomSheetBehaviorGoogleMapsLike.STATE_DRAGGING -> bst.append("STATE_DRAGGING")
                    BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED -> {
                        bst.append("STATE_EXPANDED")
                        // This is the only place rlbar is made visible again; onSlide only hides
                        // it or changes its alpha.
                        rlbar.visibility = View.VISIBLE
                        var tl2 = findViewById<RelativeLayout>(R.id.rlfab)
                        tl2.visibility = View.GONE
                        animacionBuscador()
                    }
                    BottomSheetBehaviorGoogleMapsLike.STATE_HIDDEN -> bst.append("STATE_HIDDEN")
                    else -> bst.append("STATE_SETTLING")
                }
                Log.d("bottomsheet-", bst.toString())
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Below 0.99 the top bar is hidden. At or above 0.99 its alpha follows the offset,
                // for example 0.995 gives alpha 0.995, but its visibility comes from the state
                // callback.
                if (slideOffset < 0.99) {
                    rlbar.visibility = View.GONE
                } else {
                    rlbar.setAlpha(slideOffset)
                }
                var im2:ImageView = findViewById<ImageView>(R.id.scroll)
                // The scroll hint fades as the sheet rises: offset 0.5 gives 1.0 and offset 1.0
                // gives 0.5.
                im2.alpha =  (1.5 - slideOffset).toFloat()
                if (slideOffset < 0.5) {

                    // In the lower half the sheet fades in: offset 0.2 gives 0.7, and from 0.5
                    // upward it stays fully opaque.
                    findViewById<NestedScrollView>(R.id.bottom_sheet).alpha = slideOffset + 0.5f

                } else {

                    findViewById<NestedScrollView>(R.id.bottom_sheet).alpha = 1f
                }

                // Above 0.5 the title and icons fade out, for example offset 0.8 gives 0.2. At 0.5
                // and below they stay fully opaque, so just past 0.5 they jump from 1 to about
                // 0.5.
                if (slideOffset > 0.5) {


                    var im2:TextView = findViewById<TextView>(R.id.titulo)
                    im2.alpha =  1 - slideOffset

                    var im:ImageView = findViewById<ImageView>(R.id.buscar)
                    im.alpha =  1 - slideOffset
                    var im3:ImageView = findViewById<ImageView>(R.id.close)
                    im3.alpha =  1 - slideOffset

                } else {
                    var im2:TextView = findViewById<TextView>(R.id.titulo)
                    im2.alpha =1f
                    var im:ImageView = findViewById<ImageView>(R.id.buscar)
                    im.alpha =1f
                    var im3:ImageView = findViewById<ImageView>(R.id.close)
                    im3.alpha =1f
                }
            }
        })
        findViewById<ImageView>(R.id.buscar).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Expanding here fires the STATE_EXPANDED branch, which shows the search bar and
                // runs animacionBuscador.
                behavior.setState(BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED)
                println("buscar de ")
            }

        })
        findViewById<ImageView>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Both close buttons overwrite the ArrayItems entry in the UnidadInfo preferences
                // before dismissing. apply() writes it asynchronously.
                val prefUnidades = context.getSharedPreferences("UnidadInfo", Context.MODE_PRIVATE)
                var editor = prefUnidades.edit()
                editor.putString("ArrayItems", "")
                editor.apply()
                dismiss()
            }
        })
        close2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val prefUnidades = context.getSharedPreferences("UnidadInfo", Context.MODE_PRIVATE)
                var editor = prefUnidades.edit()
                editor.putString("ArrayItems", "")
                editor.apply()
                dismiss()
            }

        })
        var unidadET = findViewById<EditText>(R.id.unidad);
        unidadET.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // On tap, the keyboard is shown and the window pans instead of resizing, so the
                // full-screen sheet layout stays the same.
                window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            }

        })

    }

    override fun clickHide() {
        // Goes through the base dialog dismiss, so the dismiss listener set in onCreate still
        // cancels the timer.
        super.dismiss()
    }


    /**
     * Runs on every expansion of the sheet. It passes timing values of 100, 500, 600 and 700, so
     * ln1, the second search icon, the unit field and the close icon animate in that order.
     */
    fun animacionBuscador(){
        Animations().animateTranslateX(ln1, DELAY * 2)
        Animations().alpha(findViewById<ImageView>(R.id.buscar2), DELAY * 10)
        Animations().alpha(findViewById<EditText>(R.id.unidad), DELAY * 12)
        Animations().alpha(findViewById<ImageView>(R.id.close), DELAY * 14)


    }



}
