/*
 * export walks the methods of a class that hasApi accepts. For each non-constructor method that
 * isApi and the optional methodFilter accept, it fills a fresh Request through processMethod,
 * processParameters and processResponse, in that order, and then hands it to docHandle. Subclasses
 * decide what counts as an API, and they may add class data in processClass, which runs once
 * before any method. processParameters reads request.method, so a subclass that sets the HTTP
 * method must do it in processMethod. Parameters are sorted once into body, path, header, cookie
 * and param, and each list is stored on the Request only when it is non-empty.
 */
package com.lannovia.idea.fastRequest.export.export

import com.google.inject.Inject
import com.intellij.openapi.module.ModuleUtil
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiParameter
import com.lannovia.common.model.FormParam
import com.lannovia.common.model.Header
import com.lannovia.common.model.Param
import com.lannovia.common.model.PathParam
import com.lannovia.common.model.Request
import com.lannovia.common.model.Response
import com.lannovia.idea.plugin.api.export.core.ClassExportContext
import com.lannovia.idea.plugin.api.export.core.ClassExportRuleKeys
import com.lannovia.idea.plugin.api.export.core.ClassExporter
import com.lannovia.idea.plugin.api.export.core.MethodExportContext
import com.lannovia.idea.plugin.api.export.core.MethodFilter
import com.lannovia.idea.plugin.api.export.core.RequestBuilderListener
import com.lannovia.idea.plugin.api.export.core.classContext
import com.lannovia.idea.plugin.api.export.spring.SpringClassName
import com.lannovia.idea.psi.PsiMethodResource
import com.lannovia.intellij.config.rule.RuleComputer
import com.lannovia.intellij.config.rule.computer
import com.lannovia.intellij.jvm.AnnotationHelper
import com.lannovia.intellij.jvm.DocHelper
import com.lannovia.intellij.jvm.PsiClassHelper
import com.lannovia.intellij.jvm.element.ExplicitMethod

/**
 * Builds one Request per API method of a class, to be called under a read action. processClass
 * and processMethod give the path and HTTP method; then the parameters give the params and body
 * (Spring's annotations: @RequestBody, @PathVariable, @RequestHeader, @CookieValue, @RequestParam;
 * a parameter without one is a param, or its fields are), and the return type the response.
 */
abstract class TreeRequestClassExporter : ClassExporter {

    @Inject
    protected lateinit var ruleComputer: RuleComputer

    @Inject
    protected lateinit var requestBuilderListener: RequestBuilderListener

    @Inject
    private lateinit var psiClassHelper: PsiClassHelper

    @Inject
    private lateinit var docHelper: DocHelper

    @Inject
    private lateinit var annotations: AnnotationHelper

    /**
     * Optional. When it is absent, every method that passes isApi is exported; when present, only
     * an explicit false from checkMethod skips a method.
     */
    @Inject(optional = true)
    private var methodFilter: MethodFilter? = null

    /**
     * Hook that runs once per class, before any method is processed; the default does nothing.
     */
    open fun processClass(cls: PsiClass, classExportContext: ClassExportContext) {
    }

    abstract fun hasApi(psiClass: PsiClass): Boolean

    abstract fun isApi(method: PsiMethod): Boolean

    /**
     * A method counts only if its class has an API too; a method with no containing class never
     * counts.
     */
    override fun isApiMethod(method: PsiMethod): Boolean {
        return method.containingClass?.let { hasApi(it) } == true && isApi(method)
    }

    /**
     * Returns false without calling docHandle when the class has no API; otherwise returns true,
     * even if no method was exported.
     */
    override fun export(cls: PsiClass, docHandle: (Request) -> Unit): Boolean {
        if (!hasApi(cls)) {
            return false
        }
        val classExportContext = ClassExportContext(cls)
        processClass(cls, classExportContext)
        for (method in cls.methods) {
            if (method.isConstructor || !isApi(method) || methodFilter?.checkMethod(method) == false) {
                continue
            }
            // A new Request and method context for each method, so only the class context is
            // shared between methods.
            val request = Request()
            val methodExportContext = MethodExportContext(classExportContext, ExplicitMethod(method))
            processMethod(methodExportContext, request)
            processParameters(methodExportContext, request)
            processResponse(method, request)
            docHandle(request)
        }
        return true
    }

