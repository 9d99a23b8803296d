/*
 * An interface with no members, and a composite that implements it and adds none.
 */
package com.lannovia.idea.plugin.api.export.core

interface MethodDocBuilderListener

class CompositeMethodDocBuilderListener : MethodDocBuilderListener
