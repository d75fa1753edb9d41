package com.renterix.trukmenusuarios.Componentes.RecyclerViewAnimation

/**
 * Propiedad de la vista que mueve SpringyAnimator: alpha, translationY, scaleX y scaleY juntos, o
 * rotation.
 */
enum class SpringAnimationType { ALPHA, TRANSLATEY, SCALEXY, ROTATION }
