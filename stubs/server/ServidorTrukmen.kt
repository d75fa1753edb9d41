/*
 * Stand-in for the three servers the app talks to, none of which can be reached from here:
 * - the company API that Api/InterfazRenterix.kt declares (app/api/..., appadmin/api/..., form fields);
 * - the tracking server of InterfazBusmenapps/InterfazTrukmen: POST /api/session, GET /api/devices,
 *   GET /api/positions (Basic auth) and the websocket /api/socket (session cookie) that
 *   HomeActivity.onCreateSocket opens;
 * - Google's Directions API, fetched by PresenterMap (/maps/api/directions/json).
 * One okhttp3 MockWebServer serves all three on one port; the app is pointed at it through the
 * JVM system property trukmen.servidor. The answers come from datos.json beside this file; what
 * the app sends (password, profile, suggestion, boarding, cancellation) is kept in memory for the
 * life of the server and read back by later calls.
 */
package stubs.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import okhttp3.HttpUrl
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.Base64
import java.util.Collections
import java.util.UUID

class ServidorTrukmen(archivo: File = File("stubs/server/datos.json")) {

    /** The data of datos.json, changed in place by what the app sends. */
    val datos: JsonObject = JsonParser.parseString(archivo.readText()).asJsonObject

    /** Form fields of each request received, in arrival order. */
    val sugerencias: MutableList<Map<String, String>> = Collections.synchronizedList(ArrayList())
    val abordos: MutableList<Map<String, String>> = Collections.synchronizedList(ArrayList())
    val cancelaciones: MutableList<Map<String, String>> = Collections.synchronizedList(ArrayList())
    val recuperaciones: MutableList<Map<String, String>> = Collections.synchronizedList(ArrayList())

    lateinit var url: String

    private val servidor = MockWebServer()
    private val gson = GsonBuilder().serializeNulls().create()
    private val sesiones = HashSet<String>()
    private val sockets = ArrayList<WebSocket>()

