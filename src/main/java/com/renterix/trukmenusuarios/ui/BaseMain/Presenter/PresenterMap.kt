/*
 * Draws bus routes and stops on a Google Map: stop lists are turned into Directions API waypoint
 * strings, routes are fetched on a background thread, and each reply's encoded polyline is decoded
 * into points. The points then go to the view or straight onto the map. The generarWaypoints
 * methods put a numbered marker on every stop and build strings in which "@" separates request
 * segments; generateRuta and generateRutaMayor split those strings and send one request per
 * segment. Every drawing method shares the mMap field, and those that use mMap!! need the map set
 * before they are called. The presenter also checks whether a route runs on the current day and at
 * the current time, and animates pulsing circle overlays.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.Presenter

import android.animation.IntEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Handler
import android.util.Log
import android.view.animation.LinearInterpolator

import com.renterix.trukmenusuarios.HomeActivity
import com.renterix.trukmenusuarios.R
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales
import com.renterix.trukmenusuarios.ui.Alertas.Pasajero.AlertaPasajero
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazMap
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_paradas
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date

import org.jetbrains.anko.custom.async
import org.jetbrains.anko.uiThread
import org.json.JSONObject

/**
 * vista receives finished polylines through successRuta; tipo_usuario decides in setMarker whether
 * tapping a marker opens a passenger alert.
 */
class PresenterMap(var vista:InterfazMap.Vista, var mMap: GoogleMap?, var context: Context, var tipo_usuario: String, var home: HomeActivity) : InterfazMap.Presenter {
    override fun getTiempoParada(POINT_A: LatLng, POINT_B: LatLng, clave: String,waypoints: String){
        TODO("not implemented")
    }

