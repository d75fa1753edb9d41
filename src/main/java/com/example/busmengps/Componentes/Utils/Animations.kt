/*
 * Plays spring and fade effects on views through SpringyAnimator, and a two-step slide-in through
 * ExpectAnim; each method builds its animator, sets any delay and starts it on the given view, and
 * the class keeps no state between calls.
 */
package com.example.busmengps.Componentes.Utils

import android.view.View

import com.renterix.trukmenusuarios.Componentes.RecyclerViewAnimation.SpringAnimationType
import com.renterix.trukmenusuarios.Componentes.RecyclerViewAnimation.SpringyAnimator
import com.github.florent37.expectanim.ExpectAnim
import com.github.florent37.expectanim.core.Expectations

class Animations {

    fun setRotate(view: View,delay:Int){
        val rotate : SpringyAnimator = SpringyAnimator(SpringAnimationType.ROTATION,15.0,4.0,0f,180f)
        rotate.setDelay(delay)
        rotate.startSpring(view)
    }

    fun setRotate2(view: View,delay:Int){
        // Same spring settings as setRotate, but with 180f and 360f in place of 0f and 180f.
        val rotate : SpringyAnimator = SpringyAnimator(SpringAnimationType.ROTATION,15.0,4.0,180f,360f)
        rotate.setDelay(delay)
        rotate.startSpring(view)
    }

    fun alpha(view: View,delay:Int){
        val rotate : SpringyAnimator = SpringyAnimator(SpringAnimationType.ALPHA,10.0,5.0,0f,1f)
        rotate.setDelay(delay)
        rotate.startSpring(view)
    }

    fun animateTranslateX(obj: Any,duration:Int){


        // The cast throws ClassCastException when obj is not a View.
        val view: View = obj as View

        view.setVisibility(View.INVISIBLE);

        view.getWidth();

        val animator = ExpectAnim()
            .expect(view)
            .toBe(Expectations.invisible(), Expectations.leftOfParent().withMarginDp(12f),Expectations.alpha(0f))
            .toAnimation()
            .setDuration(duration.toLong())
        // The two animations play one after the other: first the view goes to the parent's left
        // edge with a 12 dp margin at alpha 0, then it returns to its original position at alpha 1
        // over twice the time, so a duration of 300 gives 300 ms then 600 ms.
        ExpectAnim.concat(animator, ExpectAnim()
            .expect(view)
            .toBe(Expectations.atItsOriginalPosition(), Expectations.visible(),Expectations.alpha(1f))
            .toAnimation()
            .setDuration(duration.toLong() * 2)).start()
    }
}
