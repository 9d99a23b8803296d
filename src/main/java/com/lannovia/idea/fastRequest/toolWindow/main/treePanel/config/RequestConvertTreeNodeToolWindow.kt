/*
 * Builds the tool window's request tree from a list of Request objects and converts that tree to
 * and from a flat list of TreeNodeToolWindow records. For each request, createTree reads PSI data
 * inside read actions and builds an ordered list of (segment, node type) pairs: module, package
 * parts, then class-name parts. buildTree walks these lists from one shared root, reusing any
 * child with the same currentPath, and adds one METHOD node per URL under the FILE_LAST node.
 * nodeByList flattens the tree using parentIds, and listByNode rebuilds it through the
 * parentIdGroup field, which listByNode must fill before handlerList reads it. The merge and count
 * functions then reshape and annotate a finished tree in place.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.config

import com.api.helper.MyBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.module.ModuleUtil
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiMethod
import com.lannovia.common.kit.toJson
import com.lannovia.common.model.Request
import com.lannovia.idea.fastRequest.data.request.MethodAcquire
import com.lannovia.idea.fastRequest.data.request.NodeTypeToolWindow
import com.lannovia.idea.fastRequest.data.request.TreeNodeToolWindow
import com.lannovia.idea.fastRequest.util.toMD5
import com.lannovia.idea.plugin.dialog.getContainingClass
import com.lannovia.idea.psi.PsiMethodResource
import com.lannovia.intellij.jvm.asPsiClass
import com.lannovia.intellij.jvm.element.ExplicitMethod


/**
 * A singleton whose fields persist between calls: parentIdGroup keeps the grouping from the last
 * listByNode call.
 */
object RequestConvertTreeNodeToolWindow {

    private var projectName: String? = null

    /**
     * Records the project name, then builds the tree; any exception during building yields the
     * error node instead of a partial tree.
     */
    fun convert(data: List<Request>, project: Project): TableTreeNode {
        projectName = project.name
        return createTree(data)
    }

    /**
     * Returns null when the method belongs to no module; buildTree calls this only inside a read
     * action.
     */
    private fun getPsiModule(psiMethod: PsiMethod): String? {
        val module = ModuleUtil.findModuleForPsiElement(psiMethod)
        return module?.name
    }

    private fun createTree(data: List<Request>): TableTreeNode {
        try {
            // Each entry pairs one request with its ordered segments: MODEL, INIT_MODEL,
            // INIT_FILE, SRC_MAIN, the PACKAGE parts, then the FILE parts ending in FILE_LAST.
            // buildTree relies on the three data-only entries being present.
            val mutableListOf = mutableListOf<Pair<List<Pair<String, NodeTypeToolWindow>>, Request>>()
            data.forEach { request ->
                val everyMethodFullPackage = mutableListOf<Pair<String, NodeTypeToolWindow>>()
                everyMethodFullPackage.add(Pair(request.moduleName, NodeTypeToolWindow.MODEL))
                everyMethodFullPackage.add(Pair(request.moduleNameInit, NodeTypeToolWindow.INIT_MODEL))
                var psiClassData: PsiClassData? = null
                // PSI must be read under a read action; the result leaves the lambda through the
                // captured var.
                ApplicationManager.getApplication().runReadAction {
                    psiClassData = getPsiClass(request, request.moduleNameInit)
                }
                // Each dotted package part becomes its own PACKAGE level, e.g. "com.foo.api" gives
                // com, foo and api.
                val packageNames = psiClassData?.parentPackage?.split(".") ?: emptyList()
                // className here is the simple name plus the file extension, so
                // "UserController.java" splits into FILE "UserController" and FILE_LAST "java".
                // With no file path it is just "UserController", which then becomes the FILE_LAST
                // segment itself.
                val classNames = psiClassData?.className?.split(".") ?: emptyList()
                everyMethodFullPackage.add(Pair(psiClassData?.classNameInit ?: "", NodeTypeToolWindow.INIT_FILE))
                everyMethodFullPackage.add(Pair(psiClassData?.filePath ?: "", NodeTypeToolWindow.SRC_MAIN))
                packageNames.forEach { path ->
                    everyMethodFullPackage.add(Pair(path, NodeTypeToolWindow.PACKAGE))
                }
                // Only the last class segment is FILE_LAST; method nodes attach only to FILE_LAST
                // levels.
                classNames.forEachIndexed { index, s ->
                    val type = if (index == (classNames.size - 1)) {
                        NodeTypeToolWindow.FILE_LAST
                    } else {
                        NodeTypeToolWindow.FILE
                    }
                    everyMethodFullPackage.add(Pair(s, type))
                }
                mutableListOf.add(Pair(everyMethodFullPackage, request))
            }
            // Methods are numbered only after every request has been placed, so methodSort
            // reflects the final insertion order under each class node.
            return buildTree(mutableListOf).apply { sortMethodNode(this) }
        } catch (e: Exception) {
            e.printStackTrace()
            return TreeNodeToolWindow.errorTreeNodeToolWindow
        }
    }

