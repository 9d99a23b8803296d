/*
 * Brings stored plugin settings in line with the installed plugin version. The running version is
 * read once from the plugin manager and compared part by part with the version saved in Settings.
 * The result is classed as NEW, UPGRADE, ACCORD or TIER_DOWN. handlerSetting then runs the
 * migration steps that fit: a first run gets the 1.2.1 and 1.2.2 steps, and an upgrade runs each
 * step whose threshold the old stored version falls below. Every outcome except ACCORD then stamps
 * the running version back. The steps must read settings.multiVersion before that stamp, which is
 * why it comes after them.
 */
package com.lannovia.idea.plugin.api.javaCodeStyle

import com.api.helper.MyBundle
import com.intellij.ide.plugins.PluginManager
import com.lannovia.idea.plugin.api.account.ProjectAndModule
import com.lannovia.idea.plugin.dialog.EasyApiSettingRemoteConfigGUI
import com.lannovia.idea.plugin.dialog.JavaCodeStyleGUI
import com.lannovia.idea.plugin.settings.ApiApiOverwriteMode
import com.lannovia.idea.plugin.settings.ApiParamConversionMode
import com.lannovia.idea.plugin.settings.SettingBinder
import com.lannovia.idea.plugin.settings.Settings
import com.lannovia.idea.plugin.settings.helper.RecommendConfigLoader
import com.lannovia.idea.plugin.settings.helper.parse
import com.lannovia.idea.plugin.settings.helper.toConfig
import com.lannovia.idea.plugin.settings.xml.XmlSerializer

/**
 * 版本兼容操作
 */
object MultiVersionCompatibility {
    /**
     * Computed on first access and cached for the life of this object; it is "unKnow" when no
     * installed plugin has the bundle's plugin name.
     */
    val multiVersion: String by lazy { getVersion() }

    private fun getVersion(): String {
        val plug = PluginManager.getPlugins().filter {
            it.name == MyBundle.message("ideaPlugin.name")
        }
        var versionId = "unKnow"
        if (plug.isNotEmpty()) {
            val version = plug[0].version
            // Only the first matching plugin is used, and only the text before the first hyphen is
            // kept, so "1.2.3-223" becomes "1.2.3"; a version without a hyphen is kept whole.
            versionId = version.substringBefore("-")
        }
        return versionId
    }

    private fun handlerVersion(settings: Settings): PlugType {
        // A null stored version counts as NEW. Otherwise a stored version lower than the running
        // one is UPGRADE, and a higher one is TIER_DOWN.
        val version = settings.multiVersion ?: return PlugType.NEW
        return when (isUpgrade(version, multiVersion)) {
            -1 -> PlugType.UPGRADE
            0 -> PlugType.ACCORD
            1 -> PlugType.TIER_DOWN
            else -> PlugType.ACCORD
        }
    }

    /**
     * 判断是否为最新版本
     */
    private fun isUpgrade(oldVersion: String, newVersion: String): Int {
        // 比较较早版本和较晚版本
        val currentVersion = newVersion // 获取当前版本号

        // The compareVersion result is passed straight through, so it is always -1, 0 or 1.
        val comparisonResult = compareVersion(oldVersion, currentVersion)

        return when (comparisonResult) {
            -1 -> comparisonResult
            0 -> comparisonResult
            1 -> comparisonResult
            else -> comparisonResult
        }
    }

    /**
     * 比较版本号的大小
     * @param oldVersion 版本号1
     * @param newVersion 版本号2
     * @return 如果版本号1比版本号2小，返回小于0的值；如果版本号1比版本号2大，返回大于0的值；如果版本号1和版本号2相等，返回0。
     */
    private fun compareVersion(oldVersion: String, newVersion: String): Int {
        // Parts are compared as numbers from left to right, and missing parts count as 0: "1.2"
        // equals "1.2.0", and "1.10" is above "1.9" because 10 > 9.
        val version1Parts = oldVersion.split(".")
        val version2Parts = newVersion.split(".")
        val length = maxOf(version1Parts.size, version2Parts.size)
        
        for (i in 0 until length) {
            // A part that is not a number (such as "unKnow") counts as 0.
            val v1 = if (i < version1Parts.size) version1Parts[i].toIntOrNull() ?: 0 else 0
            val v2 = if (i < version2Parts.size) version2Parts[i].toIntOrNull() ?: 0 else 0
            // The first part that differs decides the result, and later parts are not read.
            if (v1 < v2) {
                return -1
            } else if (v1 > v2) {
                return 1
            }
        }
        return 0
    }

    /**
     * Processing setting,return the new setting
     */
    fun handlerSetting(settings: Settings, settingBinder: SettingBinder?): Settings {
        // The settings object is changed in place, and the same instance is returned.
        when (handlerVersion(settings)) {
            PlugType.UPGRADE -> {
                updateSettingUPGRADE(settings)
                settings.multiVersion = multiVersion
            }

            PlugType.NEW -> {
                updateSettingNew(settings)
                settings.multiVersion = multiVersion
            }
            PlugType.TIER_DOWN ->{
                // A downgrade runs no migration but records the older running version, so a later
                // upgrade back re-runs every step from that version on.
                settings.multiVersion = multiVersion
            }

            else -> {}
        }
        // This save happens for every outcome, ACCORD included, whenever a binder is given; with a
        // null binder the caller must persist the result.
        settingBinder?.save(settings)
        return settings
    }

    /**
     * Initialize some required configuration information
     */
    private fun updateSettingNew(settings: Settings) {
        // A first run gets the 1.2.1 defaults and the 1.2.2 field move, but not the 1.2.3
        // trust-host step.
        updateSetting1_2_1(settings)
        updateSetting1_2_2(settings)
    }

