package com.lannovia.intellij.jvm

import com.google.inject.Inject
import com.google.inject.Singleton
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.psi.PsiArrayType
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiEnumConstant
import com.intellij.psi.PsiField
import com.intellij.psi.PsiModifier
import com.intellij.psi.PsiType
import java.util.concurrent.ConcurrentHashMap

/**
 * Builds the type model: a sample value shaped like a type. Numbers give 0 or 0.0, booleans false,
 * strings, chars and dates "", enums their first constant, arrays and collections a list of one
 * element, maps an empty map, and a class of the project a map of its instance fields (inherited
 * ones included) with generics filled in. Beside the fields a class's map holds "@comment" (field
 * -> doc text, and "<field>@options" -> the enum constants as maps of "value" and "desc") and
 * "@class" (field -> type text). A class met again inside itself, or one outside the project,
 * gives an empty map.
 */
@Singleton
open class PsiClassHelper {

    @Inject
    protected lateinit var docHelper: DocHelper

    /**
     * The map built for each class type met, by its type text.
     */
    protected val typeObjectCache = ConcurrentHashMap<String, Any>()

    /**
     * Each call starts with no generics and an empty set of types being built.
     */
    fun getTypeObject(psiType: PsiType?): Any? = typeObject(psiType, emptyMap(), HashSet())

    private fun typeObject(type: PsiType?, generics: Map<String, () -> Any?>, resolving: MutableSet<String>): Any? {
        if (type == null) {
            return null
        }
        if (type is PsiArrayType) {
            // An array gives a one-element list of its component: int[] gives [0].
            return arrayListOf(typeObject(type.componentType, generics, resolving))
        }
        val text = type.canonicalText
        val raw = text.substringBefore("<")
        // A type parameter resolves through the enclosing class's arguments first: T in
        // Result<UserDTO> gives UserDTO's model.
        generics[raw]?.let { return it() }
        // Looked up by raw text, so int and java.lang.Integer give the same sample.
        SAMPLES[raw]?.let { return it }
        // void and types that are not class types, such as wildcards, give null.
        if (type !is PsiClassType || raw == "void" || raw == "java.lang.Void") {
            return null
        }
        val args = type.parameters
        if (raw in COLLECTIONS) {
            // Only the first type argument counts; a raw List gives [null].
            return arrayListOf(typeObject(args.firstOrNull(), generics, resolving))
        }
        val cls = type.resolve()
        // A map is {} whatever its type arguments; an unresolved class or one outside the project
        // gives {} too.
        if (raw in MAPS || cls == null || outsideProject(cls)) {
            return LinkedHashMap<String, Any?>()
        }
        if (cls.isEnum) {
            // An enum without constants gives "".
            return enumConstants(cls).firstOrNull()?.name ?: ""
        }
        // Keyed by full type text, so Node<A> inside Node<B> is still built; only the same text
        // met again gives {}.
        if (!resolving.add(text)) {
            return LinkedHashMap<String, Any?>()
        }
        // Parameters pair with arguments by position; a raw use has no arguments, so its
        // parameters stay unbound.
        val classGenerics = cls.typeParameters.zip(args) { param, arg ->
            "${param.name}" to { typeObject(arg, generics, resolving) }
        }.toMap()
        // A field typed by a type parameter is named by the type given for it: T in Result<UserDTO> by UserDTO.
        val argTexts = cls.typeParameters.zip(args) { param, arg -> "${param.name}" to arg.canonicalText }.toMap()
        val model = LinkedHashMap<String, Any?>()
        val comments = LinkedHashMap<String, Any?>()
        val classes = LinkedHashMap<String, String>()
        // allFields includes inherited fields; statics and enum constants are skipped below.
        for (field in orderFields(cls, cls.allFields.toList())) {
            if (field.hasModifierProperty(PsiModifier.STATIC) || field is PsiEnumConstant) {
                continue
            }
            val name = field.name
            // A field type sees this class's parameters; each argument is built in the caller's
            // scope, so nested parameters resolve outward.
            model[name] = typeObject(field.type, classGenerics, resolving)
            // Each identifier naming a parameter is swapped: "java.util.List<T>" with
            // T=com.x.UserDTO gives "java.util.List<com.x.UserDTO>".
            classes[name] = NAME.replace(field.type.canonicalText) { argTexts[it.value] ?: it.value }
            docHelper.getAttrOfDocComment(field)?.let { comments[name] = it }
            ((field.type as? PsiClassType)?.resolve()?.takeIf { it.isEnum })?.let { enum ->
                comments["$name@options"] = enumConstants(enum).map {
                    /**
                     * desc is null for a constant without a doc comment.
                     */
                    mapOf("value" to it.name, "desc" to docHelper.getAttrOfDocComment(it))
                }
            }
        }
        // Removed before returning, so a sibling field of the same type is built again, not cut to
        // {}.
        resolving.remove(text)
        // "@comment" appears only when some field has docs or enum options; "@class" always
        // appears.
        if (comments.isNotEmpty()) {
            model["@comment"] = comments
        }
        model["@class"] = classes
        // A later build for the same type text replaces the entry.
        typeObjectCache[text] = model
        return model
    }

    /**
     * The fields in the order the model lists them: as the class gives them, its own first.
     */
    protected open fun orderFields(cls: PsiClass, fields: List<PsiField>): List<PsiField> = fields

    /**
     * Declared order, so the first constant is the first in source.
     */
    private fun enumConstants(cls: PsiClass) = cls.fields.filterIsInstance<PsiEnumConstant>()

    private fun outsideProject(cls: PsiClass): Boolean {
        // A class without a virtual file counts as inside the project and is expanded.
        val file = cls.containingFile?.virtualFile ?: return false
        return !ProjectFileIndex.getInstance(cls.project).isInContent(file)
    }

    companion object {
        /**
         * Keyed by raw canonical text; primitive and boxed names are both listed.
         */
        private val SAMPLES: Map<String, Any> = HashMap<String, Any>().apply {
            listOf("boolean", "java.lang.Boolean").forEach { put(it, false) }
            listOf("byte", "short", "int", "long", "java.lang.Byte", "java.lang.Short", "java.lang.Integer",
                "java.lang.Long", "java.math.BigInteger").forEach { put(it, 0) }
            listOf("float", "double", "java.lang.Float", "java.lang.Double", "java.math.BigDecimal").forEach { put(it, 0.0) }
            listOf("char", "java.lang.Character", "java.lang.String", "java.lang.CharSequence", "java.util.Date",
                "java.util.UUID", "java.time.LocalDate", "java.time.LocalDateTime", "java.time.LocalTime",
                "java.time.Instant").forEach { put(it, "") }
        }
        private val COLLECTIONS = setOf("java.util.List", "java.util.Set", "java.util.Collection", "java.lang.Iterable",
            "java.util.ArrayList", "java.util.LinkedList", "java.util.HashSet", "java.util.LinkedHashSet", "java.util.TreeSet")
        /**
         * Matches runs of identifier characters, so type text splits at dots, commas and angle
         * brackets.
         */
        private val NAME = Regex("[\\w$]+")
        private val MAPS = setOf("java.util.Map", "java.util.HashMap", "java.util.LinkedHashMap", "java.util.TreeMap")
    }
}

fun PsiElement.asPsiClass(): PsiClass? = this as? PsiClass