    /**
     * Holds the alert opened by the latest marker tap in setMarker; each tap replaces it.
     */
    var alertaPasajero: AlertaPasajero? = null
    /**
     * Once the rutaMayor split has been handled, makes one Directions request from A to B through
     * the waypoints. The network read runs in async, and parsing runs in uiThread. The polyline
     * goes to vista with clave, A is marked at once, and B is marked and the camera framed one
     * second later.
     */
    override fun generateRuta(POINT_A: LatLng, POINT_B: LatLng, clave: String, waypoints: String, rutaMayor: Boolean) {
        // A long route's "@"-separated segments are requested one by one.
        if (rutaMayor) {
            waypoints.split("@").filter { it.isNotEmpty() }.forEach { generateRuta(POINT_A, POINT_B, clave, it, false) }
            return
        }

        val options: PolylineOptions
        val latLngBuilder = LatLngBounds.Builder()
        println("Genera Ruta")
        println("pointA "+POINT_A+" b "+POINT_B+" waypo "+waypoints)

        options = PolylineOptions()
        options.color(Color.parseColor("#20a9e3"))
        options.width(7f)

        // rutaMayor is always false here, because the true case returned above, so getURL yields a
        // single URL with no "@@" separators.
        val urlO = getURL(POINT_A, POINT_B,waypoints,rutaMayor)
        // the API key is masked so it never reaches the log
        println("urlO "+urlO.replace(Regex("key=[^&@]*"), "key=***"))
        // Stays empty unless the server answers 200; JSONObject("") then throws in uiThread, the
        // catch prints it, and nothing is drawn or marked.
        var respuesta=""
        async{
            val url = URL(urlO)
            val connection = url.openConnection() as HttpURLConnection

            connection.doInput = true

            connection.connect()

            if (connection.responseCode == 200) {
                //Success
                val inputStream = connection.inputStream
                val bufferedReader = BufferedReader(InputStreamReader(inputStream))

                val stringBuilder = StringBuilder()

                // forEachLine drops the line breaks, which the JSON parser does not need.
                bufferedReader.forEachLine { stringBuilder.append(it) }

                respuesta = stringBuilder.toString()
            }

            uiThread {
                try {

                    val `object` = JSONObject(respuesta)
                    val array = `object`.getJSONArray("routes")
                    // Only the first route is used; an empty "routes" array makes getJSONObject(0)
                    // throw, which the catch below handles.
                    val routes = array.getJSONObject(0)
                    val overviewPolylines = routes.getJSONObject("overview_polyline")
                    val encodedString = overviewPolylines.getString("points")
                    val newPoints = decodePoly(encodedString)

                    // Every decoded point goes both into the polyline and into the bounds builder,
                    // so the camera move later frames the whole route.
                    newPoints
                            .indices
                            .asSequence()
                            .map { newPoints[it] }
                            .forEach {
                                options.add(it)
                                latLngBuilder.include(it)
                            }

                    // The polyline is not added to mMap here; the view gets the options with clave
                    // and decides how to show them.
                    vista.successRuta(options, clave)
                    addMarker(POINT_A,"",true,clave)

                    // The Handler is created inside uiThread, so the delayed runnable also runs on
                    // the main thread.
                    val handler = Handler()
                    // Point B and the camera move come 1 s after the polyline. The bounds are
                    // framed in a box the size of the screen, with width/6 padding.
                    // The builder only has points if decoding yielded at least one.
                    handler.postDelayed(object : Runnable {
                        override fun run() {
                            addMarker(POINT_B,"",false,clave)
                            val size = context.resources.displayMetrics.widthPixels
                            mMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBuilder.build(), size, context.resources.displayMetrics.heightPixels, size / 6))
                            handler.removeCallbacks(this)
                        }
                    }, 1000)


                }catch (e:Exception){
                    println(""+e)
                }
            }

        }


    }
    /**
     * Same request and decoding as generateRuta, but the polyline is added straight to mMap, with
     * no markers and no camera move; with rutaMayor each "@" segment becomes its own polyline.
     */
    override fun generateRutaMayor(POINT_A: LatLng, POINT_B: LatLng, clave: String, waypoints: String, rutaMayor: Boolean) {
        if (rutaMayor) {
            waypoints.split("@").filter { it.isNotEmpty() }.forEach { generateRutaMayor(POINT_A, POINT_B, clave, it, false) }
            return
        }
        val options: PolylineOptions
        val latLngBuilder = LatLngBounds.Builder()
        println("Genera Ruta MAyor ")


        options = PolylineOptions()
        options.color(Color.parseColor("#20a9e3"))
        options.width(7f)
        val urlO = getURL(POINT_A, POINT_B,waypoints,rutaMayor)
        // the API key is masked so it never reaches the log
        println("urlO "+urlO.replace(Regex("key=[^&@]*"), "key=***"))
        var respuesta=""
        async{
            val url = URL(urlO)
            val connection = url.openConnection() as HttpURLConnection

            connection.doInput = true

            connection.connect()

            if (connection.responseCode == 200) {
                //Success
                val inputStream = connection.inputStream
                val bufferedReader = BufferedReader(InputStreamReader(inputStream))

                val stringBuilder = StringBuilder()

                bufferedReader.forEachLine { stringBuilder.append(it) }

                respuesta = stringBuilder.toString()
            }

            uiThread {
                try {

                    val `object` = JSONObject(respuesta)
                    val array = `object`.getJSONArray("routes")
                    val routes = array.getJSONObject(0)
                    val overviewPolylines = routes.getJSONObject("overview_polyline")
                    val encodedString = overviewPolylines.getString("points")
                    val newPoints = decodePoly(encodedString)

                    newPoints
                            .indices
                            .asSequence()
                            .map { newPoints.get(it) }
                            .forEach {
                                options.add(it)
                                latLngBuilder.include(it)
                            }

                    mMap?.addPolyline(options)


                }catch (e:Exception){
                    println(""+e)
                }
            }

        }

    }

    /**
     * mMap!! throws NullPointerException if the map is not set yet; setMapStyle returns false when
     * the raw JSON cannot be parsed, and a missing resource lands in the catch.
     */
    override fun addStyleMap() {

        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            val success = mMap!!.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            context, R.raw.mapstylewhite))

            if (!success) {
                Log.e("MapsActivityRaw", "Style parsing failed.")
            }
        } catch (e: Resources.NotFoundException) {
            Log.e("MapsActivityRaw", "Can't find style.", e)
        }

    }

    /**
     * Returns a fixed list of 100 points in the order written, with consecutive repeated points
     * kept as they are.
     */
    override fun createRoute(): ArrayList<LatLng> {
        val wyps=ArrayList<LatLng>()


        wyps.add(LatLng(20.61526, -103.42756))
        wyps.add(LatLng(20.61538, -103.42761))
        wyps.add(LatLng(20.61550, -103.42762))
        wyps.add(LatLng(20.61559, -103.42760))
        wyps.add(LatLng(20.61559, -103.42760))
        wyps.add(LatLng(20.61565, -103.42759))
        wyps.add(LatLng(20.61575, -103.42752))
        wyps.add(LatLng(20.61581, -103.42747))
        wyps.add(LatLng(20.61581, -103.42748))
        wyps.add(LatLng(20.61585, -103.42743))
        wyps.add(LatLng(20.61592, -103.42725))
        wyps.add(LatLng(20.61591, -103.42725))
        wyps.add(LatLng(20.61593, -103.42719))
        wyps.add(LatLng(20.61593, -103.42703))
        wyps.add(LatLng(20.61589, -103.42693))
        wyps.add(LatLng(20.61589, -103.42694))
        wyps.add(LatLng(20.61588, -103.42691))
        wyps.add(LatLng(20.61580, -103.42680))
        wyps.add(LatLng(20.61572, -103.42674))
        wyps.add(LatLng(20.61572, -103.42674))
        wyps.add(LatLng(20.61562, -103.42670))
        wyps.add(LatLng(20.61547, -103.42669))
        wyps.add(LatLng(20.61546, -103.42669))
        wyps.add(LatLng(20.61511, -103.42680))
        wyps.add(LatLng(20.61511, -103.42680))
        wyps.add(LatLng(20.61496, -103.42685))
        wyps.add(LatLng(20.61495, -103.42685))
        wyps.add(LatLng(20.61550, -103.42668))
        wyps.add(LatLng(20.61572, -103.42673))
        wyps.add(LatLng(20.61588, -103.42691))
        wyps.add(LatLng(20.61593, -103.42704))
        wyps.add(LatLng(20.61593, -103.42719))
        wyps.add(LatLng(20.61589, -103.42733))
        wyps.add(LatLng(20.61585, -103.42743))
        wyps.add(LatLng(20.61575, -103.42752))
        wyps.add(LatLng(20.61565, -103.42759))
        wyps.add(LatLng(20.61551, -103.42762))
        wyps.add(LatLng(20.61538, -103.42761))
        wyps.add(LatLng(20.61526, -103.42756))
        wyps.add(LatLng(20.61511, -103.42743))
        wyps.add(LatLng(20.61493, -103.42723))
        wyps.add(LatLng(20.61479, -103.42698))
        wyps.add(LatLng(20.61479, -103.42699))
        wyps.add(LatLng(20.61492, -103.42723))
        wyps.add(LatLng(20.61510, -103.42743))
        wyps.add(LatLng(20.61526, -103.42756))
        wyps.add(LatLng(20.61538, -103.42761))
        wyps.add(LatLng(20.61550, -103.42762))
        wyps.add(LatLng(20.61564, -103.42759))
        wyps.add(LatLng(20.61574, -103.42752))
        wyps.add(LatLng(20.61584, -103.42743))
        wyps.add(LatLng(20.61592, -103.42719))
        wyps.add(LatLng(20.61592, -103.42704))
        wyps.add(LatLng(20.61587, -103.42691))
        wyps.add(LatLng(20.61571, -103.42673))
        wyps.add(LatLng(20.61549, -103.42668))
        wyps.add(LatLng(20.61534, -103.42672))
        wyps.add(LatLng(20.61493, -103.42686))
        wyps.add(LatLng(20.61454, -103.42713))
        wyps.add(LatLng(20.61455, -103.42714))
        wyps.add(LatLng(20.61435, -103.42733))
        wyps.add(LatLng(20.61434, -103.42733))
        wyps.add(LatLng(20.61413, -103.42759))
        wyps.add(LatLng(20.61410, -103.42770))
        wyps.add(LatLng(20.61409, -103.42783))
        wyps.add(LatLng(20.61409, -103.42784))
        wyps.add(LatLng(20.61410, -103.42793))
        wyps.add(LatLng(20.61417, -103.42806))
        wyps.add(LatLng(20.61417, -103.42806))
        wyps.add(LatLng(20.61423, -103.42814))
        wyps.add(LatLng(20.61432, -103.42820))
        wyps.add(LatLng(20.61442, -103.42823))
        wyps.add(LatLng(20.61442, -103.42824))
        wyps.add(LatLng(20.61450, -103.42825))
        wyps.add(LatLng(20.61468, -103.42823))
        wyps.add(LatLng(20.61475, -103.42819))
        wyps.add(LatLng(20.61475, -103.42820))
        wyps.add(LatLng(20.61483, -103.42813))
        wyps.add(LatLng(20.61489, -103.42804))
        wyps.add(LatLng(20.61494, -103.42794))
        wyps.add(LatLng(20.61494, -103.42795))
        wyps.add(LatLng(20.61497, -103.42779))
        wyps.add(LatLng(20.61496, -103.42769))
        wyps.add(LatLng(20.61496, -103.42770))
        wyps.add(LatLng(20.61489, -103.42750))
        wyps.add(LatLng(20.61489, -103.42750))
        wyps.add(LatLng(20.61481, -103.42728))
        wyps.add(LatLng(20.61481, -103.42728))
        wyps.add(LatLng(20.61460, -103.42693))
        wyps.add(LatLng(20.61461, -103.42693))
        wyps.add(LatLng(20.61443, -103.42662))
        wyps.add(LatLng(20.61443, -103.42662))
        wyps.add(LatLng(20.61430, -103.42641))
        wyps.add(LatLng(20.61430, -103.42641))
        wyps.add(LatLng(20.61385, -103.42566))
        wyps.add(LatLng(20.61385, -103.42566))
        wyps.add(LatLng(20.61367, -103.42535))
        wyps.add(LatLng(20.61367, -103.42535))
        wyps.add(LatLng(20.61342, -103.42496))
        wyps.add(LatLng(20.61343, -103.42496))



       return wyps
    }

    // Marks an end of the route that generateRuta draws: point A (inicio) or point B.
    fun addMarker(latLng: LatLng, titulo: String, inicio: Boolean, clave: String) {
        mMap?.addMarker(MarkerOptions().position(latLng).title(titulo).snippet(clave))
    }

    override fun setMarker(latLng: LatLng, titulo: String, msj: String, clave: String) {

        // The icon is the pin drawable with titulo drawn on it; generarWaypoints passes the
        // 1-based stop number. msj becomes the title and clave the snippet, the two values the
        // click alert later reads.
        mMap!!.addMarker(MarkerOptions().position(latLng).title(msj).snippet(clave).icon(BitmapDescriptorFactory.fromBitmap(writeTextOnDrawable(R.drawable.alfiler,titulo))))

        // GoogleMap holds a single marker click listener, so each call replaces the previous one,
        // and the listener applies to every marker on the map, bus and route-end markers included.
        if(tipo_usuario=="ope") {
            mMap!!.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener {
                override fun onMarkerClick(marker: Marker): Boolean {
                    println("CAMBIO " + marker.title)

                    alertaPasajero = AlertaPasajero(context, marker.title, marker.snippet)
                    alertaPasajero!!.show()


                    // Returning false keeps the map's default tap behaviour, centring on the
                    // marker and opening its info window, in addition to the alert.
                    return false
                }

            })

        }

    }

    override fun getPocisionRuta(lat: Double, lon: Double, list: ArrayList<LatLng>): Int {
       TODO("not implemented")
    }

    /**
     * Starts three pulses at 0, 4 and 8 seconds, each a 2000 m-wide overlay of drawable r animated
     * by OverLay; with a 12-second cycle they stay a third of a cycle apart. The mMap parameter
     * shadows the field.
     */
    override fun setCircle(latLng: LatLng, r:Int, mMap:GoogleMap) {
        Handler().postDelayed(object :Runnable{
            override fun run() {

                val groundOverlay = mMap.addGroundOverlay(GroundOverlayOptions()
                        .position(latLng, 2000f)
                        .transparency(0.5f)
                        .image(BitmapDescriptorFactory.fromResource(r)))
                OverLay(groundOverlay)

            }
        },0)
        Handler().postDelayed(object :Runnable{
            override fun run() {

                val groundOverlay = mMap.addGroundOverlay(GroundOverlayOptions()
                        .position(latLng, 2000f)
                        .transparency(0.5f)
                        .image(BitmapDescriptorFactory.fromResource(r)))
                OverLay(groundOverlay)
            }
        },4000)
        Handler().postDelayed(object :Runnable{
            override fun run() {

                val groundOverlay = mMap.addGroundOverlay(GroundOverlayOptions()
                        .position(latLng, 2000f)
                        .transparency(0.5f)
                        .image(BitmapDescriptorFactory.fromResource(r)))
                OverLay(groundOverlay)
            }
        },8000)

    }

    override fun setBusEnMapa(latLng: LatLng, titulo:String, msj:String, mMap:GoogleMap): Marker {
    TODO("not implemented")
    }

    /**
     * Draws the referencegps drawable with no text; the snippet "bus" tags the marker.
     */
    override fun setMarkerBusReferencia(latLng: LatLng, titulo: String, msj: String){


            mMap!!.addMarker(MarkerOptions().position(latLng).title(titulo).snippet("bus")
                    .icon(BitmapDescriptorFactory.fromBitmap(writeTextOnDrawable(R.drawable.referencegps, ""))))

    }

    /**
     * Marks every stop and joins the inner stops as "via:lat%2Clng" entries, using the URL-encoded
     * comma; entries after the first are prefixed with the encoded "|" (%7C). For stops s0..s4 the
     * result is via:s1%7Cvia:s2%7Cvia:s3.
     */
    override fun generarWaypoints(obj: Item_paradas): String {
        var i=0
        var j=0
        var waypointsCadena=""
        for (parada in obj.datos!!) {
            val objLatlng=LatLng(parada.latitud!!.toDouble(),parada.longitud!!.toDouble())
            setMarker(objLatlng,(i+1).toString(),parada.nombre_parada!!,parada.clave_parada!!)

            // first and last stops are origin and destination, not waypoints
            if (!(i==0||i==obj.datos!!.size-1)){
                val via=if(obj.datos!!.size==3||i==1)"via:${parada.latitud}%2C${parada.longitud}" else "%7Cvia:${parada.latitud}%2C${parada.longitud}"
                waypointsCadena+=via
            }
            // Only lists of more than 27 stops are split. j reaches 25 at stops 25, 51, 77, …,
            // where "@" is appended; resetting j to -1 makes the j++ below bring it back to 0.
            if (j>24&&obj.datos!!.size>27){
                waypointsCadena+="@"
                j=-1
            }
            j++
            i++


        }
        println("waypointsCadena "+waypointsCadena)
        return waypointsCadena
    }

    /**
     * Works like generarWaypoints, but each segment ends with "$" plus inicioRuta before the "@",
     * and k restarts the "%7C" prefix for every segment so each one starts with a bare "via:".
     */
    override fun generarWaypointsNew(obj: Item_paradas): String {
        var inicioRuta=""
        val total=obj.datos!!.size
        println("numero iteraciones Residuo "+total)
        // Segments close every 26 stops (k=25); the last, shorter one closes at its last stop. With
        // 60 stops mutliplo is 2 and this is 7: two segments close at k=25, then one at k=7. When
        // total%26 is 0 this is -1, and the last full segment closes at the last stop.
        val residuoLimite=((total%26)-1)
        // Counts the full 26-stop segments not yet closed; the first branch below decrements it,
        // and the remainder branch fires only once it reaches 0.
        var mutliplo=total/26
        var i=0
        var j=0
        // waypoints in the current segment
        var k=0
        var waypointsCadena=""
        for (parada in obj.datos!!) {
            println("OT  "+j)
            val objLatlng=LatLng(parada.latitud!!.toDouble(),parada.longitud!!.toDouble())
            setMarker(objLatlng,(i+1).toString(),parada.nombre_parada!!,parada.clave_parada!!)


            if (!(i==0||i==obj.datos!!.size-1)){
                // The "%7C" prefix is left off the first inner stop (i==1) and the first waypoint
                // of a new segment (k==0).
                val via=if(obj.datos!!.size==3||i==1)"via:${parada.latitud}%2C${parada.longitud}" else if(k!=0)  "%7Cvia:${parada.latitud}%2C${parada.longitud}" else "via:${parada.latitud}%2C${parada.longitud}"

                // inicioRuta begins as the first inner stop, formatted with a plain comma rather
                // than %2C.
                if (obj.datos!!.size==3||i==1){
                    inicioRuta="${parada.latitud},${parada.longitud}"
                }

                // j runs 0..26 and restarts, so inicioRuta moves to the stops at index 26, 53, 80,
                // … as long as that stop is not the last one.
                if (j==26){
                    inicioRuta="${parada.latitud},${parada.longitud}"
                    j=-1
                }
                waypointsCadena+=via
            }

            // close the segment: "$" followed by its start point, "@" as separator
            if (k>24&&obj.datos!!.size>27){
                println("inicioRuta ${inicioRuta}")
                waypointsCadena+="$"+inicioRuta+"@"
                mutliplo--
                k=-1
            }else if (k==residuoLimite&&mutliplo==0){
                println("inicioRuta Residuo ${inicioRuta}")
                waypointsCadena+="$"+inicioRuta+"@"
                k=-1
            }
            k++
            j++
            i++


        }
        println("waypointsCadena "+waypointsCadena)
        return waypointsCadena
    }
    /**
     * Adds no markers and collects only plain "lat,lng" points, each followed by "@": the stops at
     * index 26, 53, … (whenever j hits 26) and the last stop. i starts at 1, so i==total on the
     * last stop. With 30 stops the result is stop 26, then stop 29.
     */
    override fun generarWaypointsFin(obj: Item_paradas): String {
        var inicioRuta=""
        val total=obj.datos!!.size
        val residuoLimite=total%24
        var mutliplo=total/24
        var i=1
        var j=0
        var waypointsCadena=""
        for (parada in obj.datos!!) {

            if (j==26){
                inicioRuta="${parada.latitud},${parada.longitud}"
                waypointsCadena+=inicioRuta+"@"
                j=-1
            }
            if (i==total){
                waypointsCadena+="${parada.latitud},${parada.longitud}"+"@"
            }

            j++
            i++


        }
        println("waypointsFinales"+waypointsCadena)
        return waypointsCadena
    }


    /**
     * Only hours and minutes are compared, in local time. Both ends are inclusive: with
     * 08:30–17:15, 17:15 passes and 17:16 fails. A window crossing midnight, such as 22:00–02:00,
     * passes from 22:00 to 02:00. Times not in HH:mm:ss make parse throw ParseException.
     */
    override fun verificarHoradeRuta(objhorainicio: String, objhorafin: String, dias: String): Boolean {
        var trueDate=true
        // On a day outside dias the result is false and the times are never parsed.
        if(verificarDias(dias)){
            val sdf = SimpleDateFormat("HH:mm:ss")
            val dInicio: Date = sdf.parse(objhorainicio)
            val dFin: Date = sdf.parse(objhorafin)

            // When the current hour lies strictly between the start and end hours, the check
            // passes (trueDate3). When it equals the start hour, the minute must be at least the
            // start minute, and also at most the end minute if it is the end hour too. When it
            // equals only the end hour, the minute must be at most the end minute. With
            // 09:00–11:40, 11:45 fails on the end-minute check.
            if (dInicio.getHours() <= Date().getHours()) {
                if (dFin.getHours() >= Date().getHours()) {
                    if (dInicio.getHours() == Date().getHours()) {
                        if (dInicio.getMinutes() <= Date().getMinutes() && (dFin.getHours() != Date().getHours() || dFin.getMinutes() >= Date().getMinutes())) {
                            println("trueDate")
                        } else {
                            trueDate = false
                            println("falseDate")
                        }
                    } else {
                        if (dFin.getHours() == Date().getHours()) {
                            if (dFin.getMinutes() >= Date().getMinutes()) {
                                println("trueDate2")
                            } else {
                                trueDate = false
                                println("falseDate2")
                            }
                        } else {
                            println("trueDate3")
                        }
                    }
                } else {
                    trueDate = false
                    println("falseDate3")
                }
            } else {
                trueDate = false
                println("falseDate3")
            }
            // A window that crosses midnight runs from its start until its end the next day.
            if (dInicio.after(dFin)) {
                trueDate = FuncionesGlobales.instance.enVentanaNocturna(dInicio, dFin)
            }
        }else{
            trueDate=false
            println("falseDate4")
        }


        return trueDate
    }
    /**
     * Builds the same URLs as getURL except for the key value in the single-URL case. With
     * rutaMayor each "@" piece of waypoints gets its own URL ending in "@@", and the URLs are
     * concatenated. The host comes from the trukmen.servidor system property and defaults to
     * maps.googleapis.com.
     */
    override fun getURL2(from: LatLng, to: LatLng, waypoints: String,rutaMayor:Boolean): String {
        println("rutaMAyor "+rutaMayor)
        if (rutaMayor) {
            val wyponts = waypoints.split("@")
            println("tamañoCadena "+wyponts.size)
            val origin = "origin=" + from.latitude + "," + from.longitude
            val dest = "destination=" + to.latitude + "," + to.longitude
            var wayponts = ""
            for (way in wyponts) {
                val sensor = "sensor=false"
                val params = "$origin&$dest&waypoints=$way&$sensor&key=YOUR_API_KEY_2&language=es"
                wayponts += System.getProperty("trukmen.servidor", "https://maps.googleapis.com") + "/maps/api/directions/json?$params@@"
            }
            return wayponts

        } else {
            val wayponts = "waypoints=$waypoints"
            val origin = "origin=" + from.latitude + "," + from.longitude
            val dest = "destination=" + to.latitude + "," + to.longitude
            val sensor = "sensor=false"


            val params = "$origin&$dest" + (if (wayponts.isEmpty()) "" else "&$wayponts") + "&$sensor&key=YOUR_API_KEY_1&language=es"

            return System.getProperty("trukmen.servidor", "https://maps.googleapis.com") + "/maps/api/directions/json?$params"
        }

    }

     /**
      * dias is either one day code or a range "A-B". Today comes from Date.getDay with Sunday (0)
      * mapped to 7, and must equal the single day or lie within the range, both ends included.
      * "MAR-JUE" passes on Wednesday (3) and fails on Saturday (6).
      */
     fun verificarDias(dias: String):Boolean {
        var trueDate=true
        var daysArray=ArrayList<String>()
         try {
             // If the list that split returns is not an ArrayList, the cast throws and the catch
             // uses the whole string as one day code.
             daysArray = dias.split("-") as ArrayList<String>
             print(daysArray)
         }catch(e:Exception){
             daysArray.add(dias)
         }
        val day=if(Date().getDay()==0) 7 else Date().getDay()
        // A range is compared as two numbers, so it passes only when its first day's number is not
        // above today's and its second's is not below; any parts after the second are ignored.
        if(daysArray.size==1){
            if (day != getDias(daysArray[0])) {
                trueDate=false
            }
        }else{
            if (day < getDias(daysArray[0])) {
                trueDate=false
            }
            if(day>getDias(daysArray[1])){
                trueDate=false
            }
        }
        return trueDate

    }

    /**
     * "LUN" to "SAB" map to 1..6; every other string, unknown or lowercase codes included, maps to
     * 7, which verificarDias uses for Sunday.
     */
    fun getDias(dia:String): Int {
        if(dia=="LUN"){
            return 1
        }else{
            if(dia=="MAR"){
                return 2
            }else
            {
                if(dia=="MIE"){
                    return 3
                }else
                {
                    if(dia=="JUE"){
                        return 4
                    }else
                    {
                        if(dia=="VIE"){
                            return 5
                        }else{
                            if(dia=="SAB"){
                                return 6
                            }else{
                                return 7
                            }
                        }
                    }
                }
            }

        }
    }
    /**
     * Grows the overlay from 0 to 2000 m over 12 seconds at a linear rate, repeating up to 99999
     * times, and sets its transparency to the animated fraction. At 6 seconds it is 1000 m wide
     * and 0.5 transparent. The first frame overrides the 0.5 transparency set in setCircle, and
     * the animator is not stored, so nothing here can cancel it.
     */
    fun OverLay(groundOverlay:GroundOverlay) {

        val vanimator = ValueAnimator.ofInt(0, 2000)
        vanimator.setRepeatCount(99999)
        vanimator.setDuration(12000)
        vanimator.setEvaluator(IntEvaluator())
        vanimator.setInterpolator(LinearInterpolator())
        vanimator.addUpdateListener { valueAnimator ->
            // grow the overlay and fade it out as it expands
            val animatedValue = valueAnimator.animatedValue as Int
            groundOverlay.setDimensions(animatedValue.toFloat())
            groundOverlay.transparency = valueAnimator.animatedFraction
        }
        vanimator.start()
    }
    /**
     * Decodes the drawable and copies it as a mutable ARGB_8888 bitmap, since Canvas needs a
     * mutable bitmap to draw on. The text is 11 dp, bold and black, and shrinks to 7 dp when it
     * would fill the width minus 4 px.
     */
    private fun writeTextOnDrawable(drawableId: Int, text:String):Bitmap{

        val bm = BitmapFactory.decodeResource(context.resources, drawableId)
                .copy(Bitmap.Config.ARGB_8888, true)

        val tf = Typeface.create("Helvetica", Typeface.BOLD)

        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = Color.BLACK
        paint.typeface = tf
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = convertToPixels(context, 11).toFloat()
        val bounds = Rect()

        paint.getTextBounds(text, 0, text.length, bounds)
        val canvas = Canvas(bm)

        if (bounds.width() >= canvas.width-4) {
            paint.textSize =  convertToPixels(context, 7).toFloat()
        }
        // Paint is centre-aligned, so x is the centre of the text: about width/1.7 - 6, or 52.8 px
        // on a 100 px bitmap. Subtracting half of descent+ascent centres the text vertically, and
        // the -10 moves it 10 px up.
        canvas.drawText(text, (canvas.width/1.7 -4).toFloat()-2, (canvas.height/2).toFloat()-((paint.descent()+paint.ascent())/2)-10, paint)

        return bm
    }
    /**
     * Multiplies dp by the screen density and adds 0.5 so the Int conversion rounds to nearest: 11
     * dp at density 2.625 gives 28.875 + 0.5, which becomes 29.
     */
    fun convertToPixels(context: Context, nDP:Int):Int {

        val conversionScale = context.getResources().getDisplayMetrics().density;

        return ((nDP * conversionScale) + 0.5f).toInt();

    }
    /**
     * Request URL for generateRuta and generateRutaMayor, which reach it only with rutaMayor
     * false. An empty waypoints argument still yields a "waypoints=" parameter with no value,
     * since wayponts always starts with that prefix.
     */
    private fun getURL(from: LatLng, to: LatLng, waypoints: String,rutaMayor:Boolean): String {
        println("rutaMAyor async"+rutaMayor)

        if (rutaMayor) {
            val wyponts = waypoints.split("@")
            println("tamañoCadena "+wyponts.size)
            val origin = "origin=" + from.latitude + "," + from.longitude
            val dest = "destination=" + to.latitude + "," + to.longitude
            var wayponts = ""
            for (way in wyponts) {
                val sensor = "sensor=false"
                val params = "$origin&$dest&waypoints=$way&$sensor&key=YOUR_API_KEY_2&language=es"
                wayponts += System.getProperty("trukmen.servidor", "https://maps.googleapis.com") + "/maps/api/directions/json?$params@@"
            }
            return wayponts

        } else {
            val wayponts = "waypoints=$waypoints"
            val origin = "origin=" + from.latitude + "," + from.longitude
            val dest = "destination=" + to.latitude + "," + to.longitude
            val sensor = "sensor=false"


            val params = "$origin&$dest" + (if (wayponts.isEmpty()) "" else "&$wayponts") + "&$sensor&key=YOUR_API_KEY_2&language=es"

            return System.getProperty("trukmen.servidor", "https://maps.googleapis.com") + "/maps/api/directions/json?$params"
        }
    }

    /**
     * Decodes the standard encoded-polyline format of the Directions API. Each character minus 63
     * gives 5 data bits, least significant chunk first, and bit 0x20 means another chunk follows.
     * Values are deltas from the previous point in units of 1e-5 degrees. "AA" decodes to one
     * point, (0.00001, 0.00001). A truncated string makes encoded[index++] throw, which the
     * callers' catch handles.
     */
    internal fun decodePoly(encoded: String): List<LatLng> {

        val poly = ArrayList<LatLng>()
        var index = 0
        val len = encoded.length
        var lat = 0
        var lng = 0

        while (index < len) {
            var b: Int
            var shift = 0
            var result = 0
            do {
                b = encoded[index++].toInt() - 63
                result = result or (b and 0x1f shl shift)
                shift += 5
            } while (b >= 0x20)
            // The low bit marks a negative value: a result of 3 gives (3 shr 1).inv() = -2, and a
            // result of 2 gives 1.
            val dlat = if (result and 1 != 0) (result shr 1).inv() else result shr 1
            lat += dlat

            shift = 0
            result = 0
            do {
                b = encoded[index++].toInt() - 63
                result = result or (b and 0x1f shl shift)
                shift += 5
            } while (b >= 0x20)
            val dlng = if (result and 1 != 0) (result shr 1).inv() else result shr 1
            lng += dlng

            val p = LatLng((lat.toDouble() / 1E5),
                    (lng.toDouble() / 1E5))
            poly.add(p)
        }

        return poly
    }

}
