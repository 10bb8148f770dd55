/*
 * NewPipe's page fetches go through OkHttp: each request is rebuilt, sent synchronously and its
 * whole body read as a string.
 */
package app.download

import okhttp3.Request as HttpRequest
import org.schabi.newpipe.extractor.downloader.Downloader
import org.schabi.newpipe.extractor.downloader.Request
import org.schabi.newpipe.extractor.downloader.Response

/** NewPipe's page requests, made with the resolver's OkHttp client. */
object OkHttpDownloader : Downloader() {
    override fun execute(request: Request): Response {
        val builder = HttpRequest.Builder().url(request.url).method(request.httpMethod, null)
        // Every value of a header is added on its own, so repeated names keep all their values.
        request.headers.forEach { (name, values) -> values.forEach { builder.addHeader(name, it) } }
        return AudioStreamResolver.client.newCall(builder.build()).execute().use { response ->
            Response(response.code, response.message, response.body?.string().orEmpty(), response.request.url.toString())
        }
    }
}
