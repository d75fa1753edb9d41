/*
 * Plays short entrance and feedback animations on Android views with the ExpectAnim library. Most
 * methods follow one two-phase pattern: hide the view, build a first ExpectAnim that moves it to
 * an offset, transparent or shrunken start state, build a second that returns it to its original
 * position and full visibility, and chain them with concat so the second runs after the first. No
 * state is kept between calls.
 */
package com.renterix.trukmenusuarios.Utils.Animaciones.PresenterAnim

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renterix.trukmenusuarios.Utils.Animaciones.InterfazAnim.InterfazAnim
import com.github.florent37.expectanim.ExpectAnim
import com.github.florent37.expectanim.core.Expectations.*

class PresenterAnim: InterfazAnim.Presenter {
    override fun animateLogo(img: ImageView) {
        // Hidden at once so the logo is not drawn at full size during the 200 ms shrink phase; the
        // 600 ms phase then grows it to scale 1, 800 ms in all.
        img.visibility = View.INVISIBLE
        val ex1 : ExpectAnim = ExpectAnim().expect(img).toBe(invisible(), scale(0.1f, 0.1f)).toAnimation().setDuration(200)
        val ex2: ExpectAnim = ExpectAnim().expect(img).toBe(visible(), scale(1f, 1f)).toAnimation().setDuration(600)
        ExpectAnim.concat(ex1, ex2).start()
    }
    override fun animatebox(ln1: LinearLayout, ln2: LinearLayout, ln3: LinearLayout) {
        ln1.visibility = View.INVISIBLE
        ln2.visibility = View.INVISIBLE
        ln3.visibility = View.INVISIBLE
        // All three boxes move together: 500 ms to sit 12 dp above the parent's bottom at alpha 0,
        // then 1000 ms back to their original place at alpha 1, 1.5 s in total.
        val ex1 = ExpectAnim().expect(ln1).toBe(invisible(), bottomOfParent().withMarginDp(12f), alpha(0f))
                .expect(ln2).toBe(invisible(), bottomOfParent().withMarginDp(12f), alpha(0f))
                .expect(ln3).toBe(invisible(), bottomOfParent().withMarginDp(12f), alpha(0f)).toAnimation().setDuration(500)
        val ex2 = ExpectAnim().expect(ln1).toBe(atItsOriginalPosition(), visible(), alpha(1f))
                .expect(ln2).toBe(atItsOriginalPosition(), visible(), alpha(1f))
                .expect(ln3).toBe(atItsOriginalPosition(), visible(), alpha(1f)).toAnimation().setDuration(1000)
        ExpectAnim.concat(ex1, ex2).start()
    }

    // Same as animatebox for two boxes, with caller-chosen phase lengths in milliseconds; d1 = 300
    // and d2 = 700 gives a 1 s entrance.
    override fun animatebox2(ln1: LinearLayout, ln2: LinearLayout, d1:Long, d2:Long) {
        ln1.visibility = View.INVISIBLE
        ln2.visibility = View.INVISIBLE
        val ex1 = ExpectAnim().expect(ln1).toBe(invisible(), bottomOfParent().withMarginDp(12f), alpha(0f))
            .expect(ln2).toBe(invisible(), bottomOfParent().withMarginDp(12f), alpha(0f)).toAnimation().setDuration(d1)
        val ex2 = ExpectAnim().expect(ln1).toBe(atItsOriginalPosition(), visible(), alpha(1f))
            .expect(ln2).toBe(atItsOriginalPosition(), visible(), alpha(1f)).toAnimation().setDuration(d2)
        ExpectAnim.concat(ex1, ex2).start()
    }