    /**
     * Fails with a ClassCastException when the request's resource is not a PsiMethodResource;
     * createTree catches it. The result carries the name with extension, the parent package, the
     * display name (classNameInit) and the source root between the module directory and the
     * package directories.
     */
    private fun getPsiClass(re: Request, modelName: String): PsiClassData {
        val psiMethodResource = re.resource as PsiMethodResource
        val containingClass = getContainingClass(psiMethodResource.resource())

        var className = ""
        var classNameSimple = ""
        var filePath = ""

        if (containingClass != null) {
            className = "${containingClass.qualifiedName}"
            classNameSimple = "${containingClass.name}"
            filePath = psiMethodResource.resourceClass().asPsiClass()?.containingFile?.virtualFile?.path.orEmpty()
        }

        // Keeps the extension with its dot, e.g. ".../A.java" gives ".java"; a blank path gives
        // "".
        var fileType = filePath.takeIf { it.isNotBlank() }?.let { "." + it.substring(it.lastIndexOf(".") + 1) } ?: ""

        // "com.foo.UserController" splits into parentPackage "com.foo" and childPackage
        // "UserController"; a name with no dot is used whole for both.
        val lastDotIndex = className.lastIndexOf('.')
        val parentPackage = if (lastDotIndex != -1) className.substring(0, lastDotIndex) else className
        var childPackage = className.substring(lastDotIndex + 1)

        // When the request names a different file, its slash-separated name becomes dotted, e.g.
        // "user/admin" becomes "user.admin".
        if (re.currentFileName != childPackage) {
            childPackage = re.currentFileName.split("/").joinToString(".")
        }

        val psi = PsiClassData(
            className = "${classNameSimple}$fileType",
            parentPackage = parentPackage,
            classNameInit = childPackage
        )
        try {
            // filePath comes from the virtual file, whose separators are "/" on every host OS.
            // For package "com.foo" basePath is "/com/foo/".
            val basePath = parentPackage.split(".").joinToString("/", "/", "/")
            // Example: modelName "app", filePath "/h/app/src/main/java/com/foo/A.java", basePath
            // "/com/foo/". The substring runs from the "/" after "app" to the "/" before "com",
            // which is "/src/main/java", stored as ".src.main.java".
            val s = "/$modelName/"
            val startIndex = filePath.indexOf(s)
            val endIndex = filePath.indexOf(basePath)
            // dotted source root between the module directory and the package directories
            val betweenKeywords = if (startIndex != -1 && endIndex != -1 && endIndex > startIndex) {
                filePath.substring(startIndex + 1 + modelName.length, endIndex).replace("/", ".")
            } else {
                ""
            }
            // filePath is set after construction because it depends on both the module name and
            // the parent package.
            psi.filePath = betweenKeywords
        } catch (e: Exception) {
            e.printStackTrace()
            psi.filePath = ""
        }
        return psi
    }

