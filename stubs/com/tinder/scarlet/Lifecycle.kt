// Stand-in for Scarlet 0.2's com.tinder.scarlet.Lifecycle and LifecycleState (not served): a lifecycle
// publishes the states it goes through. HomeActivity.CustomSocketLifecycle delegates to a LifecycleRegistry.
package com.tinder.scarlet

import org.reactivestreams.Publisher

interface Lifecycle : Publisher<LifecycleState>

sealed class LifecycleState {
    data object Started : LifecycleState()
}
