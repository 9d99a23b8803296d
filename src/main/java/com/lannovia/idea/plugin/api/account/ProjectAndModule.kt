/*
 * Holds one project-to-module binding: nine fields shown in the project table, plus twelve
 * nullable spare fields. Both secondary constructors leave the spare fields null, and the shorter
 * one also sets the schema fields to empty strings. selectAllData returns the nine shown fields in
 * the same order as the TableName columns.
 */
package com.lannovia.idea.plugin.api.account

import java.io.Serializable

data class ProjectAndModule(
        var enable:Boolean,         // 启用
        var moduleId:String,        // 模块ID
        var projectName:String,     // 项目名
        var projectFolder:String,   // 项目目录
        var schemaFolder:String,    // schema存放目录
        var pathBefore:String,      // 模块目录
        var projectFolderId:String, // 项目目录ID
        var projectId:String,       // 项目ID
        var schemaId:String,        // schema ID

        var other1:String?,
        var other2:String?,
        var other3:String?,
        var other4:String?,
        var other5:String?,
        var other6:String?,
        var other7:String?,
        var other8:String?,
        var other9:String?,
        var other10:String?,
        var other11:String?,
        var other12:String?
) :Serializable{

    // 不带schema信息时，schemaFolder与schemaId置为空串
    constructor(
            enable:Boolean,
            moduleId:String,
            projectName:String,
            projectFolder:String,
            pathBefore:String,
            projectFolderId:String,
            projectId:String
    ) : this(enable, moduleId, projectName, projectFolder, "", pathBefore, projectFolderId, projectId, "",
            null, null, null, null, null, null, null, null, null, null, null, null)

    /**
     * Full form without the spare fields; all twelve otherN values start as null.
     */
    constructor(
            enable:Boolean,
            moduleId:String,
            projectName:String,
            projectFolder:String,
            schemaFolder:String,
            pathBefore:String,
            projectFolderId:String,
            projectId:String,
            schemaId:String
    ) : this(enable, moduleId, projectName, projectFolder, schemaFolder, pathBefore, projectFolderId, projectId, schemaId,
            null, null, null, null, null, null, null, null, null, null, null, null)

    /**
     * Builds a new array on each call. Index i holds the value for TableName.values()[i], so
     * reordering either one misaligns the table columns. The otherN fields are left out.
     */
    fun selectAllData():Array<Any?>{
        val os = Array<Any?>(9){}
        os[0]=(enable)
        os[1]=(moduleId)
        os[2]=(projectName)
        os[3]=(projectFolder)
        os[4]=(schemaFolder)
        os[5]=(pathBefore)
        os[6]=(projectFolderId)
        os[7]=(projectId)
        os[8]=(schemaId)
       return os
    }
    companion object {
        /**
         * Changing this id makes instances serialized earlier fail to deserialize with an
         * InvalidClassException.
         */
        private const val serialVersionUID: Long = 1
    }
}
