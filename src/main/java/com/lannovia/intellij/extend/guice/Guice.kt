/*
 * Kotlin shorthands for Guice: with links a binding to an implementation KClass, and singleton
 * puts it in Singleton scope.
 */
package com.lannovia.intellij.extend.guice

import com.google.inject.Singleton
import com.google.inject.binder.LinkedBindingBuilder
import com.google.inject.binder.ScopedBindingBuilder
import kotlin.reflect.KClass

fun <T : Any> LinkedBindingBuilder<T>.with(implementation: KClass<out T>): ScopedBindingBuilder {
    return to(implementation.java)
}

fun ScopedBindingBuilder.singleton() {
    `in`(Singleton::class.java)
}
