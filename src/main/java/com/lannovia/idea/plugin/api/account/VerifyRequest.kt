/*
 * Calls a remote HTTP API through OkHttp to load and edit a tree of TreeNode objects: teams, then
 * HTTP projects under them, then folders under a project. verify loads teams and projects into a
 * map of team id to team node, and each project is attached as a child of its team. The folder
 * loaders get a flat list in which each entry names its parent. acquireFirstNode picks the top
 * entries, and buildTreeNode nests the rest by recursing through flagHaveSon and acquireNode.
 * Failed calls are turned into an AccountRes by accountRes, and the public request methods close
 * their Response before returning.
 */
package com.lannovia.idea.plugin.api.account

import com.api.helper.MyBundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.intellij.openapi.project.Project
import com.lannovia.common.utils.notNullOrEmpty
import com.lannovia.suv.http.OkHttpManager
import okhttp3.Response
import okhttp3.ResponseBody
import java.lang.reflect.Type
import javax.swing.tree.DefaultMutableTreeNode

/**
 * Keeps no fields. Each method builds its own headers, OkHttpManager and Gson, so calls do not
 * depend on each other's state.
 */
class VerifyRequest {

    /**
     * Returns SUCCESS with a map of team id to team node, where each team's children hold its
     * projects. On any failure the map is null, and that includes a successful teams call that
     * yields no teams.
     */
    fun verify(url: String, token: String): Pair<AccountRes, MutableMap<String, TreeNode>?> {
        var res: AccountRes = AccountRes.SUCCESS
        val header: MutableMap<String, String> = mutableMapOf()
        header[MyBundle.message("X-Api-Version_KEY")] = MyBundle.message("X-Api-Version")
        header["Authorization"] = MyBundle.message("prefix.token") + " " + token
        val getUserTeams = url + MyBundle.message("api.getUserTeams.url")
        val getUserProject = url + MyBundle.message("api.getUserProject.url")
        // Both requests are sent before either result is checked, so every exit path below closes
        // both responses.
        val resGetUserTeams: Response = OkHttpManager().getUrlAndHeader(getUserTeams, 3, header)
        val resGetUserProject: Response = OkHttpManager().getUrlAndHeader(getUserProject, 3, header)

        val mapTreeNode: MutableMap<String, TreeNode> = mutableMapOf()

        if (resGetUserTeams.isSuccessful) {

            handlerSuccessTeams(resGetUserTeams, mapTreeNode)

            // The map stays empty when the body is not JSON, when the data list is empty, or when
            // parsing threw, because handlerSuccessTeams only prints the exception. Each of these
            // cases is reported as ERROR.
            if (mapTreeNode.isEmpty()) {
                res = AccountRes.ERROR
                resGetUserTeams.close()
                resGetUserProject.close()
                return res to null
            }

            // If the projects call fails, the teams already parsed are dropped and only the mapped
            // status is returned.
            if (resGetUserProject.isSuccessful) {
                handlerSuccessProjects(resGetUserProject, mapTreeNode)
            } else {
                res = accountRes(res, resGetUserProject)
                resGetUserTeams.close()
                resGetUserProject.close()
                return res to null
            }

        } else {
            res = accountRes(res, resGetUserTeams)
            resGetUserTeams.close()
            resGetUserProject.close()
            return res to null
        }
        resGetUserTeams.close()
        resGetUserProject.close()
        return res to mapTreeNode
    }

