/*
 * Minimal fragment whose view comes from the adapter_promociones layout; its factory stores the
 * given text in a Bundle under the "msg" key as the fragment's arguments.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Horarios.Modelo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.renterix.trukmenusuarios.R

class fragment_ejemplo : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.adapter_promociones, container, false)
    }

    companion object {
        fun newInstance(text: String): fragment_ejemplo {
            val f = fragment_ejemplo()
            val b = Bundle()
            b.putString("msg", text)
            f.setArguments(b)
            return f
        }
    }
}
