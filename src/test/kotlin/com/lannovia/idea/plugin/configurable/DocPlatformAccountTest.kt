/*
 * Starts one DocPlatformServer for the whole class on a free port and drives VerifyRequest against
 * it with the token it was started with. PER_CLASS lets the @BeforeAll and @AfterAll methods be
 * instance methods that set and stop the shared server. The server keeps its team and projects in
 * memory across tests, so each test makes a project under its own name and finds it by that name.
 */
package com.lannovia.idea.plugin.configurable

import com.lannovia.idea.plugin.api.account.AccountRes
import com.lannovia.idea.plugin.api.account.AddProjectDTO
import com.lannovia.idea.plugin.api.account.NodeType
import com.lannovia.idea.plugin.api.account.TreeNode
import com.lannovia.idea.plugin.api.account.VerifyRequest
import docplatform.DocPlatformServer
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance

// The account page's calls to the doc platform (stand-in started here): sign-in, tree, folders, projects.
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class DocPlatformAccountTest {
    private val token = "token-of-this-run"
    private lateinit var server: DocPlatformServer
    /**
     * A getter, because the port is known only after start has bound the server.
     */
    private val url get() = "http://localhost:${server.port()}"
    private val request = VerifyRequest()

    @BeforeAll
    fun start() {
        server = DocPlatformServer.start(0, token)
    }

    @AfterAll
    fun stop() = server.stop()

    /** Creates a project in the only team and returns its node from a new verify. */
    private fun project(name: String): TreeNode {
        // The server starts with exactly one team, so single() fails if verify ever lists more or
        // none.
        val team = request.verify(url, token).second!!.values.single()
        request.createProject(AddProjectDTO(team.key, name, null, "en-US"), url, token)
        // Verify again to see the new project; other tests add projects to the same team, hence
        // the lookup by name.
        return request.verify(url, token).second!!.values.single().children!!.values.single { it.projectName == name }
    }

    @Test
    fun verifyAcceptsOnlyTheStartTokenAndReportsAnUnreachableServer() {
        val ok = request.verify(url, token)
        assertEquals(AccountRes.SUCCESS, ok.first)
        assertEquals(NodeType.TEAM, ok.second!!.values.single().type)
        // The server answers any other token with 401, which verify reports as INVALID with no
        // tree.
        assertEquals(AccountRes.INVALID to null, request.verify(url, "other"))
        assertEquals(AccountRes.TIMEOUT to null, request.verify("http://localhost:1", token))
    }

    @Test
    fun createdProjectAndItsFolderTreeAreRead() {
        val project = project("Shop")
        assertEquals(NodeType.PROJECT, project.type)
        // allPath joins the name the server gives its team, "Team", with the project name.
        assertEquals("Team/Shop", project.allPath)
        val top = request.createFolder(project, url, token, "orders").second!!
        request.createFolder(top, url, token, "items")

        val (res, tree) = request.makeProjectFolderByProjectId(project, url, token)
        assertEquals(AccountRes.SUCCESS, res)
        val orders = tree!!.children!!.values.single()
        assertEquals("orders", orders.name)
        // fullPath holds the folder names from the top folder down, without team or project.
        assertEquals("orders/items", orders.children!!.values.single().fullPath)
    }

    @Test
    fun foldersAreRenamedAtTopAndBelow() {
        val project = project("Billing")
        val top = request.createFolder(project, url, token, "a").second!!
        val sub = request.createFolder(top, url, token, "b").second!!

        assertEquals("a2", request.updateFolder(top, url, token, "a2", project).second!!.children!!.values.single().name)
        // Renaming the lower folder leaves it under the already renamed top folder, as a2/b2
        // shows.
        val renamed = request.updateFolder(sub, url, token, "b2", project).second!!.children!!.values.single()
        assertEquals("a2/b2", renamed.children!!.values.single().fullPath)
    }
}
