/*
 * Application-level settings bean that gives every ApplicationSettingsSupport property its
 * default. It extends ProjectSettings, so one object carries both levels. The persistent
 * components typed with this class hold instances of it as their state, and Settings builds on it
 * for the pages.
 */
package com.lannovia.idea.plugin.settings.xml

import com.lannovia.idea.plugin.api.account.GenericsType
import com.lannovia.idea.plugin.api.account.ParamSort
import com.lannovia.idea.plugin.api.account.SonSort
import com.lannovia.idea.plugin.api.account.WithoutPackage
import com.lannovia.idea.plugin.dialog.component.proxy.data.ProxyData

/**
 * The state bean of the application-level settings.
 */
open class ApplicationSettings : ProjectSettings(), ApplicationSettingsSupport {
    override var proxyData: ProxyData = ProxyData()

    /**
     * Private, so it is reached only through the getter and setter pair that Settings wraps in its
     * own property.
     */
    private var lineMarkerProviderIcon: Boolean = true

    override fun getLineMarkerProviderIcon(): Boolean = lineMarkerProviderIcon

    override fun setLineMarkerProviderIcon(lineMarkerProviderIcon: Boolean) {
        this.lineMarkerProviderIcon = lineMarkerProviderIcon
    }

    override var paramSortComboBox: ParamSort = ParamSort.INVARIABILITY
    override var sonSortComboBox: SonSort = SonSort.INVARIABILITY
    override var genericsComboBox: GenericsType = GenericsType.RT
    override var withoutPackage: WithoutPackage = WithoutPackage.SIMPLE_CLASS_NAME
    /**
     * Empty means no code is chosen; RecommendConfigLoader splits on commas and drops blank parts.
     */
    override var recommendConfigs: String = ""
    override var multiVersion: String? = null
    override var methodDocEnable: Boolean = true
    override var genericEnable: Boolean = true
    override var jakartaValidation: Boolean = true
    override var javaValidation: Boolean = true
    override var swagger2: Boolean = true
    override var openApi: Boolean = true
    override var gson: Boolean = true
    override var fastjson: Boolean = true
    override var jackson: Boolean = true
    override var mybatis: Boolean = true
    override var javaText: Array<String> = arrayOf()
    override var remoteConfig: Array<String> = arrayOf()
    override var trustHosts: Array<String> = arrayOf()
    /**
     * True lists array query parameters one value per row; IntelligentSettingsHelper reads this
     * value.
     */
    override var queryExpanded: Boolean = true
    override var formExpanded: Boolean = true
}
