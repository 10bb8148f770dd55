// Stand-in for NewPipe's search (see stubs/org/schabi/newpipe/extractor/NewPipe.kt): the results
// of GET <server>/search.json?q=<query>.
package org.schabi.newpipe.extractor.search

import java.net.URLEncoder
import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.StreamingService
import org.schabi.newpipe.extractor.stream.StreamInfoItem

class SearchQueryHandler(val query: String)

class SearchQueryHandlerFactory {
    fun fromQuery(query: String) = SearchQueryHandler(query)
}

class SearchInfo(val relatedItems: List<InfoItem>) {
    companion object {
        /**
         * Ignores service; NewPipe searches that service, this the stub server.
         */
        @JvmStatic
        fun getInfo(service: StreamingService, handler: SearchQueryHandler): SearchInfo =
            SearchInfo(StreamInfoItem.listAt("/search.json?q=" + URLEncoder.encode(handler.query, "UTF-8")))
    }
}
