package com.lannovia.idea.fastRequest.data.request

/**
 * 节点类型
 */

enum class NodeTypeToolWindow(val type: String) {
    /**
     * Renaming a constant leaves its type string unchanged; keep the strings distinct.
     */
    ROOT("root"),           //根 默认
    MODEL("model"),         //模块
    PACKAGE("package"),     //包
    FILE("file"),           //文件
    FILE_LAST("fileLast"),  //最后一个文件
    METHOD("method"),        //方法
    INIT_MODEL("initModel"),//初始化模块
    INIT_FILE("initFile"),//初始化文件
    SRC_MAIN("srcMain")//src/main 目录
}