    /**
     * Source, name (the doc's first line, else the method name), description, and the module and
     * file the tree files the API under.
     */
    open fun processMethod(methodExportContext: MethodExportContext, request: Request) {
        val method = methodExportContext.psi()
        val cls = methodExportContext.classContext()!!.psi()
        request.resource = PsiMethodResource(method, cls)
        request.explicitMethod = methodExportContext.method
        val doc = docHelper.getAttrOfDocComment(method)
        // First line of the doc comment, e.g. "Get user\nby id" gives "Get user"; only a null doc
        // falls back to the method name.
        request.name = doc?.lines()?.first() ?: method.name
        request.desc = doc
        val file = method.containingFile?.virtualFile
        val module = ModuleUtil.findModuleForPsiElement(method)
        // Without a module, the project name fills both module fields.
        request.moduleName = module?.name ?: method.project.name
        // The content root that contains the file names moduleNameInit. The "/" suffix stops a
        // root "/a/web" from matching a file under "/a/webapp". With no match, moduleName is used.
        request.moduleNameInit = module?.let { ModuleRootManager.getInstance(it).contentRoots }
            ?.firstOrNull { file != null && file.path.startsWith(it.path + "/") }?.name ?: request.moduleName
        // File name without its last extension, e.g. "UserController.kt" gives "UserController";
        // with no virtual file, the class name is used.
        request.currentFileName = file?.name?.substringBeforeLast(".") ?: cls.name.orEmpty()
    }

    private fun processParameters(methodExportContext: MethodExportContext, request: Request) {
        val method = methodExportContext.psi()
        val parameters = methodExportContext.method.parameters
        // Computed once up front, so that the verb default and the form decision below see the
        // body flag of every parameter.
        val isBody = parameters.associateWith {
            annotations.findAnn(it.psi(), SpringClassName.REQUEST_BODY) != null ||
                    ruleComputer.computer(ClassExportRuleKeys.PARAM_HTTP_TYPE, it) == "body"
        }
        // A mapping that takes every verb is sent as POST when it has a body, else as GET.
        if (request.method.isNullOrBlank() || request.method == "ALL") {
            request.method = if (isBody.containsValue(true)) "POST" else "GET"
        }
        // Params go to the form only when no parameter is a body and the verb is POST, PUT or
        // PATCH; e.g. a POST with two plain params gives two form params, while a GET keeps them
        // as query params.
        val asForm = !isBody.containsValue(true) && request.method in FORM_METHODS
        val paths = ArrayList<PathParam>()
        val headers = ArrayList<Header>()
        val querys = ArrayList<Param>()
        val forms = ArrayList<FormParam>()
        val cookies = ArrayList<String>()
        // Adds a query param, or a form param when the method sends a form or the value is a file; it is typed
        // by its sample value, an array with the type of its items.
        fun addParam(name: String, value: String, desc: String?, required: Boolean, sample: Any?, file: Boolean) {
            // A file param is typed "file" whatever its sample is.
            val type = if (file) "file" else jsonType(sample)
            // Only a non-file list sample gets an items schema, typed from its first element: [1,
            // 2] gives items of type integer, and an empty list gives items of type string.
            val schema = (sample as? List<*>)?.takeIf { !file }?.let { mapOf("items" to mapOf("type" to jsonType(it.firstOrNull()))) }
            // File params always go to the form, even on a GET, which then also gets the multipart
            // Content-Type header below.
            if (asForm || file) {
                forms.add(FormParam().also { it.name = name; it.value = value; it.desc = desc; it.required = required; it.type = type; it.schema = schema })
            } else {
                querys.add(Param().also { it.name = name; it.value = value; it.desc = desc; it.required = required; it.type = type; it.schema = schema })
            }
        }
        for (parameter in parameters) {
            val psi = parameter.psi()
            // Prefix match on the canonical type text, so e.g.
            // javax.servlet.http.HttpServletRequest is skipped and never becomes a param.
            if (IGNORED_TYPES.any { psi.type.canonicalText.startsWith(it) }) {
                continue
            }
            val desc = docHelper.findDocsByTagAndName(method, "param", psi.name)
            // Branches are tried in order: the body flag wins over any annotation, and a path
            // variable wins over a header or cookie annotation.
            when {
                isBody[parameter] == true -> {
                    // With several body parameters, each one overwrites the one before, so the
                    // last one wins.
                    request.bodyType = "json"
                    request.body = psiClassHelper.getTypeObject(psi.type)
                    request.bodyAttr = desc
                }

                annotations.findAnn(psi, SpringClassName.PATH_VARIABLE) != null -> paths.add(PathParam().also {
                    it.name = nameOf(psi, SpringClassName.PATH_VARIABLE)
                    // Path values start empty; only the type is derived, from the parameter's type
                    // model.
                    it.value = ""
                    it.type = jsonType(psiClassHelper.getTypeObject(psi.type))
                    it.desc = desc
                })

                annotations.findAnn(psi, SpringClassName.REQUEST_HEADER) != null -> headers.add(Header().also {
                    it.name = nameOf(psi, SpringClassName.REQUEST_HEADER)
                    it.value = defaultOf(psi, SpringClassName.REQUEST_HEADER)
                    it.desc = desc
                    it.required = requiredOf(psi, SpringClassName.REQUEST_HEADER)
                })

                // e.g. @CookieValue("sid") with no default gives "sid=".
                annotations.findAnn(psi, SpringClassName.COOKIE_VALUE) != null -> cookies.add(
                    "${nameOf(psi, SpringClassName.COOKIE_VALUE)}=${defaultOf(psi, SpringClassName.COOKIE_VALUE)}"
                )

                else -> {
                    val model = psiClassHelper.getTypeObject(psi.type)
                    // Keys starting with "@" are model attributes, not fields, so they are skipped
                    // below.
                    if (model is Map<*, *> && annotations.findAnn(psi, SpringClassName.REQUEST_PARAM) == null && !isFile(psi)) {
                        // An object parameter binds its fields.
                        val comments = model["@comment"] as? Map<*, *>
                        model.keys.map { it.toString() }.filter { !it.startsWith("@") }.forEach {
                            // Field params are never required, and their description comes from
                            // the model's @comment map rather than the parameter's doc.
                            addParam(it, "", comments?.get(it)?.toString(), false, model[it], false)
                        }
                    } else {
                        // Scalars, objects under @RequestParam and files each become one param,
                        // named by the annotation or by the parameter name.
                        addParam(
                            nameOf(psi, SpringClassName.REQUEST_PARAM), defaultOf(psi, SpringClassName.REQUEST_PARAM),
                            desc, requiredOf(psi, SpringClassName.REQUEST_PARAM), model, isFile(psi)
                        )
                    }
                }
            }
        }
        // Cookies travel in one Cookie header; a form names its content type in a header.
        if (cookies.isNotEmpty()) {
            // e.g. two cookies give "a=1; b=2".
            headers.add(Header().also { it.name = "Cookie"; it.value = cookies.joinToString("; ") })
        }
        if (forms.isNotEmpty()) {
            headers.add(Header().also {
                it.name = "Content-Type"
                // A single file param makes the whole form multipart; otherwise the form is
                // url-encoded.
                it.value = if (forms.any { f -> f.type == "file" }) "multipart/form-data" else "application/x-www-form-urlencoded"
            })
        }
        // Empty lists are stored as null, so consumers see null rather than an empty list.
        request.paths = paths.takeIf { it.isNotEmpty() }
        request.headers = headers.takeIf { it.isNotEmpty() }
        request.querys = querys.takeIf { it.isNotEmpty() }
        request.formParams = forms.takeIf { it.isNotEmpty() }
    }

