/*
 * Contract for the application-level settings, extending ProjectSettingsSupport. The gutter-icon
 * flag is a getter and setter pair rather than a property, and ApplicationSettings backs it with a
 * private field. copyTo is the only behaviour here: it copies the project-level values through the
 * parent's copyTo, then copies each property declared here with one assignment per field.
 */
package com.lannovia.idea.plugin.settings.xml

import com.lannovia.idea.plugin.api.account.GenericsType
import com.lannovia.idea.plugin.api.account.ParamSort
import com.lannovia.idea.plugin.api.account.SonSort
import com.lannovia.idea.plugin.api.account.WithoutPackage
import com.lannovia.idea.plugin.dialog.component.proxy.data.ProxyData

/**
 * Settings kept for the whole application: the project-level ones, so that a binder without a
 * project still reads them, plus the options below.
 */
interface ApplicationSettingsSupport : ProjectSettingsSupport {

    var proxyData: ProxyData

    fun getLineMarkerProviderIcon(): Boolean

    fun setLineMarkerProviderIcon(lineMarkerProviderIcon: Boolean)

    var paramSortComboBox: ParamSort
    var sonSortComboBox: SonSort
    var genericsComboBox: GenericsType
    var withoutPackage: WithoutPackage
    var recommendConfigs: String

    var multiVersion: String?

    var methodDocEnable: Boolean
    var genericEnable: Boolean
    var jakartaValidation: Boolean
    var javaValidation: Boolean
    var swagger2: Boolean
    var openApi: Boolean
    var gson: Boolean
    var fastjson: Boolean
    var jackson: Boolean
    var mybatis: Boolean

    var javaText: Array<String>
    var remoteConfig: Array<String>
    var trustHosts: Array<String>

    var queryExpanded: Boolean
    var formExpanded: Boolean

    /**
     * A property added to this interface needs a line here too; otherwise the target keeps its own
     * value, which is the default in a fresh Settings.copy, and isModified then sees a difference.
     */
    fun copyTo(newSetting: ApplicationSettingsSupport) {
        // The cast picks the ProjectSettingsSupport overload; without it the call would resolve to
        // this same method and recurse endlessly.
        copyTo(newSetting as ProjectSettingsSupport)
        // proxyData and the three arrays are assigned by reference, so the source and the copy
        // share them, and an in-place change to one shows in the other.
        newSetting.proxyData = proxyData
        newSetting.setLineMarkerProviderIcon(getLineMarkerProviderIcon())
        newSetting.paramSortComboBox = paramSortComboBox
        newSetting.sonSortComboBox = sonSortComboBox
        newSetting.genericsComboBox = genericsComboBox
        newSetting.withoutPackage = withoutPackage
        newSetting.recommendConfigs = recommendConfigs
        newSetting.multiVersion = multiVersion
        newSetting.methodDocEnable = methodDocEnable
        newSetting.genericEnable = genericEnable
        newSetting.jakartaValidation = jakartaValidation
        newSetting.javaValidation = javaValidation
        newSetting.swagger2 = swagger2
        newSetting.openApi = openApi
        newSetting.gson = gson
        newSetting.fastjson = fastjson
        newSetting.jackson = jackson
        newSetting.mybatis = mybatis
        newSetting.javaText = javaText
        newSetting.remoteConfig = remoteConfig
        newSetting.trustHosts = trustHosts
        newSetting.queryExpanded = queryExpanded
        newSetting.formExpanded = formExpanded
    }
}
