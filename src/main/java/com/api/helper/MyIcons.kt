/*
 * Holds the plugin's icons as fields of a single object, each built by IconLoader from a resource
 * path resolved through this class. Many light icons have a paired dark field, named with a _dark,
 * Dark or _DARK suffix or a DARK infix. The HTTP method badges and the contact and help icons are
 * shrunk with IconUtil.scale. Every field except openApi carries @JvmField, so Java code reads
 * those as plain static fields.
 */
package com.api.helper

import com.intellij.openapi.util.IconLoader
import com.intellij.util.IconUtil
import javax.swing.Icon

/**
 * All fields are initialized together when the object is first accessed, so touching any one icon
 * constructs every other icon as well.
 */
object MyIcons {

    /**
     * Logo is a PNG, a raster image, so unlike the SVG icons it has a fixed pixel size.
     */
    @JvmField
    val Logo: Icon = IconLoader.getIcon("/icons/apifull.png", javaClass)

    val openApi: Icon = IconLoader.getIcon("/icons/openapi.svg", javaClass)

    @JvmField
    val cwmUsersLogo: Icon = IconLoader.getIcon("/icons/cwmUsers.svg", javaClass)

    @JvmField
    val applicationLogo: Icon = IconLoader.getIcon("/icons/application.svg", javaClass)

    /**
     * The dark folder icon is named FOLDER_DARK_LOGO, with DARK in the middle, so a search for a
     * _DARK suffix will not find it.
     */
    @JvmField
    val FOLDER_DARK_LOGO: Icon = IconLoader.getIcon("/icons/folder_dark.svg", javaClass)

    @JvmField
    val FOLDER_LOGO: Icon = IconLoader.getIcon("/icons/folder.svg", javaClass)

    @JvmField
    val cwmUsersDarkLogo: Icon = IconLoader.getIcon("/icons/cwmUsers_dark.svg", javaClass)

    @JvmField
    val applicationDarkLogo: Icon = IconLoader.getIcon("/icons/application_dark.svg", javaClass)

    /**
     * The module and package pairs use upper-case constant names with a _DARK suffix, unlike the
     * camel-case pairs around them.
     */
    @JvmField
    val MODULE: Icon = IconLoader.getIcon("/icons/module.svg", javaClass)

    @JvmField
    val MODULE_DARK: Icon = IconLoader.getIcon("/icons/module_dark.svg", javaClass)

    @JvmField
    val createNewProjectTab: Icon = IconLoader.getIcon("/icons/createNewProjectTab.svg", javaClass)

    @JvmField
    val createNewProjectTab_dark: Icon = IconLoader.getIcon("/icons/createNewProjectTab_dark.svg", javaClass)

    @JvmField
    val edit: Icon = IconLoader.getIcon("/icons/edit.svg", javaClass)

    @JvmField
    val edit_dark: Icon = IconLoader.getIcon("/icons/edit_dark.svg", javaClass)

    @JvmField
    val newFolder: Icon = IconLoader.getIcon("/icons/newFolder.svg", javaClass)

    @JvmField
    val newFolder_dark: Icon = IconLoader.getIcon("/icons/newFolder_dark.svg", javaClass)

    @JvmField
    val external_link_arrowLogo: Icon = IconLoader.getIcon("/icons/external_link_arrow.svg", javaClass)

    /**
     * The tree toolbar icons live under /icons/APITree/tree/<name>/, with each dark file beside
     * its light one in the same folder.
     */
    @JvmField
    val expandAll: Icon = IconLoader.getIcon("/icons/APITree/tree/expandAll/expandAll.svg", javaClass)

    @JvmField
    val expandAllDark: Icon = IconLoader.getIcon("/icons/APITree/tree/expandAll/expandAll_dark.svg", javaClass)

    @JvmField
    val collapseAll: Icon = IconLoader.getIcon("/icons/APITree/tree/collapseAll/collapseAll.svg", javaClass)

    @JvmField
    val collapseAllDark: Icon = IconLoader.getIcon("/icons/APITree/tree/collapseAll/collapseAll_dark.svg", javaClass)

    @JvmField
    val refresh: Icon = IconLoader.getIcon("/icons/APITree/tree/refresh/refresh.svg", javaClass)

    @JvmField
    val refreshDark: Icon = IconLoader.getIcon("/icons/APITree/tree/refresh/refresh_dark.svg", javaClass)

