package com.lannovia.intellij.jvm

import com.google.inject.Singleton
import com.intellij.psi.PsiDocCommentOwner
import com.intellij.psi.PsiElement

/**
 * Reads doc comments: the description before the first tag, and the text of tags such as
 * "@return" or "@param name".
 */
@Singleton
open class DocHelper {

    /**
     * The comment's lines without the comment markers and leading stars, or null without a doc
     * comment.
     */
    protected open fun docLines(element: PsiElement): List<String>? {
        val text = (element as? PsiDocCommentOwner)?.docComment?.text ?: return null
        // Each line is trimmed, then one leading "*" removed and trimmed again: " * text" gives
        // "text".
        return text.removePrefix("/**").removeSuffix("*/").lines().map { it.trim().removePrefix("*").trim() }
    }

    fun getAttrOfDocComment(element: PsiElement): String? {
        // Blank lines are dropped; the description stops at the first tag line, so text after a
        // tag never joins it.
        return docLines(element)?.takeWhile { !it.startsWith("@") }
            ?.filter { it.isNotBlank() }?.joinToString("\n")?.takeIf { it.isNotBlank() }
    }

    fun findDocByTag(element: PsiElement, tag: String): String? {
        // The first tag of that name counts; a tag with empty text gives null.
        return tags(element).firstOrNull { it.first == tag }?.second?.takeIf { it.isNotBlank() }
    }

    /**
     * The text of a tag naming something, e.g. "@param id the user id" gives "the user id" for
     * ("param", "id").
     */
    fun findDocsByTagAndName(element: PsiElement, tag: String, name: String): String? {
        // Only the first tag whose first word equals name counts; a tag holding just the name
        // gives null.
        return tags(element).filter { it.first == tag }.map { it.second }
            .firstOrNull { it.substringBefore(" ") == name }?.substringAfter(" ", "")?.trim()?.takeIf { it.isNotBlank() }
    }

    /**
     * Tags in order as (name, text); a line that starts no tag continues the one before it.
     */
    private fun tags(element: PsiElement): List<Pair<String, String>> {
        val tags = ArrayList<Pair<String, String>>()
        // Lines before the first tag belong to the description and are skipped.
        for (line in docLines(element) ?: return tags) {
            if (line.startsWith("@")) {
                tags.add(line.substring(1).substringBefore(" ") to line.substringAfter(" ", "").trim())
            } else if (tags.isNotEmpty() && line.isNotBlank()) {
                // Continuation lines join with a space: "@return the id" then "of the user" gives
                // "the id of the user".
                tags[tags.size - 1] = tags.last().let { it.first to "${it.second} $line".trim() }
            }
        }
        return tags
    }
}
