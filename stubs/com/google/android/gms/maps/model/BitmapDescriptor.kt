// Stand-in for the Google Maps SDK's BitmapDescriptor and BitmapDescriptorFactory (the real SDK's
// map needs the Google Play services app, which Robolectric lacks; see maps/GoogleMap.kt). A
// descriptor keeps the bitmap or the drawable resource id it was made from.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

class BitmapDescriptor internal constructor(val bitmap: Bitmap?, val resourceId: Int?)

object BitmapDescriptorFactory {
    fun fromBitmap(image: Bitmap): BitmapDescriptor = BitmapDescriptor(image, null)
    fun fromResource(resourceId: Int): BitmapDescriptor = BitmapDescriptor(null, resourceId)
}