    /**
     * The row, format, delete, wrap, send, table and full-screen icons have no dark field in this
     * object.
     */
    @JvmField
    val addRow: Icon = IconLoader.getIcon("/icons/add.svg", javaClass)

    @JvmField
    val reductionRow: Icon = IconLoader.getIcon("/icons/reduction.svg", javaClass)

    @JvmField
    val format: Icon = IconLoader.getIcon("/icons/format.svg", javaClass)

    @JvmField
    val delete: Icon = IconLoader.getIcon("/icons/delete.svg", javaClass)

    @JvmField
    val autoWrap: Icon = IconLoader.getIcon("/icons/autoWrap.svg", javaClass)

    @JvmField
    val send: Icon = IconLoader.getIcon("/icons/send.svg", javaClass)

    @JvmField
    val tableAddRow: Icon = IconLoader.getIcon("/icons/tableAddRow.svg", javaClass)

    @JvmField
    val tableDeleteRow: Icon = IconLoader.getIcon("/icons/tableDeleteRow.svg", javaClass)

    @JvmField
    val fullScreen: Icon = IconLoader.getIcon("/icons/fullScreen.svg", javaClass)

    /**
     * The content-type icons for html, json, text and xml follow the same folder layout as the
     * toolbar icons, each with a Dark suffix.
     */
    @JvmField
    val html: Icon = IconLoader.getIcon("/icons/APITree/tree/html/html.svg", javaClass)

    @JvmField
    val htmlDark: Icon = IconLoader.getIcon("/icons/APITree/tree/html/html_dark.svg", javaClass)

    @JvmField
    val json: Icon = IconLoader.getIcon("/icons/APITree/tree/json/json.svg", javaClass)

    @JvmField
    val jsonDark: Icon = IconLoader.getIcon("/icons/APITree/tree/json/json_dark.svg", javaClass)

    @JvmField
    val text: Icon = IconLoader.getIcon("/icons/APITree/tree/text/text.svg", javaClass)

    @JvmField
    val textDark: Icon = IconLoader.getIcon("/icons/APITree/tree/text/text_dark.svg", javaClass)

    @JvmField
    val xml: Icon = IconLoader.getIcon("/icons/APITree/tree/xml/xml.svg", javaClass)

    @JvmField
    val xmlDark: Icon = IconLoader.getIcon("/icons/APITree/tree/xml/xml_dark.svg", javaClass)

    /**
     * The method badges are scaled to 75% of their source size, so a 16x16 SVG becomes 12x12. The
     * component argument is passed as null.
     */
    @JvmField
    val GET: Icon = IconUtil.scale(IconLoader.getIcon("/icons/APITree/Status/GET.svg", javaClass), null, 0.75f)

    @JvmField
    val POST: Icon = IconUtil.scale(IconLoader.getIcon("/icons/APITree/Status/POST.svg", javaClass), null, 0.75f)

    @JvmField
    val PUT: Icon = IconUtil.scale(IconLoader.getIcon("/icons/APITree/Status/PUT.svg", javaClass), null, 0.75f)

    @JvmField
    val DELETE: Icon = IconUtil.scale(IconLoader.getIcon("/icons/APITree/Status/DELETE.svg", javaClass), null, 0.75f)

    @JvmField
    val HEAD: Icon = IconUtil.scale(IconLoader.getIcon("/icons/APITree/Status/HEAD.svg", javaClass), null, 0.75f)

    @JvmField
    val OPTIONS: Icon = IconUtil.scale(IconLoader.getIcon("/icons/APITree/Status/OPTIONS.svg", javaClass), null, 0.75f)

    @JvmField
    val PATCH: Icon = IconUtil.scale(IconLoader.getIcon("/icons/APITree/Status/PATCH.svg", javaClass), null, 0.75f)

    @JvmField
    val TRACE: Icon = IconUtil.scale(IconLoader.getIcon("/icons/APITree/Status/TRACE.svg", javaClass), null, 0.75f)

    /**
     * The source-root pair sits directly under /icons/APITree, not in a per-icon subfolder.
     */
    @JvmField
    val SOURCE_ROOT: Icon = IconLoader.getIcon("/icons/APITree/sourceRoot.svg", javaClass)

    @JvmField
    val SOURCE_ROOT_DARK: Icon = IconLoader.getIcon("/icons/APITree/sourceRoot_dark.svg", javaClass)

    @JvmField
    val PACKAGE: Icon = IconLoader.getIcon("/icons/package.svg", javaClass)

