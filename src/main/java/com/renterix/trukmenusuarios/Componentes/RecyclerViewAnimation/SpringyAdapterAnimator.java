/*
 * Keeps the highest row position it has animated so far, and a weak map from each row view to the
 * animator moving it. The adapter calls onSpringItemCreate when it makes a row and
 * onSpringItemBind each time it binds one. A row whose position is past that highest one slides up
 * by the list's height. Any other row is shown in place. The spring curve and duration come from
 * SpringyAnimator.resorte.
 */
package com.renterix.trukmenusuarios.Componentes.RecyclerViewAnimation;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Hace entrar con un resorte cada fila la primera vez que se muestra su posición; las filas que
 * llegan juntas entran escalonadas. Está en Java para que Kotlin acepte tanto
 * springAnimationType = t como setSpringAnimationType(t).
 */
public class SpringyAdapterAnimator {
    private final RecyclerView recyclerView;
    private SpringyAdapterAnimationType springAnimationType = SpringyAdapterAnimationType.SLIDE_FROM_BOTTOM;
    private double tension = 40;
    private double friction = 7;
    /**
     * Starting at -1 lets position 0 animate. The value only grows, so scrolling back to earlier
     * rows never animates them again.
     */
    private int ultimaPosicion = -1;
    /**
     * Its size is the number of rows still moving and sets the stagger. Weak keys let a view that
     * is no longer referenced leave the map.
     */
    private final Map<View, ValueAnimator> enCurso = new WeakHashMap<>();

    public SpringyAdapterAnimator(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public SpringyAdapterAnimationType getSpringAnimationType() {
        return springAnimationType;
    }

    public void setSpringAnimationType(SpringyAdapterAnimationType springAnimationType) {
        this.springAnimationType = springAnimationType;
    }

    /**
     * The ints widen to double. Both values go unchanged to resorte on every later bind.
     */
    public void addConfig(int tension, int friction) {
        this.tension = tension;
        this.friction = friction;
    }

    /**
     * Una fila nueva empieza fuera de la lista, por debajo; onSpringItemBind la trae.
     */
    public void onSpringItemCreate(View item) {
        item.setTranslationY(distancia());
    }

    public void onSpringItemBind(final View item, int position) {
        // A recycled view may still be moving for its old position. Cancelling its animator stops
        // two animators from writing translationY.
        ValueAnimator previo = enCurso.remove(item);
        if (previo != null) previo.cancel();
        if (position <= ultimaPosicion) {
            item.setTranslationY(0f);
            return;
        }
        ultimaPosicion = position;
        // The row is set below the list before the start delay, so it stays out of sight while it
        // waits.
        item.setTranslationY(distancia());
        ValueAnimator animator = SpringyAnimator.resorte(tension, friction, distancia(), 0f);
        // The size is read before put, so the first row waits 0 ms. With two rows still moving,
        // the third waits 120 ms.
        animator.setStartDelay(enCurso.size() * 60L);
        animator.addUpdateListener(a -> item.setTranslationY((float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // The two-argument remove drops the entry only if it still maps to this animator,
                // so an ended or cancelled old animator cannot remove a newer one.
                enCurso.remove(item, a);
            }
        });
        enCurso.put(item, animator);
        animator.start();
    }

    private float distancia() {
        // Height is 0 before the first layout. The display's height in pixels is used then.
        int alto = recyclerView.getHeight();
        return alto > 0 ? alto : recyclerView.getResources().getDisplayMetrics().heightPixels;
    }
}