    fun start(puerto: Int = 0) {
        servidor.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = atender(request)
        })
        val local = InetAddress.getLoopbackAddress()
        servidor.start(local, puerto)
        url = "http://${local.hostAddress}:${servidor.port}"
    }

    fun shutdown() {
        synchronized(sockets) { sockets.toList() }.forEach { it.close(1001, null) }
        servidor.shutdown()
    }

    /** The stored record of the user who logs in as usuario (password and profile included). */
    fun usuario(usuario: String): JsonObject? = synchronized(this) {
        lista("usuarios").firstOrNull { it.s("usuario") == usuario }
    }

    val socketsAbiertos: Int get() = synchronized(sockets) { sockets.size }

    /**
     * Moves a device: a new position becomes the device's last one and is pushed to every open
     * socket.
     */
    fun moverDispositivo(deviceId: Int, lat: Double, lon: Double, speed: Double, ignicion: Boolean = speed > 0) {
        val mensaje = synchronized(this) {
            val dispositivo = lista("dispositivos", rastreo()).firstOrNull { it["id"].asInt == deviceId }
                ?: throw IllegalArgumentException("No existe el dispositivo $deviceId")
            val posiciones = rastreo().getAsJsonArray("posiciones")
            val posicion = JsonObject()
            posicion.addProperty("id", (posiciones.maxOfOrNull { it.asJsonObject["id"].asInt } ?: 0) + 1)
            posicion.addProperty("deviceId", deviceId)
            posicion.addProperty("latitude", lat)
            posicion.addProperty("longitude", lon)
            posicion.addProperty("speed", speed)
            posicion.add("attributes", JsonObject().apply { addProperty("ignition", ignicion) })
            posiciones.add(posicion)
            dispositivo.add("positionId", posicion["id"])
            dispositivo.addProperty("lastUpdate", Instant.now().toString())
            mensajePosiciones(listOf(posicion))
        }
        synchronized(sockets) { sockets.toList() }.forEach { it.send(mensaje) }
    }

    /** Closes every open socket from the server's side, as a restart of the tracking server does. */
    fun cerrarSockets() = synchronized(sockets) { sockets.toList() }.forEach { it.close(1001, "reinicio") }

    private fun atender(request: RecordedRequest): MockResponse {
        return try {
            val direccion = request.requestUrl
            val peticion = request.method + " " + direccion.encodedPath()
            when {
                peticion == "GET /maps/api/directions/json" -> indicaciones(direccion)
                peticion.startsWith("POST /api/") || (peticion.startsWith("GET /api/") && peticion != "GET /api/periodos") ->
                    synchronized(this) { apiRastreo(request, peticion) }
                else -> {
                    val cuerpo = synchronized(this) { apiEmpresa(peticion, formulario(request)) }
                    val respuesta = if (cuerpo == null) MockResponse().setResponseCode(404) else json(cuerpo)
                    respuesta.addHeader("Set-Cookie", "sesion=${UUID.randomUUID()}; Path=/")
                }
            }
        } catch (e: Exception) {
            MockResponse().setResponseCode(500).setBody(e.toString())
        }
    }

    // ---------------------------------------------------------------- company API

    private fun apiEmpresa(peticion: String, f: Map<String, String>): JsonObject? = when (peticion) {
        "POST /appadmin/api/validarDominio" -> {
            val dominio = f.v("correo").substringAfterLast('@', "").lowercase()
            val empresa = lista("empresas").firstOrNull { e -> e.getAsJsonArray("dominios").any { it.asString == dominio } }
            listado(listOfNotNull(empresa).map { campos(it, "id", "clave") })
        }
        "POST /appadmin/api/validarempresa" -> {
            val empresa = lista("empresas").firstOrNull { it.s("id") == f.v("idempresa") }
            // PresenterLogin reads a refusal from a first entry without clave.
            if (empresa == null) respuesta("incorrecto", arreglo(listOf(JsonObject().apply { add("clave", JsonNull.INSTANCE) })))
            else respuesta("correcto", arreglo(listOf(campos(empresa, *CAMPOS_EMPRESA))))
        }
        "POST /app/api/validarusuario" -> {
            val usuario = buscarUsuario(f.v("empresa"), "usuario", f.v("usuario"))
            // A refusal carries its message as datos, which PresenterLogin reads as Item_erroruser.
            if (usuario == null || usuario.s("password") != f.v("clave"))
                respuesta("incorrecto", JsonPrimitive("Usuario o contraseña incorrectos"))
            else respuesta("correcto", arreglo(listOf(campos(usuario, *CAMPOS_USUARIO))))
        }
        "POST /app/api/inforutas" -> listado(lista("rutas")
            .filter { it.s("empresa") == f.v("empresa") && it.s("tipo") == f.v("tipo_ruta") }
            .map { campos(it, *CAMPOS_RUTA) })
        "POST /app/api/inforuta" -> listado(listOfNotNull(ruta(f.v("empresa"), f.v("claveruta"))).map { campos(it, *CAMPOS_RUTA) })
        "POST /app/api/infoparadasruta" -> listado(paradas(ruta(f.v("empresa"), f.v("claveruta"))))
        "POST /app/api/infounidad" -> listado(lista("unidades")
            .filter { it.s("empresa") == f.v("empresa") && it.s("ruta") == f.v("claveruta") }
            .map { campos(it, "clave", "idplataformagps") })
        "POST /app/api/ubicacionunidad" -> {
            val unidad = unidad(f.v("empresa"), f.v("unidad"))
            val posicion = unidad?.let { posicionDeUnidad(it) }
            listado(listOfNotNull(posicion).map {
                JsonObject().apply {
                    addProperty("clave", unidad!!.s("clave"))
                    addProperty("latitud", it["latitude"].asString)
                    addProperty("longitud", it["longitude"].asString)
                    addProperty("velocidad", it["speed"].asString)
                }
            })
        }
        "POST /app/api/paradaactual" -> {
            // The stop of the route nearest to the unit's last position.
            val posicion = unidad(f.v("empresa"), f.v("unidad"))?.let { posicionDeUnidad(it) }
            val cercana = if (posicion == null) null else paradas(ruta(f.v("empresa"), f.v("claveruta"))).minByOrNull {
                val dLat = it.s("latitud").toDouble() - posicion["latitude"].asDouble
                val dLon = it.s("longitud").toDouble() - posicion["longitude"].asDouble
                dLat * dLat + dLon * dLon
            }
            listado(listOfNotNull(cercana).map { campos(it, "clave_ruta", "numero_parada") })
        }
        "POST /app/api/infonotificaciones" -> listado(lista("notificaciones")
            .filter { it.s("empresa") == f.v("empresa") && (f.v("segmento") == "todos" || it.s("segmento") in listOf("todos", f.v("segmento"))) }
            .map { campos(it, *CAMPOS_NOTIFICACION) })
        "POST /app/api/infopromociones" -> listado(lista("promociones")
            .filter { it.s("empresa") == f.v("empresa") }
            .map { campos(it, "id", "imagen", "texto_notificacion", "texto_promocion", "url") })
        "GET /api/periodos" -> listado(lista("periodos"))
        "POST /app/api/cambiopassword" -> {
            val usuario = buscarUsuario(f.v("empresa"), "usuario", f.v("usuario"))
            usuario?.addProperty("password", f.v("passwordnuevo"))
            respuesta(if (usuario == null) "Usuario no encontrado" else "correcto")
        }
        "POST /app/api/recuperarpassword" -> {
            val usuario = buscarUsuario(f.v("empresa"), "usuario", f.v("usuario"))
            if (usuario != null) recuperaciones.add(f)
            respuesta(if (usuario == null) "Usuario no encontrado" else "correcto")
        }
        "POST /app/api/actualizarUbicacionUsuario" -> {
            val usuario = buscarUsuario(f.v("empresa"), "id", f.v("id"))
            usuario?.addProperty("nombre", f.v("nombre"))
            usuario?.addProperty("email", f.v("email"))
            usuario?.addProperty("parada_ascenso", f.v("coordenadas"))
            respuesta(if (usuario == null) "Usuario no encontrado" else "correcto")
        }
        "POST /appadmin/api/buzonsugerencias" -> {
            // The app sends its user as the company key and the client id joined by a dash (HomeActivity.id_usuario).
            val usuario = buscarUsuario(f.v("empresa"), "id_cli", f.v("usuario").removePrefix(f.v("empresa") + "-"))
            if (usuario != null) sugerencias.add(f)
            respuesta(if (usuario == null) "Usuario no encontrado" else "correcto")
        }
        "POST /app/api/pasajeroAbordo" -> {
            val ruta = ruta(f.v("empresa"), f.v("ruta1"))
            if (ruta != null) abordos.add(f)
            respuesta(if (ruta == null) "Ruta no encontrada" else "correcto")
        }
        "POST /app/api/cancelarAbordo" -> {
            val usuario = buscarUsuario(f.v("empresa"), "id_cli", f.v("id_cliente"))
            if (usuario != null) cancelaciones.add(f)
            respuesta(if (usuario == null) "Usuario no encontrado" else "correcto")
        }
        else -> null
    }

    private fun buscarUsuario(empresa: String, campo: String, valor: String) =
        lista("usuarios").firstOrNull { it.s("empresa") == empresa && it.s(campo) == valor }

    private fun ruta(empresa: String, clave: String) =
        lista("rutas").firstOrNull { it.s("empresa") == empresa && it.s("clave") == clave }

    private fun unidad(empresa: String, clave: String) =
        lista("unidades").firstOrNull { it.s("empresa") == empresa && it.s("clave") == clave }

    /** The stops of a route, each with the route's own fields (the 13 fields of Paradas). */
    private fun paradas(ruta: JsonObject?): List<JsonObject> = if (ruta == null) emptyList() else lista("paradas", ruta).map {
        campos(it, "clave_parada", "numero_parada", "nombre_parada", "latitud", "longitud", "hora_parada", "url").apply {
            addProperty("clave_ruta", ruta.s("clave"))
            addProperty("nombre_ruta", ruta.s("nombre"))
            addProperty("turno_ruta", ruta.s("turno"))
            addProperty("dia_ruta", ruta.s("dia"))
            addProperty("hora_inicio_ruta", ruta.s("hora_inicio"))
            addProperty("hora_fin_ruta", ruta.s("hora_fin"))
        }
    }

    private fun posicionDeUnidad(unidad: JsonObject): JsonObject? {
        val dispositivo = lista("dispositivos", rastreo()).firstOrNull { it["id"].asString == unidad.s("idplataformagps") }
        return lista("posiciones", rastreo()).firstOrNull { it["id"] == dispositivo?.get("positionId") }
    }

    // ---------------------------------------------------------------- tracking server

    private fun apiRastreo(request: RecordedRequest, peticion: String): MockResponse = when (peticion) {
        "POST /api/session" -> {
            val f = formulario(request)
            val cuenta = lista("cuentas", rastreo()).firstOrNull { it.s("email") == f.v("email") && it.s("password") == f.v("password") }
            if (cuenta == null) MockResponse().setResponseCode(401)
            else {
                val sesion = "JSESSIONID=" + UUID.randomUUID().toString().replace("-", "")
                sesiones.add(sesion)
                json(campos(cuenta, "id", "name", "email")).addHeader("Set-Cookie", "$sesion; Path=/")
            }
        }
        "GET /api/devices" -> if (!autorizado(request)) MockResponse().setResponseCode(401) else {
            val ids = request.requestUrl.queryParameterValues("id")
            json(arreglo(lista("dispositivos", rastreo()).filter { ids.isEmpty() || it["id"].asString in ids }))
        }
        "GET /api/positions" -> if (!autorizado(request)) MockResponse().setResponseCode(401) else {
            val ids = request.requestUrl.queryParameterValues("id")
            json(arreglo(if (ids.isEmpty()) ultimasPosiciones() else lista("posiciones", rastreo()).filter { it["id"].asString in ids }))
        }
        "GET /api/socket" -> {
            val cookies = request.getHeader("Cookie").orEmpty().split(";").map { it.trim() }
            if (cookies.none { it in sesiones }) MockResponse().setResponseCode(401)
            else MockResponse().withWebSocketUpgrade(oyente)
        }
        else -> MockResponse().setResponseCode(404)
    }

    private fun autorizado(request: RecordedRequest): Boolean {
        val cabecera = request.getHeader("Authorization") ?: return false
        if (!cabecera.startsWith("Basic ")) return false
        val par = try {
            String(Base64.getDecoder().decode(cabecera.removePrefix("Basic ").trim()), Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            return false
        }
        return lista("cuentas", rastreo()).any { par == it.s("email") + ":" + it.s("password") }
    }

    private fun ultimasPosiciones(): List<JsonObject> {
        val ids = lista("dispositivos", rastreo()).map { it["positionId"] }
        return lista("posiciones", rastreo()).filter { it["id"] in ids }
    }

    private fun mensajePosiciones(posiciones: List<JsonObject>): String =
        gson.toJson(JsonObject().apply { add("positions", arreglo(posiciones)) })

    private val oyente = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            synchronized(sockets) { sockets.add(webSocket) }
            // A new socket gets the last position of every device at once.
            webSocket.send(synchronized(this@ServidorTrukmen) { mensajePosiciones(ultimasPosiciones()) })
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            synchronized(sockets) { sockets.remove(webSocket) }
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            synchronized(sockets) { sockets.remove(webSocket) }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            synchronized(sockets) { sockets.remove(webSocket) }
        }
    }

    // ---------------------------------------------------------------- Directions API

    /** The route through origin, waypoints and destination, as one encoded polyline. */
    private fun indicaciones(direccion: HttpUrl): MockResponse {
        // Origin and destination must be "lat,lng" here. An address or place name, which the
        // Directions API geocodes, gives INVALID_REQUEST instead of a route, and NOT_FOUND or
        // ZERO_RESULTS are never answered.
        val origen = punto(direccion.queryParameter("origin"))
        val destino = punto(direccion.queryParameter("destination"))
        // optimize:true is dropped and the waypoints stay in the order given. The Directions API
        // may reorder them under optimize:true and reports the new order in waypoint_order. Here
        // via: points simply join the line.
        val intermedios = direccion.queryParameter("waypoints").orEmpty().split("|")
            .filter { it.isNotBlank() && it != "optimize:true" }
            .map { punto(it.removePrefix("via:")) }
        val rutas = JsonArray()
        val estado = when {
            // Any non-empty key is accepted here. The Directions API also answers REQUEST_DENIED
            // for a key that is invalid or not enabled for it, not only for a missing one.
            direccion.queryParameter("key").isNullOrEmpty() -> "REQUEST_DENIED"
            origen == null || destino == null || null in intermedios -> "INVALID_REQUEST"
            else -> {
                // The line runs straight from point to point, not along roads. The route carries
                // only overview_polyline, with none of the legs, bounds or summary that a
                // Directions API route holds.
                val linea = JsonObject().apply { addProperty("points", codificar(listOf(origen) + intermedios.filterNotNull() + destino)) }
                rutas.add(JsonObject().apply { add("overview_polyline", linea) })
                "OK"
            }
        }
        return json(JsonObject().apply { add("routes", rutas); addProperty("status", estado) })
    }

    private fun punto(texto: String?): DoubleArray? {
        val partes = texto?.split(",") ?: return null
        if (partes.size != 2) return null
        val lat = partes[0].trim().toDoubleOrNull() ?: return null
        val lon = partes[1].trim().toDoubleOrNull() ?: return null
        return doubleArrayOf(lat, lon)
    }

    /**
     * Encoded polyline: each coordinate in 1e-5 degrees as the difference from the previous point,
     * shifted left one bit (inverted when negative), cut into 5-bit chunks from the low end, 0x20
     * on every chunk but the last, each plus 63 as a character.
     */
    private fun codificar(puntos: List<DoubleArray>): String {
        val texto = StringBuilder()
        var latAnterior = 0L
        var lonAnterior = 0L
        for (p in puntos) {
            val lat = Math.round(p[0] * 1e5)
            val lon = Math.round(p[1] * 1e5)
            codificarValor(texto, lat - latAnterior)
            codificarValor(texto, lon - lonAnterior)
            latAnterior = lat
            lonAnterior = lon
        }
        return texto.toString()
    }

    private fun codificarValor(texto: StringBuilder, valor: Long) {
        var n = if (valor < 0) (valor shl 1).inv() else valor shl 1
        while (n >= 0x20) {
            texto.append(((0x20L or (n and 0x1f)) + 63).toInt().toChar())
            n = n ushr 5
        }
        texto.append((n + 63).toInt().toChar())
    }

    // ---------------------------------------------------------------- helpers

    private fun rastreo(): JsonObject = datos.getAsJsonObject("rastreo")

    private fun lista(nombre: String, origen: JsonObject = datos): List<JsonObject> =
        origen.getAsJsonArray(nombre).map { it.asJsonObject }

    private fun JsonObject.s(campo: String): String = get(campo)?.takeIf { !it.isJsonNull }?.asString ?: ""

    private fun Map<String, String>.v(campo: String): String = get(campo) ?: ""

    private fun campos(origen: JsonObject, vararg nombres: String): JsonObject {
        val copia = JsonObject()
        for (nombre in nombres) copia.add(nombre, origen.get(nombre)?.deepCopy() ?: JsonNull.INSTANCE)
        return copia
    }

    private fun arreglo(elementos: List<JsonElement>): JsonArray {
        val arreglo = JsonArray()
        elementos.forEach { arreglo.add(it.deepCopy()) }
        return arreglo
    }

    private fun respuesta(respuesta: String, datos: JsonElement? = null): JsonObject {
        val cuerpo = JsonObject()
        cuerpo.addProperty("respuesta", respuesta)
        if (datos != null) cuerpo.add("datos", datos)
        return cuerpo
    }

    /** A list answer: the app treats an empty datos as "nothing found". */
    private fun listado(elementos: List<JsonObject>) =
        respuesta(if (elementos.isEmpty()) "incorrecto" else "correcto", arreglo(elementos))

    private fun json(cuerpo: JsonElement): MockResponse = MockResponse()
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(gson.toJson(cuerpo))

    private fun formulario(request: RecordedRequest): Map<String, String> =
        request.body.clone().readUtf8().split("&").filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        }

    companion object {
        val CAMPOS_EMPRESA = arrayOf("clave", "nombre", "color1", "color2", "correos", "estatus", "latitud_longitud",
            "telefonos", "url", "geocerca", "webapi", "proyecto")
        val CAMPOS_USUARIO = arrayOf("id", "id_cli", "nombre", "ruta1", "ruta2", "ruta3", "ruta4", "horario",
            "clave_parada", "parada_ascenso", "email", "tipo_usuario", "estatus", "sesion")
        val CAMPOS_RUTA = arrayOf("clave", "nombre", "turno", "hora_inicio", "hora_fin", "dia", "check")
        val CAMPOS_NOTIFICACION = arrayOf("id", "notificacion", "informacion", "tipo", "segmento", "fecha_alta",
            "imagen", "urli", "urlno")
    }
}

/** Runs the stand-in alone: port in args[0] (8080 when absent), data from stubs/server/datos.json. */
fun main(args: Array<String>) {
    val servidor = ServidorTrukmen()
    servidor.start(args.getOrNull(0)?.toInt() ?: 8080)
    println(servidor.url)
}