    private fun updateSettingUPGRADE(settings: Settings) {
        // The !! holds because handlerVersion returns UPGRADE only for a non-null stored version.
        // Each threshold tests the old stored version. For example, "1.2.0" runs all three steps,
        // "1.2.2" runs the 1.2.2 and 1.2.3 steps, and "1.2.3" runs only the 1.2.3 step.
        if (compareVersion(settings.multiVersion!!, "1.2.1") < 0) {
            updateSetting1_2_1(settings)
        }

        if (compareVersion(settings.multiVersion!!, "1.2.3") < 0) {
            updateSetting1_2_2(settings)
        }
        // Any stored version up to and including 1.2.3 gets this step.
        if (compareVersion(settings.multiVersion!!, "1.2.3") <= 0){
            updateSetting1_2_3(settings)
        }
    }

    /**
     * Initialize some required configuration information,Described in  VERSION="1.2.1"
     */
    private fun updateSetting1_2_1(settings: Settings) {
        // These values are overwritten with defaults rather than merged, so any earlier user
        // choices for them are replaced.
        settings.recommendConfigs = RecommendConfigLoader.defaultCodes()
        settings.methodDocEnable = true
        settings.genericEnable = true
        settings.jakartaValidation = true
        settings.javaValidation = true
        settings.swagger2 = true
        settings.openApi = true
        settings.gson = true
        settings.fastjson = true
        settings.jackson = true
        settings.mybatis = true

        settings.javaText = JavaCodeStyleGUI.INIT_JAVA_CODE_STYLE

        // The default remote config text is split into lines, parsed, and converted to the stored
        // config form.
        settings.remoteConfig = EasyApiSettingRemoteConfigGUI.DEFAULT_REMOTE_CONFIG.lines().toTypedArray().parse().toConfig()
    }

    /**
     * Initialize some required configuration information,Described in  VERSION="1.2.2"
     */
    private fun updateSetting1_2_2(settings: Settings) {
        // The older prefixed fields are copied into the api fields before they are reset below;
        // doing it the other way round would copy defaults instead of the user's values.
        settings.apiServer = settings.apifoxServer
        settings.apiAccessToken = settings.apifoxAccessToken
        settings.apiApiOverwriteMode = settings.apifoxApiOverwriteMode
        settings.apiParamConversionMode = settings.apifoxParamConversionMode
        settings.apiDataSchemaGroupByRequest = settings.apifoxDataSchemaGroupByRequest
        settings.apiSyncFolder = settings.apifoxSyncFolder
        // The converted old project entries are used unless the newer project id array has
        // entries, in which case that array replaces them.
        settings.apiProjectIds = handlerOldVersion(settings)
        val projectIds = settings.newApifoxProjectIds
        if (projectIds.isNotEmpty()){
            settings.apiProjectIds = projectIds
        }

        // The old fields are set back to defaults, so the migrated values live only in the api
        // fields.
        settings.apifoxServer = MyBundle.message("app.setting.easyApiConfigurable.form.apiServer")
        settings.apifoxAccessToken = ""
        settings.apifoxApiOverwriteMode = ApiApiOverwriteMode.Merge
        settings.apifoxParamConversionMode = ApiParamConversionMode.OriginalSample
        settings.apifoxDataSchemaGroupByRequest = false
        settings.apifoxSyncFolder = false

        settings.apifoxProjectIds = arrayOf()

        settings.newApifoxProjectIds = arrayOf()

    }

    /**
     * 更新 trustHosts 中的服务地址
     * Described in  VERSION="1.2.3"
     */
    private fun updateSetting1_2_3(settings: Settings) {
        val message = MyBundle.message("app.setting.easyApiConfigurable.form.apiServer")

        // Any entry that starts with the server address or its "!"-prefixed form is dropped, then
        // the bare address is appended once, so repeated runs leave a single entry for it. For
        // example, ["h", "!S/a", "S"] becomes ["h", "S"].
        val trustHost: List<String> = settings.trustHosts.filter { !it.startsWith(message)
                &&!it.startsWith("!$message") }

        settings.trustHosts = (trustHost + message).toTypedArray()
    }

    /**
     * Versions prior to 1.2.2(includes)
     */
    private fun handlerOldVersion(settings: Settings): Array<String> {
        var list = arrayOf<String>()
        if (settings.apifoxProjectIds.isNotEmpty()) {
            // The regex splits at the first colon, so "#12:34,56" gives key "#12" and value
            // "34,56". Entries with no colon, or with nothing after it, are skipped.
            val regex = Regex("([^:]+):(.+)")

            settings.apifoxProjectIds.forEach { element ->
                val matchResult = regex.find(element)
                if (matchResult != null) {
                    val key = matchResult.groupValues[1].trim()
                    val value = matchResult.groupValues[2].trim()
                    val subValues = value.split(",")
                    // A leading "#" makes the first constructor argument false and is removed from
                    // the name. The first comma part fills two positions. The second comma part
                    // fills another, or an empty string when there is none. Each object is
                    // serialized to a string and appended to a copied array.
                    list = list.plus(XmlSerializer.serializeObj(ProjectAndModule(
                        !key.startsWith("#"),
                        if (key.startsWith("#")) key.substring(1) else key,
                        subValues[0],
                        MyBundle.message("app.setting.accountAddDialogGUI.rootFile.text"),
                        MyBundle.message("app.setting.accountAddDialogGUI.rootFile.text"),
                        if (subValues.size > 1) subValues[1] else "",
                        "0",
                        subValues[0],
                        "0"
                    )))
                }
            }
        }
        return list
    }
}
