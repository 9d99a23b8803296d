/*
 * Picks authentication schemes for a challenge. Args.notNull throws IllegalArgumentException when
 * the type, the challenge map or the context is null, and the result follows the map's iteration
 * order.
 */
package com.lannovia.idea.fastRequest.sendRequest.ApcheClientFive

import org.apache.hc.client5.http.AuthenticationStrategy
import org.apache.hc.client5.http.auth.AuthChallenge
import org.apache.hc.client5.http.auth.AuthScheme
import org.apache.hc.client5.http.auth.ChallengeType
import org.apache.hc.client5.http.impl.auth.BasicScheme
import org.apache.hc.core5.http.protocol.HttpContext
import org.apache.hc.core5.util.Args

/**
 * AuthenticationStrategy that answers only Basic challenges, with a [BasicScheme] for each.
 */
class CustomAuthenticationStrategy : AuthenticationStrategy {

    override fun select(
        challengeType: ChallengeType?,
        challenges: Map<String, AuthChallenge>?,
        context: HttpContext?
    ): List<AuthScheme>? {
        Args.notNull(challengeType, "Challenge type")
        Args.notNull(challenges, "Challenges")
        Args.notNull(context, "HTTP context")

        val authSchemes = mutableListOf<AuthScheme>()
        // Scheme names are matched case-insensitively, and the challenge parameters are never
        // read. If there is no Basic entry, the list is empty and no scheme is offered.
        challenges?.forEach { (schemeName, challenge) ->
            when {
                "Basic".equals(schemeName, ignoreCase = true) -> {
                    authSchemes.add(BasicScheme())
                }
            }
        }

        return authSchemes
    }
}