    override fun animatetextbtn(text: TextView, check: CheckBox, btn: Button) {
        text.visibility = View.INVISIBLE
        btn.visibility = View.INVISIBLE
        // The checkbox is never hidden, only slid to the left edge while the text goes to the
        // right edge and the button fades out; the 1200 ms phase then restores all three.
        val ex1 = ExpectAnim().expect(text).toBe(invisible(), rightOfParent().withMarginDp(10f))
            .expect(check).toBe(leftOfParent().withMarginDp(10f))
            .expect(btn).toBe(invisible(), alpha(0f)).toAnimation().setDuration(1000)
        val ex2 = ExpectAnim().expect(text).toBe(atItsOriginalPosition(), visible())
            .expect(check).toBe(atItsOriginalPosition())
            .expect(btn).toBe(visible(), alpha(1f)).toAnimation().setDuration(1200)
        ExpectAnim.concat(ex1, ex2).start()
    }

    override fun animateAppear(obj: Any) {
        // The cast throws ClassCastException if obj is not a View; the same holds for every method
        // below that takes Any.
        val view = obj as View
        view.visibility = View.INVISIBLE
        val ex1 = ExpectAnim().expect(view).toBe(invisible(), rightOfParent().withMarginDp(10f)).toAnimation().setDuration(400)
        val ex2 = ExpectAnim().expect(view).toBe(atItsOriginalPosition(), visible()).toAnimation().setDuration(700)
        ExpectAnim.concat(ex1, ex2).start()
    }

    override fun animateAlpha(obj: Any) {
        val view = obj as View
        view.visibility = View.INVISIBLE
        val ex1 = ExpectAnim().expect(view).toBe(invisible(), alpha(0f)).toAnimation().setDuration(200)
        val ex2 = ExpectAnim().expect(view).toBe(alpha(1f), visible()).toAnimation().setDuration(200)
        ExpectAnim.concat(ex1, ex2).start()
    }

    // Same fade as animateAlpha with both phases doubled to 400 ms, 800 ms in all.
    override fun animateAlpha2x(obj: Any) {
        val view = obj as View
        view.visibility = View.INVISIBLE
        val ex1 = ExpectAnim().expect(view).toBe(invisible(), alpha(0f)).toAnimation().setDuration(400)
        val ex2 = ExpectAnim().expect(view).toBe(alpha(1f), visible()).toAnimation().setDuration(400)
        ExpectAnim.concat(ex1, ex2).start()
    }

    // A press pulse: scale 0.95, then 1.02, then back to 1, each step 30 ms, 90 ms in total;
    // visibility is left as it was.
    override fun animateBounce(obj: Any) {
        val view = obj as View
        val ex1 = ExpectAnim().expect(view).toBe(scale(0.95f, 0.95f)).toAnimation().setDuration(30)
        val ex2 = ExpectAnim().expect(view).toBe(scale(1.02f, 1.02f), atItsOriginalPosition()).toAnimation().setDuration(30)
        val ex3 = ExpectAnim().expect(view).toBe(scale(1f, 1f), atItsOriginalPosition()).toAnimation().setDuration(30)
        ExpectAnim.concat(ex1, ex2, ex3).start()
    }

    fun animateTranslateY(obj: Any, duration: Int) {
        val view = obj as View
        view.visibility = View.INVISIBLE
        // The Int duration is widened to Long and used for both phases, so duration = 250 runs 500
        // ms in all.
        val ex1 = ExpectAnim().expect(view).toBe(invisible(), bottomOfParent().withMarginDp(12f), alpha(0f)).toAnimation().setDuration(duration.toLong())
        val ex2 = ExpectAnim().expect(view).toBe(atItsOriginalPosition(), visible(), alpha(1f)).toAnimation().setDuration(duration.toLong())
        ExpectAnim.concat(ex1, ex2).start()
    }

    fun animateAlpha22(obj: Any, duration: Int) {
        val view = obj as View
        view.visibility = View.INVISIBLE
        // Like animateAlpha, but each phase lasts the caller's duration.
        val ex1 = ExpectAnim().expect(view).toBe(invisible(), alpha(0f)).toAnimation().setDuration(duration.toLong())
        val ex2 = ExpectAnim().expect(view).toBe(alpha(1f), visible()).toAnimation().setDuration(duration.toLong())
        ExpectAnim.concat(ex1, ex2).start()
    }
}
