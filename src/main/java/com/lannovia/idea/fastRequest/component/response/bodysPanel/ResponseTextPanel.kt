/*
 * Provides the response body drop-down that switches the shown body between JSON, XML, HTML and
 * plain text pages. Each menu entry is an inner action whose handler records the chosen label and
 * refreshes the combo button. It then copies the text of the page the body panel currently shows
 * into the target page and applies the panel's soft wrap setting. Finally it makes that page the
 * panel's current area and content. The button is only created when the platform calls
 * createCustomComponent, so a handler only completes after that call has run.
 */
package com.lannovia.idea.fastRequest.component.response.bodysPanel

import com.api.helper.MyIcons
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ComboBoxAction
import com.intellij.openapi.project.DumbAware
import com.intellij.ui.scale.JBUIScale
import com.lannovia.idea.fastRequest.component.baseArea.AbstractEditPage
import com.lannovia.idea.fastRequest.component.response.action.FileDownLoadTextAction
import com.lannovia.idea.plugin.api.account.IsDarkTheme
import java.awt.Dimension
import javax.swing.Icon
import javax.swing.JComponent

class ResponseTextPanel(val bodyResponsePanel: BodyResponsePanel,val fileDownLoadTextAction: FileDownLoadTextAction,val jsonPage : AbstractEditPage,val xmlPage : AbstractEditPage,val htmlPage: AbstractEditPage, val rawPage : AbstractEditPage):ComboBoxAction(), DumbAware{

    /**
     * Label shown on the button; it starts as JSON so the button reads JSON before any choice is
     * made.
     */
    var selectedOption: String? = "JSON"
    private var selectedIcon: Icon = if(IsDarkTheme.isDarkTheme()) MyIcons.jsonDark else MyIcons.json
    private  lateinit var button : RunConfigurationsComboBoxButton

    /**
     * Each icon is picked from the theme once, when the panel is constructed.
     */
    var jsonAction: JSONAction = JSONAction("JSON",if(IsDarkTheme.isDarkTheme()) MyIcons.jsonDark else MyIcons.json)
    var xmlAction: XmlAction = XmlAction("XML",if(IsDarkTheme.isDarkTheme()) MyIcons.xmlDark else MyIcons.xml)
    var textAction: TextAction = TextAction("Text",if(IsDarkTheme.isDarkTheme()) MyIcons.textDark else MyIcons.text)
    var htmlAction: HtmlAction = HtmlAction("HTML",if(IsDarkTheme.isDarkTheme()) MyIcons.htmlDark else MyIcons.html)

    /**
     * A new group is built each time the popup opens, listing the entries in the order JSON, XML,
     * HTML, Text.
     */
    override fun createPopupActionGroup(button: JComponent?): DefaultActionGroup {
        val allActionsGroup = DefaultActionGroup()
        allActionsGroup.add(jsonAction)
        allActionsGroup.add(xmlAction)
        allActionsGroup.add(htmlAction)
        allActionsGroup.add(textAction)
        return allActionsGroup
    }


    /**
     * Stores the button in the lateinit field, which updateButton reads, so updateButton must not
     * run before this method.
     */
    override fun createCustomComponent(presentation: Presentation, place: String): JComponent {
        button = RunConfigurationsComboBoxButton(presentation)
        updateButton()
        return button
    }

    fun updateButton() {
        button.setText(selectedOption);
    }

    /**
     * The option string is both the menu text and the label written to the button when this entry
     * is chosen.
     */
    inner class JSONAction(private val option: String,val icon: Icon) : AnAction(option, null, null) {
        /**
         * When non-null, choosing this view also passes the name to the download action; when
         * null, the download file name is left as it was.
         */
        var selfName: String? = null

        override fun actionPerformed(e: AnActionEvent) {
            handler()
        }

        fun handler() {
            try {
                selectedOption = option
                selectedIcon = icon
                updateButton()
                // Reads from the page shown before the switch, so the body text carries over; if
                // the panel has no area yet, this is null.
                val  text = bodyResponsePanel.jTextArea?.text
                jsonPage.text =  text
                jsonPage.setSoftWraps(bodyResponsePanel.autoWrap)
                // Making this page current means the next switch copies its text from here.
                bodyResponsePanel.jTextArea = jsonPage
                if (selfName != null) {
                    fileDownLoadTextAction.setFileName(selfName)
                }
                // The area was assigned just above, so the non-null assertion holds here.
                bodyResponsePanel.setContent(bodyResponsePanel.jTextArea!! as JComponent)
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }

    /**
     * Same steps as JSONAction, but it targets xmlPage.
     */
    inner class XmlAction(private val option: String,val icon: Icon) : AnAction(option, null, null) {
        var selfName: String? = null

        override fun actionPerformed(e: AnActionEvent) {
            handler()
        }

        fun handler() {
            try {
                selectedOption = option
                selectedIcon = icon
                updateButton()
                val  text = bodyResponsePanel.jTextArea?.text
                xmlPage.text =  text
                xmlPage.setSoftWraps(bodyResponsePanel.autoWrap)
                bodyResponsePanel.jTextArea = xmlPage

                if (selfName != null) {
                    fileDownLoadTextAction.setFileName(selfName)
                }
                bodyResponsePanel.setContent(bodyResponsePanel.jTextArea!! as JComponent)
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }

    /**
     * Same steps as JSONAction, but it targets htmlPage.
     */
    inner class HtmlAction(private val option: String,val icon: Icon) : AnAction(option, null, null) {
        var selfName: String? = null

        override fun actionPerformed(e: AnActionEvent) {
            handler()
        }

        fun handler() {
            try {
                selectedOption = option
                selectedIcon = icon
                updateButton()
                val  text = bodyResponsePanel.jTextArea?.text
                htmlPage.text =  text
                htmlPage.setSoftWraps(bodyResponsePanel.autoWrap)
                bodyResponsePanel.jTextArea = htmlPage
                if (selfName != null) {
                    fileDownLoadTextAction.setFileName(selfName)
                }
                bodyResponsePanel.setContent(bodyResponsePanel.jTextArea!! as JComponent)
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }

    /**
     * Same steps as JSONAction, but the Text entry targets rawPage.
     */
    inner class TextAction(private val option: String,val icon: Icon) : AnAction(option, null, null) {
        var selfName: String? = null

        override fun actionPerformed(e: AnActionEvent) {
            handler()
        }

        fun handler() {
            try {
                selectedOption = option
                selectedIcon = icon
                updateButton()
                val  text = bodyResponsePanel.jTextArea?.text
                rawPage.text =  text
                rawPage.setSoftWraps(bodyResponsePanel.autoWrap)
                bodyResponsePanel.jTextArea = rawPage
                if (selfName != null) {
                    fileDownLoadTextAction.setFileName(selfName)
                }
                bodyResponsePanel.setContent(bodyResponsePanel.jTextArea!! as JComponent)
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }


    /**
     * Combo button with a minimum width, so short labels such as XML do not make it narrower.
     */
    protected inner class RunConfigurationsComboBoxButton(presentation: Presentation) :
        ComboBoxButton(presentation) {

        override fun getPreferredSize(): Dimension {
            val d = super.getPreferredSize()
            // Width is at least 80 pixels scaled for the display; for example, a preferred width
            // of 50 becomes 80 at normal scale and 160 at double scale.
            d.width = Math.max(d.width, JBUIScale.scale(80))
            return d
        }
    }


}
