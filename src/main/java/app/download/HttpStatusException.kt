/*
 * IOException that keeps the status code and puts it in the message.
 */
package app.download

import java.io.IOException

class HttpStatusException(val statusCode: Int, message: String) : IOException("HTTP $statusCode $message")