    @JvmField
    val PACKAGE_DARK: Icon = IconLoader.getIcon("/icons/package_dark.svg", javaClass)

    @JvmField
    val save: Icon = IconLoader.getIcon("/icons/APITree/save.svg", javaClass)
    @JvmField
    val saveDark: Icon = IconLoader.getIcon("/icons/APITree/save_dark.svg", javaClass)

    @JvmField
    val history: Icon = IconLoader.getIcon("/icons/APITree/history.svg", javaClass)
    @JvmField
    val historyDark: Icon = IconLoader.getIcon("/icons/APITree/history_dark.svg", javaClass)

    @JvmField
    val search: Icon = IconLoader.getIcon("/icons/APITree/search/search.svg", javaClass)
    @JvmField
    val searchDark: Icon = IconLoader.getIcon("/icons/APITree/search/search_dark.svg", javaClass)

    /**
     * This is a separate file from refresh and refreshDark above, and it has no dark variant here.
     */
    @JvmField
    val refreshIcon: Icon = IconLoader.getIcon("/icons/refreshIcon.svg", javaClass)

    /**
     * The fileDown and file icons have no dark field in this object.
     */
    @JvmField
    val fileDown: Icon = IconLoader.getIcon("/icons/APITree/fileDown.svg", javaClass)

    @JvmField
    val file: Icon = IconLoader.getIcon("/icons/APITree/file.svg", javaClass)

    /**
     * Each split icon keeps its light and dark SVG together in its own subfolder under APITree.
     */
    @JvmField
    val splitHorizontally: Icon = IconLoader.getIcon("/icons/APITree/splitHorizontally/splitHorizontally.svg", javaClass)
    @JvmField
    val splitHorizontally_dark: Icon = IconLoader.getIcon("/icons/APITree/splitHorizontally/splitHorizontally_dark.svg", javaClass)

    @JvmField
    val splitVertically: Icon = IconLoader.getIcon("/icons/APITree/splitVertically/splitVertically.svg", javaClass)
    @JvmField
    val splitVertically_dark: Icon = IconLoader.getIcon("/icons/APITree/splitVertically/splitVertically_dark.svg", javaClass)

    @JvmField
    val selectWeb: Icon = IconLoader.getIcon("/icons/APITree/selectWeb/selectWeb.svg", javaClass)
    @JvmField
    val selectWeb_dark: Icon = IconLoader.getIcon("/icons/APITree/selectWeb/selectWeb_dark.svg", javaClass)

    /**
     * Resource names inside a jar are case-sensitive, so Cookies.svg must keep its capital C to
     * resolve.
     */
    @JvmField
    val cookie: Icon = IconLoader.getIcon("/icons/Cookies.svg", javaClass)

    @JvmField
    val cookie_dark: Icon = IconLoader.getIcon("/icons/Cookies_dark.svg", javaClass)

    /**
     * The settings pair is loaded from the tree title folder.
     */
    @JvmField
    val setting: Icon = IconLoader.getIcon("icons/APITree/tree/title/settings.svg", javaClass)

    @JvmField
    val setting_dark: Icon = IconLoader.getIcon("icons/APITree/tree/title/settings_dark.svg", javaClass)


    /**
     * The contact and help icons are shrunk by the same 0.75 factor as the method badges.
     */
    @JvmField
    val discord: Icon = IconUtil.scale(IconLoader.getIcon("icons/discord.svg", javaClass), null, 0.75f)

    @JvmField
    val mail_solid: Icon = IconUtil.scale(IconLoader.getIcon("icons/mail-solid.svg", javaClass), null, 0.75f)

    @JvmField
    val helpDocDark: Icon = IconUtil.scale(IconLoader.getIcon("icons/APITree/helpdoc/book-open-dark.svg", javaClass), null, 0.75f)

    @JvmField
    val helpDoc: Icon = IconUtil.scale(IconLoader.getIcon("icons/APITree/helpdoc/book-open-light.svg", javaClass), null, 0.75f)

    @JvmField
    val slack: Icon = IconUtil.scale(IconLoader.getIcon("icons/APITree/helpdoc/slack.svg", javaClass), null, 0.75f)

    /**
     * photoChat is a PNG shrunk to half size, so a 32-pixel-wide image ends up 16 pixels wide.
     */
    @JvmField
    val photoChat: Icon = IconUtil.scale(IconLoader.getIcon("icons/APITree/helpdoc/photoChat.png", javaClass), null, 0.5f)

}
