package com.renterix.trukmenusuarios.Componentes.RecyclerViewAnimation

/**
 * Cómo entran las filas de la lista en SpringyAdapterAnimator: desde abajo.
 */
enum class SpringyAdapterAnimationType { SLIDE_FROM_BOTTOM }
