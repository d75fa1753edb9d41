// Stand-in for Play services' ConnectionResult (used by MapaCoordenada only): the real library
// talks to the Google Play services app, which Robolectric lacks. See GoogleApiAvailability.kt.
package com.google.android.gms.common

class ConnectionResult(val errorCode: Int) {
    companion object {
        const val SUCCESS = 0
    }
}
