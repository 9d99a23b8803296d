/*
 * Checks how ActionContext, built from its builder, fills @Inject fields through init. It covers
 * plain and @Named bindings, the context bound to itself, an optional field left null when nothing
 * is bound under its name, and a later binding of a key replacing an earlier one.
 */
package com.lannovia.intellij.context

import com.google.inject.Inject
import com.google.inject.name.Named
import com.lannovia.intellij.extend.guice.singleton
import com.lannovia.intellij.extend.guice.with
import com.lannovia.intellij.file.DefaultLocalFileRepository
import com.lannovia.intellij.file.LocalFileRepository
import com.lannovia.intellij.logger.ConsoleRunnerLogger
import com.lannovia.intellij.logger.Logger
import com.lannovia.intellij.logger.SystemLogger
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File

// The rules the panels and providers rely on when they build a context and inject themselves.
class ActionContextTest {

    class Panel {
        @Inject
        lateinit var context: ActionContext

        @Inject
        lateinit var logger: Logger

        @Inject
        @Named("plugin.name")
        lateinit var pluginName: String

        /**
         * The default true is replaced by the bound false, which shows the field is injected.
         */
        @Inject
        @Named("class.exporter.read.cache")
        var readCache: Boolean = true

        /**
         * Optional, so with no binding under this name init leaves null instead of failing.
         */
        @Inject(optional = true)
        @Named("projectCacheRepository")
        var cache: LocalFileRepository? = null
    }

    private fun builder() = ActionContext.builder().apply {
        bindInstance("plugin.name", "demo")
        bindInstance("class.exporter.read.cache", false)
        // singleton makes the panel's logger and context.instance(Logger) one object.
        bind(Logger::class) { it.with(ConsoleRunnerLogger::class).singleton() }
    }

    @Test
    fun initInjectsFieldsAndTheContextItself() {
        val context = builder().build()
        val panel = Panel()

        // init returns the object it was given, after filling its fields.
        assertSame(panel, context.init(panel))
        assertSame(context, panel.context)
        assertSame(context, context.instance(ActionContext::class))
        assertTrue(panel.logger is ConsoleRunnerLogger)
        assertSame(panel.logger, context.instance(Logger::class))
        assertEquals("demo", panel.pluginName)
        assertFalse(panel.readCache)
        assertNull(panel.cache)
    }

    @Test
    fun namedBindingFillsTheOptionalField() {
        val context = builder().apply {
            bind(LocalFileRepository::class, named = "projectCacheRepository") {
                it.with(DefaultLocalFileRepository::class).singleton()
            }
        }.build()

        val cache = context.init(Panel()).cache!!
        // The expected root is ".demo" in the user's home folder; "demo" is the plugin.name bound
        // in builder().
        assertEquals(File(System.getProperty("user.home"), ".demo"), cache.root())
    }

    @Test
    fun lastBindingOfAKeyWins() {
        val logger = SystemLogger()
        // Four bindings over two keys. For Logger, the instance replaces the singleton binding.
        // The positional and named forms of "delegate.logger" are the same key, so
        // ConsoleRunnerLogger wins.
        val context = builder().apply {
            bind(Logger::class) { it.with(SystemLogger::class).singleton() }
            bindInstance(Logger::class, logger)
            bind(Logger::class, "delegate.logger") { it.with(SystemLogger::class) }
            bind(Logger::class, name = "delegate.logger") { it.with(ConsoleRunnerLogger::class) }
        }.build()

        assertSame(logger, context.init(Panel()).logger)
        // DelegateHolder has no binding of its own, yet instance builds it and injects its field.
        val delegate = context.instance(DelegateHolder::class).delegate
        assertTrue(delegate is ConsoleRunnerLogger)
    }

    class DelegateHolder {
        @Inject
        @Named("delegate.logger")
        lateinit var delegate: Logger
    }
}
