package com.lannovia.intellij.context

import com.google.inject.Binder
import com.google.inject.Guice
import com.google.inject.Injector
import com.google.inject.Key
import com.google.inject.Module
import com.google.inject.binder.LinkedBindingBuilder
import com.google.inject.name.Names
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.Computable
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import kotlin.reflect.KClass

/**
 * The object graph of one action or tool window, on a Guice injector. The context is bound in its
 * own graph, so `@Inject lateinit var context: ActionContext` gets it.
 */
class ActionContext private constructor(bindings: Collection<(Binder) -> Unit>) {

    /**
     * The context binds itself first, so another ActionContext binding among the collected ones
     * makes Guice fail creation.
     */
    private val injector: Injector = Guice.createInjector(Module { binder ->
        binder.bind(ActionContext::class.java).toInstance(this)
        bindings.forEach { it(binder) }
    })

    fun <T : Any> instance(kClass: KClass<T>): T = injector.getInstance(kClass.java)

    /**
     * Injects the `@Inject` fields and methods of [obj] and returns it.
     */
    fun <T : Any> init(obj: T): T {
        // Only fields and methods are injected; the object is not constructed again.
        injector.injectMembers(obj)
        return obj
    }

    /**
     * Runs [callable] on a pooled thread.
     */
    fun <T> callAsync(callable: () -> T): Future<T>? {
        // The task returns before it runs; get() blocks until it ends and rethrows a failure
        // wrapped in ExecutionException.
        val task = FutureTask(callable)
        ApplicationManager.getApplication().executeOnPooledThread(task)
        return task
    }

    /**
     * Runs [callable] inside a read action and returns its result.
     */
    fun <T> callInReadUI(callable: () -> T?): T? {
        // Runs on the calling thread, so callable may read PSI directly.
        return ApplicationManager.getApplication().runReadAction(Computable { callable() })
    }

    companion object {
        fun builder(): ActionContextBuilder = ActionContextBuilder()
    }

    /**
     * Collects bindings by key; binding a key again replaces the earlier binding.
     */
    class ActionContextBuilder {

        /**
         * Keyed by Guice Key, so a type bound plainly and under a name are separate entries.
         */
        private val bindings = LinkedHashMap<Key<*>, (Binder) -> Unit>()

        /**
         * Binds [type], under a name when [name] (or [named]) is given.
         */
        fun <T : Any> bind(
            type: KClass<T>,
            name: String? = null,
            named: String? = null,
            callback: (LinkedBindingBuilder<T>) -> Unit
        ) {
            // name wins when both name and named are given.
            val bindName = name ?: named
            val key = if (bindName == null) Key.get(type.java) else Key.get(type.java, Names.named(bindName))
            // Removing first moves a rebound key to the end, so bindings apply in the order of
            // their latest binding.
            bindings.remove(key)
            bindings[key] = { binder -> callback(binder.bind(key)) }
        }

        fun <T : Any> bindInstance(type: KClass<T>, instance: T) {
            bind(type) { it.toInstance(instance) }
        }

        /**
         * Binds [instance] under [name] for its own class, e.g. `@Inject @Named("plugin.name")`.
         */
        @Suppress("UNCHECKED_CAST")
        fun bindInstance(name: String, instance: Any) {
            // The key uses the runtime class: a String binds as @Named String, and a subclass
            // instance is not bound under its supertype.
            bind(instance::class as KClass<Any>, name) { it.toInstance(instance) }
        }

        /**
         * Each build makes a new injector; singletons live per context, never shared between
         * builds.
         */
        fun build(): ActionContext = ActionContext(bindings.values.toList())
    }
}
