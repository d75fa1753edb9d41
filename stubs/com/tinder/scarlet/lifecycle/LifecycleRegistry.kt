// Stand-in for Scarlet 0.2's com.tinder.scarlet.lifecycle.LifecycleRegistry (not served): a Lifecycle whose
// state is set with onNext; each subscriber gets the latest state and every state after it.
package com.tinder.scarlet.lifecycle

import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.LifecycleState
import io.reactivex.processors.BehaviorProcessor
import org.reactivestreams.Subscriber

class LifecycleRegistry : Lifecycle {
    private val estados = BehaviorProcessor.create<LifecycleState>()

    fun onNext(state: LifecycleState) = estados.onNext(state)

    override fun subscribe(s: Subscriber<in LifecycleState>) = estados.subscribe(s)
}