    /**
     * Reads the JSON "data" array and turns each entry into a TEAM node keyed by its id, with
     * allPath set to the bare team name and no parent. An entry with a repeated id overwrites the
     * earlier one. An exception stops the loop, so the teams added before it stay in the map.
     */
    private fun handlerSuccessTeams(
        resGetUserTeams: Response,
        mapTreeNode: MutableMap<String, TreeNode>,
    ) {
        try {
            resGetUserTeams.body?.let {
                if (handlerIsJsonBody(it)) {
                    val userTeams = toMap(it.string())
                    val data = userTeams?.get("data") as List<*>

                    data.forEach { d ->
                        val map = d as Map<*, *>
                        // Gson reads JSON numbers in an untyped map as Double, so an id of 7
                        // prints as "7.0". Removing ".0" gives "7", the same key that projects
                        // reach through teamId.
                        val id = "${map["id"]}".replace(".0", "")
                        val name = "${map["name"]}"
                        val node = TreeNode(
                            name,
                            id,
                            id,
                            name,
                            null,
                            null,
                            null,
                            mutableMapOf(),
                            type = NodeType.TEAM,
                            allPath = name,
                            parentId = null,
                        )
                        mapTreeNode[id] = node
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps only entries whose type is exactly "HTTP" and adds each one as a PROJECT child of the
     * team named by its teamId. The label adds the id to the name, so Shop with id 42 under team
     * Dev becomes "Shop (42)", with allPath "Dev/Shop".
     */
    private fun handlerSuccessProjects(
        resGetUserProject: Response,
        mapTreeNode: MutableMap<String, TreeNode>,
    ) {
        try {
            resGetUserProject.body?.let {
                if (handlerIsJsonBody(it)) {
                    val projects = toMap(it.string())
                    val data = projects?.get("data") as List<*>
                    data.forEach { d ->
                        val map = d as Map<*, *>
                        if ("HTTP" != "${map["type"]}") {
                            return@forEach
                        }
                        val key = "${map["id"]}".replace(".0", "")
                        val name = "${map["name"]}".replace(".0", "")
                        val teamId = "${map["teamId"]}".replace(".0", "")
                        // The safe-call lookup skips any project whose teamId has no team node.
                        // Because of that, teamNode is present whenever the !! below runs.
                        mapTreeNode[teamId]?.children?.let { it2 ->
                            val teamNode = mapTreeNode[teamId]
                            it2[key] = TreeNode(
                                "$name ($key)",
                                key,
                                teamId,
                                null,
                                key,
                                name,
                                null,
                                mutableMapOf(),
                                type = NodeType.PROJECT,
                                allPath = "${teamNode!!.allPath}/$name",
                                parentId = teamId
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Compares only type and subtype, so "application/json; charset=utf-8" still matches. A body
     * with no content type gives false, and the caller then parses nothing.
     */
    private fun handlerIsJsonBody(it: ResponseBody): Boolean {
        return it.contentType()?.let { "${it.type}/${it.subtype}" } == "application/json"
    }

    /**
     * The incoming res value is replaced: the result starts as ERROR and becomes INVALID on HTTP
     * 401. It becomes TIMEOUT when the body text equals the bundle's network.timeout message, and
     * because that check runs last it wins over INVALID. Reading the body here consumes it.
     */
    private fun accountRes(res: AccountRes, resGetUserTeams: Response): AccountRes {
        var result: AccountRes? = null
        result = res

        result = AccountRes.ERROR

        val it = resGetUserTeams.code

        if (it == 401) {
            result = AccountRes.INVALID
        }
        val body: ResponseBody? = resGetUserTeams.body
        if (body?.string() == MyBundle.message("network.timeout")) {
            result = AccountRes.TIMEOUT
        }
        return result
    }

    /**
     * Fetches a project's folder list and attaches each top folder to t's children, with the whole
     * subtree built below it. Unlike handlerSuccessFolders, it skips the JSON content-type check
     * and maps a failed status inline, using the same rules as accountRes.
     */
    private fun makeProjectFolder(
        headers: MutableMap<String, String>,
        getUserProjectFolders: String,
        t: TreeNode?,
    ): AccountRes {
        var res: AccountRes = AccountRes.SUCCESS
        val resGetUserProjectFolders: Response =
            OkHttpManager().getUrlAndHeader(getUserProjectFolders, 5, headers)
        if (resGetUserProjectFolders.isSuccessful) {
            resGetUserProjectFolders.body?.let {
                val userTeams: Map<*, *>? = toMap(it.string())
                val d = userTeams?.get("data") as List<*>
                acquireFirstNode(d).forEach first@{ first ->
                    val map = first as Map<*, *>
                    t?.run {
                        this.children?.let { it2 ->
                            it2["${map["id"]}"] =
                                buildTreeNode(
                                    "${map["id"]}",
                                    d,
                                    null,
                                    this,
                                    this
                                )
                        }
                    }
                }
            }
        } else {
            res = AccountRes.ERROR
            var it = resGetUserProjectFolders.code
            if (it == 401) {
                res = AccountRes.INVALID
            }
            val body: ResponseBody? = resGetUserProjectFolders.body
            if (body?.string() == MyBundle.message("network.timeout")) {
                res = AccountRes.TIMEOUT
            }
        }

        return res
    }

    /**
     * Returns the direct children of id: the entries whose parentId, printed as a string, equals
     * id. Callers pass ids printed the same way from the same parsed maps, so a Double form such
     * as "5.0" appears on both sides and still matches.
     */
    private fun flagHaveSon(data: List<*>, id: String): List<*> {
        return data.filter {
            id == "${(it as Map<*, *>)["parentId"]}"
        }
    }

    /**
     * An entry counts as a top folder when its parentId equals no id in the list and its type is
     * not "root". For example, entries {id 1, parentId 0} and {id 2, parentId 1} give only entry
     * 1, because no entry has id 0. This step checks every pair, so it is quadratic in the list
     * size.
     */
    private fun acquireFirstNode(data: List<*>): List<*> {
        return data.filter {
            var flag = true
            val parentId = (it as Map<*, *>)["parentId"]
            val type = "${it["type"]}"
            data.forEach { it2 ->
                val id = (it2 as Map<*, *>)["id"]
                if (parentId == id) {
                    flag = false
                }
            }
            flag && type != "root"
        }
    }

    /**
     * Takes the first entry whose printed id equals id, and indexing with [0] throws if none
     * matches. The path is the parent's fullPath plus "/" plus this entry's name, or just the name
     * at the top level. For example, with project allPath "Dev/Shop", parent fullPath "api" and
     * name "user", fp is "api/user" and allPath is "Dev/Shop/api/user".
     */
    private fun acquireNode(
        id: String,
        data: List<*>,
        fullPath: String?,
        projectTreeNode: TreeNode,
        parentNode: TreeNode,
    ): TreeNode {
        val it = data.filter {
            val currentId = "${(it as Map<*, *>)["id"]}"
            id == currentId
        }[0]
        val currentData = it as Map<*, *>

        var fp = fullPath
        if (fullPath.notNullOrEmpty()) {
            fp += "/" + currentData["name"]
        } else {
            fp = currentData["name"].toString()
        }

        return TreeNode(
            currentData["name"].toString(),
            currentData["id"].toString(),
            null,
            null,
            currentData["projectId"].toString(),
            projectTreeNode.projectName,
            fp,
            mutableMapOf(),
            NodeType.FOLDER,
            "${projectTreeNode.allPath}/$fp",
            parentId = parentNode.key,
        )
    }

    /**
     * Builds the node for id first and then recurses depth-first into each child from flagHaveSon.
     * The new node is passed down as the path source and as the parent, so each child's parentId
     * is the key of the folder above it. The top call passes null for treeNode, which makes top
     * folders use their bare name as fullPath.
     */
    private fun buildTreeNode(
        id: String,
        data: List<*>,
        treeNode: TreeNode?,
        projectTreeNode: TreeNode,
        parentNode: TreeNode,
    ): TreeNode {
        val list = flagHaveSon(data, id)
        val node = acquireNode(id, data, treeNode?.fullPath, projectTreeNode, parentNode)
        if (list.isNotEmpty()) {
            list.forEach {
                val map = it as Map<*, *>
                val sonNode =
                    buildTreeNode("${map["id"]}", data, node, projectTreeNode, node)
                node.children?.put("${map["id"]}", sonNode)
            }
        }
        return node
    }

    /**
     * Throws NullPointerException when t is null. On success, the top folders are written into t's
     * existing children: entries with the same id are replaced and other entries are kept. The
     * same t is returned either way.
     */
    fun makeProjectFolderByProjectId(
        t: TreeNode?,
        url: String,
        token: String,
    ): Pair<AccountRes, TreeNode?> {
        var res: AccountRes = AccountRes.SUCCESS
        val header: MutableMap<String, String> = mutableMapOf()
        header[MyBundle.message("X-Api-Version_KEY")] = MyBundle.message("X-Api-Version")
        header["Authorization"] = MyBundle.message("prefix.token") + " " + token
        header["X-Project-Id"] = "${t!!.projectId}"
        val getUserProjectFolders = url + MyBundle.message("api.getUserProjectFolders.url")
        val resGetUserProjectFolders: Response =
            OkHttpManager().getUrlAndHeader(getUserProjectFolders, 5, header)
        if (resGetUserProjectFolders.isSuccessful) {
            handlerSuccessFolders(resGetUserProjectFolders, t)
        } else {
            res = accountRes(res, resGetUserProjectFolders)
        }
        resGetUserProjectFolders.close()
        return res to t
    }

    /**
     * Has no try/catch, so a malformed body or a missing data list throws to the caller of
     * makeProjectFolderByProjectId. A body that is not JSON leaves t unchanged.
     */
    private fun handlerSuccessFolders(
        resGetUserProjectFolders: Response,
        t: TreeNode,
    ) {
        resGetUserProjectFolders.body?.let {
            if (handlerIsJsonBody(it)) {
                val userTeams: Map<*, *>? = toMap(it.string())
                val d = userTeams?.get("data") as List<*>
                acquireFirstNode(d).forEach first@{ first ->
                    val map = first as Map<*, *>
                    t.children?.let { it2 ->
                        it2["${map["id"]}"] = buildTreeNode(
                            "${map["id"]}",
                            d,
                            null,
                            t,
                            t
                        )
                    }
                }
            }
        }
    }

    /**
     * Uses parentId "0" when t is a project and t's key when t is a folder. If the reply is not
     * JSON or cannot be read, the helper returns null and this method returns SUCCESS with a null
     * node.
     */
    fun createFolder(
        t: TreeNode,
        url: String,
        token: String,
        name: String,
    ): Pair<AccountRes, TreeNode?> {
        var res: AccountRes = AccountRes.SUCCESS
        val header: MutableMap<String, String> = mutableMapOf()
        val body: MutableMap<String, Any?> = mutableMapOf()
        body["name"] = name
        body["parentId"] = if (t.type == NodeType.PROJECT) "0" else t.key
        body["type"] = "http"
        header[MyBundle.message("X-Api-Version_KEY")] = MyBundle.message("X-Api-Version")
        header["Authorization"] = MyBundle.message("prefix.token") + " " + token
        header["X-Project-Id"] = t.projectId!!
        val post = url + MyBundle.message("api.addFolders.url")
        val response: Response =
            OkHttpManager().postUrlAndHeader(post, 5, header, body)
        if (response.isSuccessful) {
            response.body?.let {
                // Closes the response before the early return, because the close at the end of the
                // method is skipped on this path.
                it.createFolderIsSuccess(t, res)?.let { p ->
                    response.close()
                    return p
                }
            }
        } else {
            res = accountRes(res, response)
        }
        response.close()
        return res to null
    }

    /**
     * Builds the new FOLDER node from the "data" object in the reply. For example, a reply name
     * "v2" under a folder with fullPath "api" and allPath "Dev/Shop/api" gives fullPath "api/v2"
     * and allPath "Dev/Shop/api/v2", with parentId set to the parent's key. Exceptions are printed
     * and give null.
     */
    private fun ResponseBody.createFolderIsSuccess(
        t: TreeNode,
        res: AccountRes,
    ): Pair<AccountRes, TreeNode?>? {
        try {
            if (handlerIsJsonBody(this)) {
                val userTeams: Map<*, *>? = toMap(this.string())
                val d = userTeams?.get("data")
                val map = d as Map<*, *>
                val fName = "${map["name"]}"
                val id = "${map["id"]}"
                val projectId = "${map["projectId"]}"
                var fp = fName
                if (t.fullPath.notNullOrEmpty()) {
                    fp = "${t.fullPath!!}/$fName"
                }
                return res to TreeNode(
                    fName,
                    id,
                    null,
                    null,
                    projectId,
                    t.projectName,
                    fp,
                    mutableMapOf(),
                    NodeType.FOLDER,
                    allPath = "${t.allPath}/$fName",
                    parentId = t.key
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Sends the rename with a PUT to the folder URL ending in t's key. On success the method does
     * not patch the node; it reloads projectNode's whole folder tree and returns that.
     */
    fun updateFolder(
        t: TreeNode,
        url: String,
        token: String,
        name: String,
        projectNode: TreeNode,
    ): Pair<AccountRes, TreeNode?> {
        var res: AccountRes = AccountRes.SUCCESS
        val header: MutableMap<String, String> = mutableMapOf()
        val body: MutableMap<String, Any?> = mutableMapOf()
        body["name"] = name
        // allPath 形如 团队/项目/文件夹1/文件夹2，不超过三段时为项目下的顶层文件夹
        val s = if (t.allPath!!.split("/").size <= 3) "0" else t.parentId!!
        // For example, "Dev/Shop/api" has three segments and sends "0", while "Dev/Shop/api/user"
        // sends t's parentId.
        body["parentId"] = s
        body["type"] = "http"
        header[MyBundle.message("X-Api-Version_KEY")] = MyBundle.message("X-Api-Version")
        header["Authorization"] = MyBundle.message("prefix.token") + " " + token
        header["X-Project-Id"] = t.projectId!!
        val put = url + MyBundle.message("api.addFolders.url") + "/" + t.key
        val response: Response =
            OkHttpManager().putUrlAndHeader(put, 3, header, body)
        if (response.isSuccessful) {
            // The update response is closed before the reload starts a second request.
            response.close()
            return makeProjectFolderByProjectId(projectNode, url, token)
        } else {
            res = accountRes(res, response)
        }
        response.close()
        return res to null
    }

    /**
     * Posts teamId, name, language and fixed type and example flags. A failed status shows a
     * balloon with no project, and the method returns nothing to the caller.
     */
    fun createProject(
        t: AddProjectDTO,
        url: String,
        token: String,
    ) {
        var res: AccountRes = AccountRes.SUCCESS
        val header: MutableMap<String, String> = mutableMapOf()
        val body: MutableMap<String, Any?> = mutableMapOf()
        header[MyBundle.message("X-Api-Version_KEY")] = MyBundle.message("X-Api-Version")
        header["Authorization"] = MyBundle.message("prefix.token") + " " + token
        body["teamId"] = t.teamId
        body["name"] = t.projectName
        body["type"] = "HTTP"
        body["language"] = t.lang
        body["isIncludeExample"] = "false"
        val post = url + MyBundle.message("api.addProject.url")
        val response: Response =
            OkHttpManager().postUrlAndHeader(post, 5, header, body)
        if (response.isSuccessful) {
            response.body?.let {
                val map = toMap(it.string())
                val d = map?.get("data")
            }
        } else {
            AccountStickyBalloon.showBalloon(null, MyBundle.message("ideaPlugin.name"), NotificationBalloon.CAN_NOT_UPLOAD_CHECK.desc)
        }
        response.close()
    }

    fun acquireMemberNum(
        url: String,
        token: String,
        teamId: String,
        myProject: Project
    ): Pair<AccountRes, Boolean> {
        var res: AccountRes = AccountRes.SUCCESS
        val flag = false
        val users: MutableList<APIDataDTO.UserDetailDTO> = mutableListOf()
        val header: MutableMap<String, String> = mutableMapOf()
        header[MyBundle.message("X-Api-Version_KEY")] = MyBundle.message("X-Api-Version")
        header["Authorization"] = MyBundle.message("prefix.token") + " " + token
        // The team id sits between a prefix and a suffix taken from the bundle.
        val get =  url + MyBundle.message("api.teamsMembersPrefix.url") + teamId + MyBundle.message("api.teamsMembersSuffix.url")

        // A failed status gives ERROR and shows a balloon in myProject. A successful body is not
        // read here.
        val response: Response = OkHttpManager().getUrlAndHeader(get, 5, header)
        if (response.isSuccessful) {
            response.body?.let {
            }
        } else {
            res = AccountRes.ERROR
            AccountStickyBalloon.showBalloon(
                myProject,
                MyBundle.message("ideaPlugin.name"),
                NotificationBalloon.CAN_NOT_UPLOAD_CHECK.desc
            )
        }
        response.close()
        return res to flag
    }

    /**
     * Loads the schema folders into a copy of the project node taken from dt, not into t. t only
     * supplies the X-Project-Id header.
     */
    fun makeProjectSchemaFolderByProjectId(
        t: TreeNode,
        dt: DefaultMutableTreeNode,
        url: String,
        token: String
    ): Pair<AccountRes, TreeNode?> {
        var res: AccountRes = AccountRes.SUCCESS
        val header: MutableMap<String, String> = mutableMapOf()
        header[MyBundle.message("X-Api-Version_KEY")] = MyBundle.message("X-Api-Version")
        header["Authorization"] = MyBundle.message("prefix.token") + " " + token
        header["X-Project-Id"] = "${t.projectId}"
        val getUserProjectFolders = url + MyBundle.message("api.getUserProjectSchemaFolders.url")
        val resGetUserProjectFolders: Response =
            OkHttpManager().getUrlAndHeader(getUserProjectFolders, 5, header)
        val oldProjectTreeNode  = HandleNode().acquireNodeTypeIsProject(dt).first as TreeNode?
        val gson = Gson()
        // The Gson round trip builds a detached copy, so clearing and refilling its children
        // leaves the nodes held by dt untouched.
        val toJson = gson.toJson(oldProjectTreeNode)
        val projectTreeNode = gson.fromJson(toJson, TreeNode::class.java)
        // Clears the copied children so the returned tree holds only the folders from this
        // response.
        projectTreeNode?.children = mutableMapOf()
        if (resGetUserProjectFolders.isSuccessful) {
            createProjectFoldersSuccess(resGetUserProjectFolders, projectTreeNode)
        } else {
            res = accountRes(res, resGetUserProjectFolders)
        }
        resGetUserProjectFolders.close()
        return res to projectTreeNode
    }

    /**
     * Same root-then-recurse build as handlerSuccessFolders, but exceptions are printed and
     * swallowed. A parse failure therefore returns the project copy with no children or only some
     * of them.
     */
    private fun createProjectFoldersSuccess(
        resGetUserProjectFolders: Response,
        projectTreeNode: TreeNode
    ) {
        try {
            resGetUserProjectFolders.body?.let { it ->
                if (handlerIsJsonBody(it)) {
                    val userTeams: Map<*, *>? = toMap(it.string())
                    val d = userTeams?.get("data") as List<*>
                    acquireFirstNode(d).forEach first@{ first ->
                        val map = first as Map<*, *>
                        projectTreeNode.children?.let { it2 ->
                            it2["${map["id"]}"] = buildTreeNode(
                                "${map["id"]}",
                                d,
                                null,
                                projectTreeNode,
                                projectTreeNode
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Same flow as createFolder, but it posts to the schema folder URL, sends no "type" field and
     * passes 3 instead of 5 to the request call.
     */
    fun createSchemaFolder(
        t: TreeNode,
        url: String,
        token: String,
        name: String
    ): Pair<AccountRes, TreeNode?> {
        var res: AccountRes = AccountRes.SUCCESS
        val header: MutableMap<String, String> = mutableMapOf()
        val body: MutableMap<String, Any?> = mutableMapOf()
        body["name"] = name
        body["parentId"] = if (t.type == NodeType.PROJECT) "0" else t.key
        header[MyBundle.message("X-Api-Version_KEY")] = MyBundle.message("X-Api-Version")
        header["Authorization"] = MyBundle.message("prefix.token") + " " + token
        header["X-Project-Id"] = t.projectId!!
        val post = url + MyBundle.message("api.getUserProjectSchemaFolders.url")
        val response: Response =
            OkHttpManager().postUrlAndHeader(post, 3, header, body)
        if (response.isSuccessful) {
            accountResTreeNodeSuccess(response, t, res)?.let {
                response.close()
                return it
            }
        } else {
            res = accountRes(res, response)
        }
        response.close()
        return res to null
    }

    /**
     * Builds the returned FOLDER node the same way as createFolderIsSuccess. It returns null when
     * the body is missing, is not JSON, or throws while being read.
     */
    private fun accountResTreeNodeSuccess(
        response: Response,
        t: TreeNode,
        res: AccountRes
    ): Pair<AccountRes, TreeNode?>? {
        try {
            response.body?.let { it ->
                if (handlerIsJsonBody(it)) {
                    val userTeams: Map<*, *>? = toMap(it.string())
                    val d = userTeams?.get("data")
                    val map = d as Map<*, *>
                    val fName = "${map["name"]}"
                    val id = "${map["id"]}"
                    val projectId = "${map["projectId"]}"
                    var fp = fName
                    if (t.fullPath.notNullOrEmpty()) {
                        fp = "${t.fullPath!!}/$fName"
                    }
                    return res to TreeNode(
                        fName,
                        id,
                        null,
                        null,
                        projectId,
                        t.projectName,
                        fp,
                        mutableMapOf(),
                        NodeType.FOLDER,
                        allPath = "${t.allPath}/$fName",
                        parentId = t.key
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Same parent rule and rename flow as updateFolder, but against the schema URL. On success it
     * returns a fresh copy of the project's schema tree rebuilt from df.
     */
    fun updateSchemaFolder(
        t: TreeNode,
        url: String,
        token: String,
        name: String,
        projectNode: TreeNode,
        df: DefaultMutableTreeNode
    ): Pair<AccountRes, TreeNode?> {
        var res: AccountRes = AccountRes.SUCCESS
        val header: MutableMap<String, String> = mutableMapOf()
        val body: MutableMap<String, Any?> = mutableMapOf()
        body["name"] = name
        // allPath 形如 团队/项目/文件夹1/文件夹2，不超过三段时为项目下的顶层文件夹
        val s = if (t.allPath!!.split("/").size <= 3) "0" else t.parentId!!
        body["parentId"] = s
        header[MyBundle.message("X-Api-Version_KEY")] = MyBundle.message("X-Api-Version")
        header["Authorization"] = MyBundle.message("prefix.token") + " " + token
        header["X-Project-Id"] = t.projectId!!
        val put = url + MyBundle.message("api.getUserProjectSchemaFolders.url") + "/" + t.key
        val response: Response =
            OkHttpManager().putUrlAndHeader(put, 3, header, body)
        if (response.isSuccessful) {
            response.close()
            return makeProjectSchemaFolderByProjectId(projectNode, df, url, token)
        } else {
            res = accountRes(res, response)
        }
        response.close()
        return res to null
    }

    /**
     * Parses into an untyped map, where nested objects become maps, arrays become lists and
     * numbers become Double. Callers rely on this when they cast "data" and strip ".0". Gson gives
     * null for empty input and throws JsonSyntaxException on malformed text.
     */
    fun toMap(jsonString: String): Map<*, *>? {
        val gson = Gson()
        val mapType1: Type = object : TypeToken<Map<*, *>?>() {}.type
        return gson.fromJson(jsonString, mapType1)
    }
}
