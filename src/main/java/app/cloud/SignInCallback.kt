/*
 * Feeds a Google ID token and its nonce into sign-in setup: the selector picks whether invoke
 * fills an IDToken.Config, a request body or request parameters.
 */
package app.cloud

import functions.ValueCallback
import io.github.jan.supabase.auth.AuthImpl
import io.github.jan.supabase.auth.providers.Google
import io.github.jan.supabase.auth.providers.builtin.IDToken
import json.RequestBuilder

class SignInCallback(
    val idToken: String,
    val nonce: String,
    val selector: Int,
) : ValueCallback<Any?, Any?> {
    override fun invoke(input: Any?): Any? =
        when (selector) {
            0 -> {
                // The config is filled in place with the token, Google as provider and the nonce,
                // and the branch returns Unit.
                input as IDToken.Config
                input.idToken = idToken
                input.provider = Google
                input.nonce = nonce
                Unit
            }
            1 -> {
                input as RequestBuilder
                AuthImpl.fillRequestBody(idToken, nonce, input)
            }

            else -> {
                // Every selector other than 0 and 1 takes this branch.
                input as RequestBuilder
                AuthImpl.fillRequestParameters(idToken, nonce, input)
            }
        }
}
