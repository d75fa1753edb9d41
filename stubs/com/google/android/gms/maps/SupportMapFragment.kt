// Stand-in for the Google Maps SDK's SupportMapFragment: the real one asks the Google Play services
// app to draw the map, which Robolectric lacks, so onMapReady would never come. This one shows an
// empty View and hands its GoogleMap (which keeps what it is given, drawing nothing) to
// getMapAsync on the main thread.
package com.google.android.gms.maps

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

class SupportMapFragment : Fragment() {

    private val mapa = GoogleMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return View(inflater.context)
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(mapa) }
    }
}
