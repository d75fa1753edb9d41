package com.renterix.trukmenusuarios.Componentes.RecyclerViewAnimation;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Lleva una propiedad de la vista de startValue a endValue como un resorte, con un ValueAnimator.
 * Está en Java para que Kotlin acepte tanto delay = n como setDelay(n).
 */
public class SpringyAnimator {
    private final SpringAnimationType type;
    private final double tension;
    private final double friction;
    private final float startValue;
    private final float endValue;
    private int delay = 0;

    public SpringyAnimator(SpringAnimationType type, double tension, double friction, float startValue, float endValue) {
        this.type = type;
        this.tension = tension;
        this.friction = friction;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public int getDelay() {
        return delay;
    }

    /**
     * Milisegundos de espera antes de empezar; mientras tanto la vista queda en startValue.
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void startSpring(final View view) {
        aplicar(view, startValue);
        ValueAnimator animator = resorte(tension, friction, startValue, endValue);
        animator.setStartDelay(delay);
        animator.addUpdateListener(a -> aplicar(view, (float) a.getAnimatedValue()));
        animator.start();
    }

    private void aplicar(View view, float valor) {
        switch (type) {
            case ALPHA: view.setAlpha(valor); break;
            case TRANSLATEY: view.setTranslationY(valor); break;
            case SCALEXY: view.setScaleX(valor); view.setScaleY(valor); break;
            case ROTATION: view.setRotation(valor); break;
        }
    }

    /**
     * Animador de desde a hasta con la curva de un resorte de masa 1 que parte en reposo. tension y
     * friction van en las unidades de Origami y se pasan a rigidez y amortiguamiento; dura hasta que
     * la oscilación queda por debajo de una milésima del recorrido.
     */
    static ValueAnimator resorte(double tension, double friction, float desde, float hasta) {
        final double k = (tension - 30) * 3.62 + 194;
        final double c = (friction - 8) * 3 + 25;
        final double w0 = Math.sqrt(k);
        final double z = c / (2 * w0);
        final double segundos = 8 / (z < 1 ? c / 2 : w0);
        ValueAnimator animator = ValueAnimator.ofFloat(desde, hasta);
        animator.setDuration((long) (segundos * 1000));
        animator.setInterpolator(f -> {
            if (f >= 1) return 1f;
            double t = f * segundos;
            if (z < 1) {
                double wd = w0 * Math.sqrt(1 - z * z);
                return (float) (1 - Math.exp(-z * w0 * t) * (Math.cos(wd * t) + z * w0 / wd * Math.sin(wd * t)));
            }
            return (float) (1 - Math.exp(-w0 * t) * (1 + w0 * t));
        });
        return animator;
    }
}
