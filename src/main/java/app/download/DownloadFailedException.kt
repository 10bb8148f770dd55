/*
 * Exception that carries only a message for a failed download.
 */
package app.download

class DownloadFailedException(message: String) : Exception(message)