    /**
     * Each path is walked from the root, with one tree level per visible segment. A node's id is
     * the hash of the accumulated nod string, so the same segment prefix gives the same id on
     * every build.
     */
    private fun buildTree(paths: List<Pair<List<Pair<String, NodeTypeToolWindow>>, Request>>): TableTreeNode {
        // Counts METHOD nodes, one per URL rather than per request, for the root label.
        var size = 0
        // nodeId "0" marks the root: listByNode searches for it, and nodeByList gives top-level
        // nodes parentId "0".
        val root = TableTreeNode(
            TreeNodeToolWindow(
                "0", "0", "0", "", null, null, NodeTypeToolWindow.ROOT.type, null, null, null,
                "0", null, null, null, null, null
            )
        )
        paths.forEach { path ->
            var current = root
            var nod = ""
            var initRes = ""
            // The [0] lookups need every path to contain INIT_MODEL, INIT_FILE and SRC_MAIN
            // entries; createTree always adds one of each, possibly with an empty string.
            val currentPathInit = path.first.filter { it.second == NodeTypeToolWindow.INIT_MODEL }[0].first
            val currentFileInit = path.first.filter { it.second == NodeTypeToolWindow.INIT_FILE }[0].first
            // scrMain is cleared after the first package, so only the first PACKAGE level gets the
            // source-root prefix.
            var scrMain = path.first.filter { it.second == NodeTypeToolWindow.SRC_MAIN }[0].first
            for (currents in path.first) {
                val currentPath = currents.first
                val nodeTypeToolWindow = currents.second
                // These entries only feed initRes and the FILE text; they create no node and do
                // not extend nod.
                if (nodeTypeToolWindow == NodeTypeToolWindow.INIT_MODEL ||
                    nodeTypeToolWindow == NodeTypeToolWindow.INIT_FILE ||
                    nodeTypeToolWindow == NodeTypeToolWindow.SRC_MAIN
                ) {
                    continue
                }
                // nod grows by one "segment,type;" per level, so it identifies the full route from
                // the root to this node.
                nod += "$currentPath,${nodeTypeToolWindow.type};"
                // Example: module init "app", source root ".src.main.java", packages com and foo.
                // initRes becomes "app", then "app.src.main.java.com", then
                // "app.src.main.java.com.foo".
                when (nodeTypeToolWindow) {
                    NodeTypeToolWindow.MODEL -> {
                        initRes += currentPathInit
                    }

                    NodeTypeToolWindow.PACKAGE -> {
                        initRes += "$scrMain.$currentPath"
                        scrMain = ""
                    }

                    else -> {}
                }
                // Matching compares only currentPath, so two sibling segments with the same text
                // share one node even if their types differ.
                var child = current.children().asSequence().map { it as TableTreeNode }
                    .find { (it.userObject as TreeNodeToolWindow).currentPath == currentPath }
                if (child == null) {
                    // Only these four types reach here, because the loop skips the data-only
                    // types.
                    child = when (nodeTypeToolWindow) {
                        NodeTypeToolWindow.MODEL -> {
                            TableTreeNode(
                                TreeNodeToolWindow(
                                    nod.toMD5(), nod, "", currentPath, null, null,
                                    nodeTypeToolWindow.type, initRes, null, null,
                                    currentPath, null, null, null, null, null
                                )
                            )
                        }

                        NodeTypeToolWindow.PACKAGE -> {
                            TableTreeNode(
                                TreeNodeToolWindow(
                                    nod.toMD5(), nod, "", currentPath, null, null,
                                    nodeTypeToolWindow.type, initRes, null, null,
                                    currentPath, null, null, null, null, null
                                )
                            )
                        }

                        NodeTypeToolWindow.FILE,
                        NodeTypeToolWindow.FILE_LAST -> {
                            // FILE and FILE_LAST levels store the package's initRes followed by
                            // the class's display name.
                            TableTreeNode(
                                TreeNodeToolWindow(
                                    nod.toMD5(), nod, "", currentPath, null, null,
                                    nodeTypeToolWindow.type, "$initRes.$currentFileInit", null, null,
                                    currentPath, null, null, null, null, null
                                )
                            )
                        }

                        else -> {
                            null
                        }

                    }
                    child?.let { current.add(it) }
                }

                // A later request whose path ends at an existing FILE_LAST node adds its methods
                // to that same node.
                if (nodeTypeToolWindow == NodeTypeToolWindow.FILE_LAST) {
                    val request = path.second
                    val explicitMethod = request.explicitMethod as ExplicitMethod
                    val psiMethod = explicitMethod.psi() as PsiMethod
                    val resourceClass = (request.resource as PsiMethodResource).resourceClass()
                    var filePath = ""
                    var className: String? = ""
                    var methodName: String? = ""
                    val currentType = request.method ?: "GET"
                    var parameter = ""
                    var pathData: String? = ""
                    var classNameCurrent: String? = ""
                    var response: String? = ""
                    var moduleName: String? = ""
                    // All PSI values are read in one read action and copied into locals used
                    // below.
                    ApplicationManager.getApplication().runReadAction {
                        moduleName = getPsiModule(psiMethod)
                        className = psiMethod.containingClass?.qualifiedName
                        val psiFile = psiMethod.containingFile?.virtualFile
                        val projectBasePath = psiMethod.project.basePath
                        psiFile?.let {
                            filePath = psiFile.path
                            // pathData is set only for files under the project base path, relative
                            // and without a leading slash: base "/h/p" and file "/h/p/app/A.java"
                            // give "app/A.java". A null base path throws here, and createTree
                            // turns that into the error tree.
                            if (filePath.startsWith(projectBasePath!!)) {
                                pathData = filePath.substring(projectBasePath.length + 1)
                            }
                        }
                        classNameCurrent = resourceClass.qualifiedName
                        methodName = psiMethod.name
                        // Parameter types are comma-joined in canonical form, e.g.
                        // "java.lang.String,int".
                        parameter = psiMethod.parameterList.parameters.joinToString(",") { it.type.canonicalText }
                        response = psiMethod.returnType?.presentableText
                    }
                    // request.path may hold several comma-separated URLs; each one becomes its own
                    // METHOD node and adds one to size.
                    val currentUrlMany = "${request.path}".split(",")
                    for (currentUrl: String in currentUrlMany) {
                        size++
                        val methodAcquire = MethodAcquire(
                            className = className ?: "",
                            methodName = methodName ?: "",
                            currentUrl = currentUrl,
                            currentUrlType = currentType,
                            paramter = parameter,
                            response = response ?: "",
                            path = pathData ?: "",
                            classNameCurrent = classNameCurrent ?: ""
                        )
                        // Same fields as methodAcquire but with URL, HTTP method and
                        // classNameCurrent blanked, so every URL node of one method shares this
                        // id.
                        val skipId = MethodAcquire(
                            className = className ?: "",
                            methodName = methodName ?: "",
                            currentUrl = "",
                            currentUrlType = "",
                            paramter = parameter,
                            response = response ?: "",
                            path = pathData ?: "",
                            classNameCurrent = ""
                        ).toString().toMD5()
                        // mainId is derived from every field in the MethodAcquire string form, so
                        // the node id changes when the URL, HTTP method or signature changes.
                        val mainId = "$methodAcquire".toMD5()
                        val pathId = "$pathData".toMD5()
                        val methodNameId = "$methodName".toMD5()
                        val parameterId = parameter.toMD5()
                        val responseId = "$response".toMD5()
                        // The URL and HTTP method are hashed together, e.g. "/users,GET".
                        val urlId = "$currentUrl,$currentType".toMD5()
                        // A JSON map of the per-part hashes plus the absolute file path is stored
                        // on the method node.
                        val requestMap = "${
                            mapOf(
                                "nodeId" to mainId,
                                "pathId" to pathId,
                                "methodNameId" to methodNameId,
                                "parameterId" to parameterId,
                                "responseId" to responseId,
                                "urlId" to urlId,
                                "filePath" to filePath
                            ).toJson()
                        }"
                        // child is non-null here because the FILE_LAST branch above always creates
                        // or finds a node.
                        child!!.add(
                            TableTreeNode(
                                TreeNodeToolWindow(
                                    mainId,
                                    methodAcquire.toString(),
                                    skipId,
                                    "${request.name}",
                                    currentUrl,
                                    "${request.method}",
                                    NodeTypeToolWindow.METHOD.type,
                                    requestMap,
                                    null,
                                    null,
                                    "$currentPath,${request.name!!}",
                                    psiMethod,
                                    resourceClass,
                                    methodAcquire.toJson() ?: "",
                                    moduleName,
                                    null
                                )
                            )
                        )
                    }
                }
                // Descends so the next segment is looked up under this level.
                current = child!!
            }
        }
        // An empty result shows the root-node message; otherwise the label is the count message
        // followed by ": " and the number of method nodes.
        root.node.name = if (size == 0) MyBundle.message("app.setting.RequestExportAction.rootNode")
        else MyBundle.message("app.setting.RequestExportAction.nodeNum") + ": " + size
        return root
    }

    /**
     * Each FILE_LAST node's children get methodSort "0", "1" and so on in their current order;
     * handlerList later parses these with toInt. The recursion visits every level.
     */
    private fun sortMethodNode(node: TableTreeNode) {
        if (node.node.nodeType == NodeTypeToolWindow.FILE_LAST.type) {
            var index = 0
            for (treeNode in node.children()) {
                (treeNode as TableTreeNode).node.methodSort = "$index"
                index++
            }
        }
        for (sonNode in node.children()) {
            sortMethodNode(sonNode as TableTreeNode)
        }
    }

    /**
     * The root comes first, then every other node in post-order (children before parents); this
     * changes parentId on the node objects themselves.
     */
    fun nodeByList(node: TableTreeNode): List<TreeNodeToolWindow> {
        val mutableList = mutableListOf<TreeNodeToolWindow>()
        val rootNode = node.userObject as TreeNodeToolWindow
        mutableList.add(rootNode)
        for (child in node.children()) {
            handlerNode(mutableList, child as TableTreeNode, "0")
        }
        return mutableList
    }

    /**
     * Sets parentId from the caller before recursing, so a child's parentId is always its parent's
     * nodeId.
     */
    private fun handlerNode(mutableList: MutableList<TreeNodeToolWindow>, node: TableTreeNode, parentId: String) {
        val currentNode = node.userObject as TreeNodeToolWindow
        currentNode.parentId = parentId
        for (child in node.children()) {
            handlerNode(mutableList, child as TableTreeNode, currentNode.nodeId)
        }
        mutableList.add(currentNode)
    }

    /**
     * Uses the first element with nodeId "0" as the root. With no such element, or if any step
     * fails, the exception is caught and the empty tree is returned.
     */
    fun listByNode(mutableList: List<TreeNodeToolWindow>): TableTreeNode {
        try {
            for (element in mutableList) {
                if (element.nodeId == "0") {
                    val rootNode = TableTreeNode(element)
                    // parentIdGroup must be filled before handlerList runs, since handlerList
                    // reads only this field. Sorting before groupBy keeps each parent's children
                    // in name order.
                    parentIdGroup = treeNodeToolWindowsSort(mutableList).groupBy { it.parentId }
                    handlerList(rootNode)
                    return rootNode
                }
            }
            throw NoSuchElementException("Collection contains no element matching the predicate.")
        } catch (e: Exception) {
            e.printStackTrace()
            return TreeNodeToolWindow.emptyTreeNodeToolWindow
        }
    }

    /**
     * Maps parentId to its child records; it is replaced on each listByNode call.
     */
    private var parentIdGroup: Map<String?, List<TreeNodeToolWindow>> = emptyMap()

    /**
     * Compares names by char code, one position at a time; when one name is a prefix of the other,
     * the shorter sorts first, e.g. "ab" before "abc" before "b".
     */
    private fun treeNodeToolWindowsSort(mutableList: List<TreeNodeToolWindow>): List<TreeNodeToolWindow> {
        return mutableList.sortedWith { a, b ->
            val minLength = minOf(a.name.length, b.name.length)
            for (i in 0 until minLength) {
                val charComparison = a.name[i].compareTo(b.name[i])
                if (charComparison != 0) {
                    return@sortedWith charComparison
                }
            }
            // 如果前面的字符相同，则比较字符串长度
            a.name.length.compareTo(b.name.length)
        }
    }

    /**
     * Rebuilds recursively from parentIdGroup. A node whose id has no entry becomes a leaf.
     */
    private fun handlerList(rootNode: TableTreeNode) {
        val currentNode = rootNode.userObject as TreeNodeToolWindow
        val id = currentNode.nodeId
        if (parentIdGroup.containsKey(id)) {
            var children = parentIdGroup[id]
            // Method order under a class comes from methodSort instead of name; a value that does
            // not parse as an integer throws, and listByNode then returns the empty tree.
            if (currentNode.nodeType == NodeTypeToolWindow.FILE_LAST.type) {
                children = children?.sortedBy { it.methodSort.toString().toInt() }
            }
            children?.forEach {
                val child = TableTreeNode(it)
                rootNode.add(child)
                handlerList(child)
            }
        }
    }

    /**
     * Sorts the children of non-FILE_LAST nodes by name, so method order is kept. It collapses the
     * children first and then merges this node with its lone child, joining currentPath and name
     * with ".".
     */
    fun mergeSingleBranchNodes(node: TableTreeNode) {
        if (node.node.nodeType != NodeTypeToolWindow.FILE_LAST.type) {
            // 对子节点进行排序
            val childList = mutableListOf<TableTreeNode>()
            for (sonNode in node.children()) {
                childList.add(sonNode as TableTreeNode)
            }
            val list1 = childList.sortedWith { a, b ->
                val node1 = a.node
                val node2 = b.node
                val minLength = minOf(node1.name.length, node2.name.length)
                for (i in 0 until minLength) {
                    val charComparison = node1.name[i].compareTo(node2.name[i])
                    if (charComparison != 0) {
                        return@sortedWith charComparison
                    }
                }
                // 如果前面的字符相同，则比较字符串长度
                node1.name.length.compareTo(node2.name.length)
            }.toMutableList()
            // Children are detached and re-added so their order in the tree matches the sorted
            // list.
            node.removeAllChildren()
            for (child in list1) {
                node.add(child)
            }
        }

        for (sonNode in node.children()) {
            mergeSingleBranchNodes(sonNode as TableTreeNode)
        }
        // Joins single-child PACKAGE chains: "com" whose only child is "foo" becomes "com.foo" and
        // takes over foo's children. The merged node keeps its own nodeId and nodeType.
        while (node.childCount == 1) {
            val child = node.children().asSequence().first() as TableTreeNode
            val treeNodeToolWindow = node.userObject as TreeNodeToolWindow
            if (treeNodeToolWindow.nodeType != NodeTypeToolWindow.PACKAGE.type) {
                break
            }
            val treeNodeToolWindowChild = child.userObject as TreeNodeToolWindow
            if (treeNodeToolWindowChild.nodeType != NodeTypeToolWindow.PACKAGE.type) {
                break
            }
            treeNodeToolWindow.currentPath = treeNodeToolWindow.currentPath + "." + treeNodeToolWindowChild.currentPath
            treeNodeToolWindow.name = treeNodeToolWindow.name + "." + treeNodeToolWindowChild.name
            // Removes from the end so each index stays valid while removing.
            for (i in node.childCount - 1 downTo 0) {
                node.remove(i)
            }
            // The grandchildren are copied into a list before being re-added, so the loop does not
            // walk child while its nodes are moved.
            child.children().asSequence().map { it as TableTreeNode }.toList().forEach { node.add(it) }
        }

        // Joins chains of FILE or FILE_LAST levels the same way, e.g. "UserController" with only
        // child "java" becomes "UserController.java".
        while (node.childCount == 1) {
            val child = node.children().asSequence().first() as TableTreeNode
            val treeNodeToolWindow = node.userObject as TreeNodeToolWindow
            if (treeNodeToolWindow.nodeType != NodeTypeToolWindow.FILE.type &&
                treeNodeToolWindow.nodeType != NodeTypeToolWindow.FILE_LAST.type
            ) {
                break
            }
            val treeNodeToolWindowChild = child.userObject as TreeNodeToolWindow
            if (treeNodeToolWindowChild.nodeType != NodeTypeToolWindow.FILE.type &&
                treeNodeToolWindowChild.nodeType != NodeTypeToolWindow.FILE_LAST.type
            ) {
                break
            }
            treeNodeToolWindow.currentPath = treeNodeToolWindow.currentPath + "." + treeNodeToolWindowChild.currentPath
            treeNodeToolWindow.name = treeNodeToolWindow.name + "." + treeNodeToolWindowChild.name
            for (i in node.childCount - 1 downTo 0) {
                node.remove(i)
            }
            child.children().asSequence().map { it as TableTreeNode }.toList().forEach { node.add(it) }
        }
    }

    /**
     * Same sorting and collapsing as mergeSingleBranchNodes, but only currentPath is joined; name
     * stays as it was.
     */
    fun mergeSingleBranchNodesDataBase(node: TableTreeNode) {
        if (node.node.nodeType != NodeTypeToolWindow.FILE_LAST.type) {
            // 对子节点进行排序
            val childList = mutableListOf<TableTreeNode>()
            for (sonNode in node.children()) {
                childList.add(sonNode as TableTreeNode)
            }
            val list1 = childList.sortedWith { a, b ->
                val node1 = a.node
                val node2 = b.node
                val minLength = minOf(node1.name.length, node2.name.length)
                for (i in 0 until minLength) {
                    val charComparison = node1.name[i].compareTo(node2.name[i])
                    if (charComparison != 0) {
                        return@sortedWith charComparison
                    }
                }
                // 如果前面的字符相同，则比较字符串长度
                node1.name.length.compareTo(node2.name.length)
            }.toMutableList()
            node.removeAllChildren()
            for (child in list1) {
                node.add(child)
            }
        }

        for (sonNode in node.children()) {
            mergeSingleBranchNodesDataBase(sonNode as TableTreeNode)
        }
        while (node.childCount == 1) {
            val child = node.children().asSequence().first() as TableTreeNode
            val treeNodeToolWindow = node.userObject as TreeNodeToolWindow
            if (treeNodeToolWindow.nodeType != NodeTypeToolWindow.PACKAGE.type) {
                break
            }
            val treeNodeToolWindowChild = child.userObject as TreeNodeToolWindow
            if (treeNodeToolWindowChild.nodeType != NodeTypeToolWindow.PACKAGE.type) {
                break
            }
            treeNodeToolWindow.currentPath = treeNodeToolWindow.currentPath + "." + treeNodeToolWindowChild.currentPath
            for (i in node.childCount - 1 downTo 0) {
                node.remove(i)
            }
            child.children().asSequence().map { it as TableTreeNode }.toList().forEach { node.add(it) }
        }

        while (node.childCount == 1) {
            val child = node.children().asSequence().first() as TableTreeNode
            val treeNodeToolWindow = node.userObject as TreeNodeToolWindow
            if (treeNodeToolWindow.nodeType != NodeTypeToolWindow.FILE.type &&
                treeNodeToolWindow.nodeType != NodeTypeToolWindow.FILE_LAST.type
            ) {
                break
            }
            val treeNodeToolWindowChild = child.userObject as TreeNodeToolWindow
            if (treeNodeToolWindowChild.nodeType != NodeTypeToolWindow.FILE.type &&
                treeNodeToolWindowChild.nodeType != NodeTypeToolWindow.FILE_LAST.type
            ) {
                break
            }
            treeNodeToolWindow.currentPath = treeNodeToolWindow.currentPath + "." + treeNodeToolWindowChild.currentPath
            for (i in node.childCount - 1 downTo 0) {
                node.remove(i)
            }
            child.children().asSequence().map { it as TableTreeNode }.toList().forEach { node.add(it) }
        }
    }

    /**
     * Stores, on every container node, how many METHOD nodes lie beneath it.
     */
    fun countNodesUnderEachMethod(root: TableTreeNode) {
        traverse(root)
    }

    /**
     * A METHOD node counts as 1. Container types store the sum of their subtree counts in
     * methodCount and return it. Any other type returns 0 without descending.
     */
    private fun traverse(node: TableTreeNode): Int {
        var count = 0
        if (node.node.nodeType == NodeTypeToolWindow.ROOT.type ||
            node.node.nodeType == NodeTypeToolWindow.MODEL.type ||
            node.node.nodeType == NodeTypeToolWindow.PACKAGE.type ||
            node.node.nodeType == NodeTypeToolWindow.FILE.type ||
            node.node.nodeType == NodeTypeToolWindow.FILE_LAST.type
        ) {
            val children = node.children()
            while (children.hasMoreElements()) {
                val o = children.nextElement()
                count += traverse(o as TableTreeNode)
            }
            node.node.methodCount = count
        } else if (node.node.nodeType == NodeTypeToolWindow.METHOD.type) {
            return 1
        }
        return count
    }
}
