// Stand-in for Play services' LocationRequest (used by MapaCoordenada only): the real library
// talks to the Google Play services app, which Robolectric lacks. See LocationServices.kt.
package com.google.android.gms.location

class LocationRequest {

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100
    }

    // Defaults of the real request: hourly, at most every 10 minutes, balanced power (102).
    var interval = 3600000L
    var fastestInterval = 600000L
    var priority = 102
    var smallestDisplacement = 0f
}
