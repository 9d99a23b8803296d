package com.lannovia.idea.plugin.api.account

import com.api.helper.MyBundle

/**
 *  列名
 */
    enum class TableName(var desc:String){
        /**
         * Declaration order follows ProjectAndModule.selectAllData, so ordinal i names array slot
         * i; for example, SCHEMA_ID is 8.
         */
        ENABLE(MyBundle.message("app.setting.accountAddDialogGUI.TableName.ENABLE")),
        MODULE_ID(MyBundle.message("app.setting.accountAddDialogGUI.TableName.MODULE_ID")),
        PROJECT_NAME(MyBundle.message("app.setting.accountAddDialogGUI.TableName.PROJECT_NAME")),
        PROJECT_FOLDER(MyBundle.message("app.setting.accountAddDialogGUI.TableName.PROJECT_FOLDER")),
        SCHEMA_FOLDER(MyBundle.message("app.setting.accountAddDialogGUI.TableName.SCHEMA_FOLDER")),
        PATH_BEFORE(MyBundle.message("app.setting.accountAddDialogGUI.TableName.PATH_BEFORE")),
        PROJECT_FOLDER_ID(MyBundle.message("app.setting.accountAddDialogGUI.TableName.PROJECT_FOLDER_ID")),
        PROJECT_ID(MyBundle.message("app.setting.accountAddDialogGUI.TableName.PROJECT_ID")),
        SCHEMA_ID(MyBundle.message("app.setting.accountAddDialogGUI.TableName.SCHEMA_ID")),
        ;
        /**
         * Returns the localized desc, so column headers follow the current locale instead of the
         * constant name.
         */
        override fun toString(): String {
            return desc
        }
    }
