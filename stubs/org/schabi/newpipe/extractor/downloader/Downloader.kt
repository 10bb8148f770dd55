// Stand-in for NewPipe's downloader API (see stubs/org/schabi/newpipe/extractor/NewPipe.kt).
package org.schabi.newpipe.extractor.downloader

/**
 * NewPipe's Request also carries a body.
 */
class Request(val httpMethod: String, val url: String, val headers: Map<String, List<String>>)

class Response(val responseCode: Int, val responseMessage: String, val responseBody: String, val latestUrl: String)

abstract class Downloader {
    abstract fun execute(request: Request): Response

    fun get(url: String): Response = execute(Request("GET", url, emptyMap()))
}