    private fun nameOf(psi: PsiParameter, annName: String): String {
        // A null or blank name from the annotation falls back to the Java parameter name, e.g.
        // @PathVariable Long id gives "id".
        return annotations.findAttr(psi, annName, "value", "name")?.toString()?.takeIf { it.isNotBlank() } ?: psi.name
    }

    private fun defaultOf(psi: PsiParameter, annName: String): String {
        // With no defaultValue the result is "", which callers use as the value.
        return annotations.findAttr(psi, annName, "defaultValue")?.toString() ?: ""
    }

    /**
     * Spring's rule: required unless required = false or a default value is given.
     */
    private fun requiredOf(psi: PsiParameter, annName: String): Boolean {
        // When findAttrs yields no map, the parameter counts as optional.
        val attrs = annotations.findAttrs(psi, annName) ?: return false
        return attrs["required"] != false && attrs["defaultValue"] == null
    }

    private fun isFile(psi: PsiParameter): Boolean {
        val type = psi.type
        // Element type: the first type argument of a generic such as List<MultipartFile>, else the
        // array component of MultipartFile[]; a plain MultipartFile is its own component type.
        val element = (type as? PsiClassType)?.parameters?.firstOrNull() ?: type.deepComponentType
        return element.canonicalText == SpringClassName.MULTIPART_FILE
    }

    /**
     * The JSON type of a type model's sample value: integer for whole numbers, number for the others.
     */
    private fun jsonType(sample: Any?): String = when (sample) {
        is List<*> -> "array"
        is Boolean -> "boolean"
        is Float, is Double -> "number"
        is Number -> "integer"
        else -> "string"
    }

    private fun processResponse(method: PsiMethod, request: Request) {
        // A null or void return type leaves request.response unset.
        val returnType = method.returnType ?: return
        if (returnType.canonicalText == "void") {
            return
        }
        // One 200 JSON response, built from the return type's model and described by the @return
        // doc.
        request.response = mutableListOf(Response().apply {
            code = 200
            bodyType = "json"
            body = psiClassHelper.getTypeObject(returnType)
            bodyDesc = docHelper.findDocByTag(method, "return")
        })
    }

    companion object {
        /**
         * Verbs whose plain params are sent as a form when there is no body.
         */
        private val FORM_METHODS = setOf("POST", "PUT", "PATCH")

        /**
         * Parameters the framework supplies, not the caller.
         */
        private val IGNORED_TYPES = listOf(
            "javax.servlet.", "jakarta.servlet.", "org.springframework.ui.", "org.springframework.validation."
        )
    }
}
