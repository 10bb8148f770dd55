/*
 * Runtime exception that carries the ScreenFragment it concerns alongside its message.
 */
package app.fragment

import screen.ScreenFragment

class FragmentException(
    val fragment: ScreenFragment,
    message: String?
) : RuntimeException(message)
