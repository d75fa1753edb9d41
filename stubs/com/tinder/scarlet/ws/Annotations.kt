// Stand-in for Scarlet 0.2's service annotations com.tinder.scarlet.ws.Receive and Send (not served):
// Scarlet.create reads them at run time to tell a stream of received items from a send.
package com.tinder.scarlet.ws

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Receive

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Send
