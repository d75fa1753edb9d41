// Stand-in for the Google Maps SDK's OnMapReadyCallback: the real map is drawn by the Google Play
// services app, which Robolectric lacks. See GoogleMap.kt.
package com.google.android.gms.maps

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}
