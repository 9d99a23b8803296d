/*
 * Declares an interface with no members; it only names a type.
 */
package com.lannovia.intellij.config.resource

interface ResourceResolver
