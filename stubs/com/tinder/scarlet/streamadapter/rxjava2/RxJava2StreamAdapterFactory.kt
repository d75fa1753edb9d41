// Stand-in for Scarlet 0.2's com.tinder.scarlet.streamadapter.rxjava2.RxJava2StreamAdapterFactory (not
// served): it hands a stream of received items to the service as an RxJava 2 Flowable.
package com.tinder.scarlet.streamadapter.rxjava2

import io.reactivex.Flowable
import org.reactivestreams.Publisher

class RxJava2StreamAdapterFactory {
    fun <T> adapt(stream: Publisher<T>): Flowable<T> = Flowable.fromPublisher(stream)
}
