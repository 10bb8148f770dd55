/*
 * Holds small callbacks selected by kind: Compose button labels, a modifier transform, and a Ktor
 * retry check that calls one of three HttpRequestRetryConfig helpers.
 */
package app.actions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.HttpRetryShouldRetryContext
import io.ktor.client.request.HttpRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse

/**
 * Several small callbacks in one class; [kind] selects the button label, the composed modifier
 * or the retry check.
 */
class ButtonContent(private val kind: Int) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Kinds 0 to 10 each emit one label, with 2 and 10 both showing Cancel; any other kind
        // emits nothing.
        when (kind) {
            0 -> Text("Clear")
            1 -> Text("Save tag")
            2 -> Text("Cancel")
            3 -> Text("Save start / stop")
            4 -> Text("Add part")
            5 -> Text("Clear parts")
            6 -> Text("Close")
            7 -> Text("Export")
            8 -> Text("Import")
            9 -> Text("Save")
            10 -> Text("Cancel")
        }
    }

    /**
     * Ignores kind, so every instance returns the same transformation of modifier.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier = g3.g_2.Q(modifier, g3.g_2.X())

    /**
     * Kind 13 expects a request builder and a Throwable. Kind 12 and every other kind expect an
     * HttpRequest and an HttpResponse, and any other argument types fail the cast.
     */
    operator fun invoke(context: HttpRetryShouldRetryContext, request: Any, result: Any) = when (kind) {
        13 -> HttpRequestRetryConfig.b(context, request as HttpRequestBuilder, result as Throwable)
        12 -> HttpRequestRetryConfig.c(context, request as HttpRequest, result as HttpResponse)
        else -> HttpRequestRetryConfig.h(context, request as HttpRequest, result as HttpResponse)
    }
}
