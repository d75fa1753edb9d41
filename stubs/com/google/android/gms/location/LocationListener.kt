// Stand-in for Play services' location LocationListener (used by MapaCoordenada only): the real
// library talks to the Google Play services app, which Robolectric lacks. See LocationServices.kt.
package com.google.android.gms.location

import android.location.Location

fun interface LocationListener {
    fun onLocationChanged(location: Location?)
}
