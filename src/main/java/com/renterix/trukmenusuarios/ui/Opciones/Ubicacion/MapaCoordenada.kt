/*
 * Lets the user pick a point on a map and hands its coordinates to the user-editing screen. Once
 * the map is ready, the activity places one draggable marker at a start position. That position
 * comes from a "posicion" extra, or else from the GPS, network or fused last known location. The
 * shared field posicion holds the chosen point: map setup, the current-location button and the end
 * of a marker drag all write it, and the save card reads it. A Play services client is built only
 * when services are available, connects in onStart and disconnects in onStop, and once connected
 * it requests periodic updates that feed mLastLocation.
 */
package com.renterix.trukmenusuarios.ui.Opciones.Ubicacion

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.renterix.trukmenusuarios.R
import com.renterix.trukmenusuarios.ui.Opciones.Usuario.EdicionUsuario
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.floatingactionbutton.FloatingActionButton

class MapaCoordenada : AppCompatActivity(), OnMapReadyCallback,
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    LocationListener,GoogleMap.OnMarkerDragListener {

    /**
     * Assigned only in onMapReady; onRequestPermissionsResult checks isInitialized before reusing
     * it.
     */
    lateinit var mMap: GoogleMap
    var locationManager: LocationManager? = null
    private val TAG = "Permission Android"
    private val RECORD_REQUEST_CODE = 101
    var isLocationP = false
    var posicion : LatLng? = null
    /**
     * Last marker added to the map; the drag callbacks rewrite its snippet with the current
     * coordinates.
     */
    var marcador : Marker? = null

    //Google play services
    private var mGoogleApiClient: GoogleApiClient? = null
    private var mLastLocation: Location? = null
    private var mLocationRequest: LocationRequest? = null
    /**
     * Fed into mLocationRequest by createLocationRequest, together with the two fields below:
     * updates normally every 10 s, at most every 5 s, and only after a move of 10 m.
     */
    private var UPDATE_INTERVAL: Long = 10000  //10seg
    private var FATEST_INTERVAL: Long = 5000   //5seg
    private var DISPLACEMENT: Float = 10f    //10mtrs

    /**
     * Request code passed to the Play services error dialog shown by checkPlayServices.
     */
    private var PLAY_SERVICES_RESOLUTION_REQUEST = 1000
    /**
     * Passed through unchanged to EdicionUsuario as the "sesion" extra.
     */
    var sesionSo: String  = ""
    /**
     * Start position as "lat,lng" text from the "posicion" extra; onMapReady treats the empty
     * string as no position given.
     */
    var location: String  = ""

    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * onConnected starts location updates only while this is true.
     */
    private var mRequestLocationUpdates = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar!!.hide()
        setContentView(R.layout.activity_map)

        val i = intent
        // Extras are read only when the intent carries any; otherwise both strings stay empty.
        if (i.extras != null) {
            sesionSo  = intent.getStringExtra("sesion")!!
            location  = intent.getStringExtra("posicion")!!

        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.mapPosicion) as SupportMapFragment
        // onMapReady runs later, so the start marker and posicion are not set when onCreate
        // returns.
        mapFragment.getMapAsync(this)

        // When Play services are missing, client and request stay null. onStart and onStop then
        // skip through safe calls, and onMapReady skips its whole setup.
        if (checkPlayServices()) {
            buildGoogleApiClient()
            createLocationRequest()
        }

        //------------------------------------------ Eventos ------------------------------------//

        findViewById<CardView>(R.id.cardGuardar).setOnClickListener{

            //  ----------------------------------- Para editar Usuario ------------------------//

            // posicion is set by onMapReady, the current location button or the end of a marker
            // drag; until then there is nothing to save.
            if (posicion == null) return@setOnClickListener
            // Coordinates travel as strings under separate keys; for example posicion (19.43,
            // -99.13) gives "posiciona" = "19.43" and "posicionb" = "-99.13". finish() then takes
            // the map screen off the back stack.
            val intent = Intent(this, EdicionUsuario::class.java)
            System.out.println("datosPosicion "+posicion!!.latitude.toString() +" "+posicion)
            intent.putExtra("sesion",sesionSo)
           intent.putExtra("posiciona", posicion!!.latitude.toString())
            intent.putExtra("posicionb", posicion!!.longitude.toString())
            startActivity(intent)
            finish()
        }

        //COORDENADAS actuales
        findViewById<FloatingActionButton>(R.id.ubicacionActual).setOnClickListener {
            var ubicacion : Location? = null
            // The fused client's last location Task delivers its result to this listener on the
            // main thread, so the map can be changed directly.
            fusedLocationClient.lastLocation.addOnSuccessListener(object : OnSuccessListener<Location> {

                 override  fun onSuccess(resultado : Location?){
                     System.out.println("fusedlocation "+resultado)
                     // The device may know no location yet: then the map stays as it is.
                     if (resultado == null) return
                     ubicacion = resultado
                     Log.d("Ultima Ubicación ", "encontrada")
                     val lat = ubicacion!!.latitude
                     val lng = ubicacion!!.longitude

                     var lastLocation = LatLng(lat, lng)
                     posicion = lastLocation

                     // Clearing first keeps a single marker on the map, which marcador then refers
                     // to; the minimum zoom here is 8, against 5 in onMapReady.
                     mMap.clear()
                     marcador = mMap.addMarker(MarkerOptions().position(lastLocation).title("Posición")
                         .snippet(lastLocation.toString()).draggable(true))

                     mMap.moveCamera(CameraUpdateFactory.newLatLng(lastLocation))
                     mMap.setMinZoomPreference(8f)
                     mMap.setMaxZoomPreference(20f)
                     // this@MapaCoordenada is needed because inside the anonymous listener object,
                     // this is the listener itself.
                     mMap.setOnMarkerDragListener(this@MapaCoordenada)

                    }
                })
        }
    }

    /**
     * setupPermissions may only raise request dialogs. On a first run the checks below fail, and
     * onRequestPermissionsResult calls this method again once both permissions are granted.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        setupPermissions()
        if (ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED && ActivityCompat
                .checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION)
            == PackageManager.PERMISSION_GRANTED){

            System.out.println("apicliente "+mGoogleApiClient)

            // The client exists only when checkPlayServices() succeeded in onCreate. It connects
            // in onStart, and its last location can only be read once it is connected.
            if (mGoogleApiClient != null) {
                if (mGoogleApiClient!!.isConnected) {
                    mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient)
                }

                // Each provider's last known location may be null; both are read and used as
                // fallbacks below.
                locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager?
                val locationGPS = locationManager!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                val locationNet = locationManager!!.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)

                // Obtiene la última ubicación conocida
                Log.d("Ultima Ubicación ", "encontrada")
                var lat : Double
                var lng : Double
                var lastLocation : LatLng

                //Si llega una ubicacion en especifica
                if ((location != "") && (location != null)){
                    System.out.println("locationRecibe "+location)

                    // For "19.43,-99.13", the split gives ["19.43", "-99.13"], so lat = 19.43 and
                    // lng = -99.13.
                    var cordenadas : List<String> = location.split(",")
                    lat = cordenadas[0].toDouble()
                    lng = cordenadas[1].toDouble()
                }else {
                    if (locationGPS != null) {
                        lat = locationGPS.latitude
                        lng = locationGPS.longitude
                    } else if (locationNet != null) {
                        lat = locationNet.latitude
                        lng = locationNet.longitude
                    } else if (mLastLocation != null) {
                        lat = mLastLocation!!.latitude
                        lng = mLastLocation!!.longitude
                    } else {
                        // No location is known: no marker until the current location button finds one.
                        return
                    }
                }
                lastLocation = LatLng(lat, lng)
                posicion = lastLocation

                // No clear() here; a rerun from onRequestPermissionsResult happens only while
                // posicion is null, which means this line has not run yet.
                marcador = mMap.addMarker(MarkerOptions().position(lastLocation).title("Posición")
                    .snippet(lastLocation.toString()).draggable(true))
                mMap.moveCamera(CameraUpdateFactory.newLatLng(lastLocation))
                mMap.setMinZoomPreference(5f)
                mMap.setMaxZoomPreference(20f)
                // Registers the activity so dragging the marker updates posicion in
                // onMarkerDragEnd.
                mMap.setOnMarkerDragListener(this)
            }
        }
    }

    /**
     * Coarse and fine are requested in separate calls with the same code 101.
     * onRequestPermissionsResult ignores the code and re-checks both permissions.
     */
    private fun setupPermissions() {

        val permission = ContextCompat.checkSelfPermission(this,
            Manifest.permission.ACCESS_COARSE_LOCATION)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Permission to record denied")
            makeRequest()
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            Log.i(TAG, "Permission to record denied")
            makeRequest2()
            isLocationP= true

        }
    }

    private fun makeRequest() {
        ActivityCompat.requestPermissions(this,
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),RECORD_REQUEST_CODE)
    }
    private fun makeRequest2() {
        ActivityCompat.requestPermissions(this,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),RECORD_REQUEST_CODE)
    }

    //**********  Google play services *********************//

    protected fun buildGoogleApiClient() {
        // The client reports to this activity through onConnected, onConnectionSuspended and
        // onConnectionFailed, and only starts connecting in onStart.
        mGoogleApiClient = GoogleApiClient.Builder(this)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(LocationServices.API).build()
        Log.d("GoogleApiClient ", " se ha creado")

    }

    /**
     * Built once in onCreate and used by every startLocationUpdates call.
     */
    protected fun createLocationRequest() {
        mLocationRequest = LocationRequest()
        mLocationRequest!!.interval = UPDATE_INTERVAL
        mLocationRequest!!.fastestInterval = FATEST_INTERVAL
        mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        mLocationRequest!!.smallestDisplacement = DISPLACEMENT

        Log.d("Solicitud de ubicacion", " es creado")
    }

    /**
     * Returns true only for SUCCESS. A user-resolvable error shows Google's dialog, and any other
     * error finishes the activity; both cases return false, so no client is built.
     */
    private fun checkPlayServices(): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(this)
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(
                    this, result,
                    PLAY_SERVICES_RESOLUTION_REQUEST
                ).show()
            } else {
                Log.i(TAG, "Este dispositivo no es compatible.")
                finish()
            }
            return false
        }
        return true
    }

        protected fun startLocationUpdates() {

        // On API 23 and above this returns without requesting only when neither permission is
        // granted, so one granted permission is enough here, unlike onMapReady, which needs both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        // Updates arrive in onLocationChanged with the intervals and displacement set in
        // createLocationRequest.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this)
        Log.d("La ubicacion ", "esta actualizada")
    }

    override fun onLocationChanged(location: Location?) {
        // The updates started on connect keep the last location for onMapReady.
        mLastLocation = location
    }

    override fun onStart() {
        super.onStart()
        // A successful connect leads to onConnected, which starts the location updates.
        mGoogleApiClient?.connect()
    }

    override fun onStop() {
        // Disconnects before super.onStop(), pairing with the connect in onStart.
        mGoogleApiClient?.disconnect()
        super.onStop()
    }

    // Once both location permissions are granted, the map gets its start position as it does when
    // they were granted before.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Requiring posicion == null keeps a second start marker from being added once a point is
        // chosen, and isInitialized avoids using mMap before the map is ready.
        if (::mMap.isInitialized && posicion == null
            && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            onMapReady(mMap)
        }
    }
    override fun onConnected(bundle: Bundle?) {
        if (mRequestLocationUpdates) {
            startLocationUpdates();
        }

    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        TODO("not implemented")
    }

    override fun onConnectionSuspended(i: Int) {
        // Reconnects right away after a suspension so updates can resume through onConnected.
        mGoogleApiClient!!.connect()
    }

    /**
     * Only the drag end writes posicion, so saving picks up the final position of a drag, while
     * onMarkerDrag only refreshes the snippet.
     */
    override fun onMarkerDragEnd(marker: Marker?) {
        Log.d(TAG, "Marker " + marker!!.id + " DragEnd "+marker.position)
        marcador!!.snippet= marker.position.toString()
        mMap.moveCamera(CameraUpdateFactory.newLatLng(marker.position))

        //Asigna el nuevo valor para actualización
        posicion = marker.position
    }

    override fun onMarkerDragStart(marker: Marker?) {
        Log.d(TAG, "Marker " + marcador!!.id + " DragStart")
    }

    override fun onMarkerDrag(marker: Marker?) {
        Log.d(TAG, "Marker " + marker!!.id + " Drag@"+marker.position)
       // Refreshes the snippet on every move so the info window shows the live coordinates.
       marcador!!.snippet = marker.position.toString()
    }
}
