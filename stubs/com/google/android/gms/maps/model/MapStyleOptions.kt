// Stand-in for the Google Maps SDK's MapStyleOptions (the real SDK's map needs the Google Play
// services app, which Robolectric lacks; see maps/GoogleMap.kt): the style JSON, read from a raw
// resource.
package com.google.android.gms.maps.model

import android.content.Context

class MapStyleOptions(val json: String) {
    companion object {
        fun loadRawResourceStyle(context: Context, resourceId: Int): MapStyleOptions =
            MapStyleOptions(context.resources.openRawResource(resourceId).bufferedReader().use { it.readText() })
    }
}
