/*
 * Base for chain handlers, storing the successor so subclasses can delegate what they cannot
 * resolve.
 */
package com.lannovia.idea.fastRequest.util.handlerSpringConfig

abstract class AbstractHandler : Handler {
    private var nextHandler: Handler? = null

    override fun setNext(handler: Handler): Handler {
        nextHandler = handler
        // Returning the argument lets calls chain, as in a.setNext(b).setNext(c).
        return handler
    }

    protected fun next(rule: String, filePath: String, fileType: String): String? {
        // With no successor set, the chain ends here and gives null.
        return nextHandler?.handle(rule, filePath, fileType)
    }
}
