package com.renterix.trukmenusuarios.api_websockets

/**
 * Mensaje para GdaxService.sendSubscribe, que nadie llama; no lleva campos.
 */
class MoshiAdapters
