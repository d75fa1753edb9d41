// Stand-in for Play services' GoogleApiAvailability (used by MapaCoordenada only): the real one
// asks the Google Play services app, which Robolectric lacks. Here the location services are the
// device's own (see location/LocationServices.kt), so they are always there.
package com.google.android.gms.common

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context

class GoogleApiAvailability private constructor() {

    companion object {
        private val instancia = GoogleApiAvailability()

        fun getInstance() = instancia
    }

    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS

    // Only SUCCESS is ever answered, which is no error to resolve.
    fun isUserResolvableError(errorCode: Int): Boolean = false

    fun getErrorDialog(activity: Activity, errorCode: Int, requestCode: Int): Dialog =
        AlertDialog.Builder(activity).setMessage("Google Play services error $errorCode").create()
}
