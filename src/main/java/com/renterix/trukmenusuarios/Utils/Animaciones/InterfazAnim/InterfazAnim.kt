/*
 * Declares the animation contract: an empty view role and a presenter role whose methods take
 * widgets and play an entrance or feedback animation on them.
 */
package com.renterix.trukmenusuarios.Utils.Animaciones.InterfazAnim

import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

interface InterfazAnim {
    interface Vista {

    }

    interface Presenter {
        fun animateLogo(img: ImageView)
        fun animatebox(ln1: LinearLayout, ln2: LinearLayout, ln3: LinearLayout)
        fun animatebox2(ln1: LinearLayout, ln2: LinearLayout, d1:Long, d2:Long)
        fun animatetextbtn(text: TextView, check: CheckBox, btn: Button)
        /**
         * The implementation casts these Any parameters to View, so callers must pass a View.
         */
        fun animateAppear(obj: Any)
        fun animateAlpha(obj: Any)
        fun animateAlpha2x(obj: Any)
        fun animateBounce(obj: Any)
    }
}
