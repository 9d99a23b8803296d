/*
 * Builds the request body editor: a row of radio buttons, one per BodyType, above a CardLayout
 * that holds one card per type, plus an empty card for none. Choosing a radio, by click or through
 * selectRadioButton, goes through showPanel, which records the type's doc in currentPanel and
 * flips the card. project and context must be injected before createBodyTable runs, because it
 * creates the sub-panels through context.
 */
package com.lannovia.idea.fastRequest.component.request.body

import com.google.inject.Inject
import com.intellij.openapi.project.Project
import com.lannovia.idea.fastRequest.component.baseArea.AbstractBaseTextArea
import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import com.lannovia.idea.fastRequest.component.request.body.bin.BinaryPanel
import com.lannovia.idea.fastRequest.component.request.body.formData.FormDataTable
import com.lannovia.idea.fastRequest.component.request.body.json.JsonPanel
import com.lannovia.idea.fastRequest.component.request.body.raw.RawPanel
import com.lannovia.idea.fastRequest.component.request.body.urlEncoding.WwwFormUrlTable
import com.lannovia.idea.fastRequest.component.request.body.xml.XmlPanel
import com.lannovia.idea.fastRequest.data.request.BodyType
import com.lannovia.intellij.context.ActionContext
import java.awt.BorderLayout
import java.awt.CardLayout
import java.awt.FlowLayout
import javax.swing.AbstractButton
import javax.swing.ButtonGroup
import javax.swing.JPanel
import javax.swing.JRadioButton

/**
 * Body tab: one radio button per BodyType (its action command is the type's doc) above one card per
 * body panel. The selected radio shows its card and sets currentPanel.
 */
class BodyTable : JPanel(BorderLayout()) {

    @Inject
    lateinit var project: Project

    @Inject
    lateinit var context: ActionContext

    val buttonGroup = ButtonGroup()
    private val cardLayout = CardLayout()
    private val cardPanel = JPanel(cardLayout)

    /**
     * Doc of the shown body type. The CardLayout first shows the empty none card, the first one
     * added, which agrees with this starting value.
     */
    var currentPanel: String = BodyType.NONE.doc

    var formDataPanel: BaseTablePanel? = null
    var wwwFormUrlPanel: BaseTablePanel? = null
    var jsonPanel: AbstractBaseTextArea? = null
    var xmlPanel: AbstractBaseTextArea? = null
    var rawPanel: AbstractBaseTextArea? = null
    var binaryPanel: BinaryPanel? = null

    /**
     * Call once, after injection. Card names are the same doc strings that are set as each radio's
     * action command, so showPanel(actionCommand) can find the card.
     */
    fun createBodyTable(): BodyTable {
        formDataPanel = context.init(context.instance(FormDataTable::class)).initTable(arrayOf())
        wwwFormUrlPanel = context.init(context.instance(WwwFormUrlTable::class)).initTable(arrayOf())
        jsonPanel = context.init(context.instance(JsonPanel::class)).initTextArea("")
        xmlPanel = context.init(context.instance(XmlPanel::class)).initTextArea("")
        rawPanel = context.init(context.instance(RawPanel::class)).initTextArea("")
        binaryPanel = BinaryPanel()

        val radioPanel = JPanel(FlowLayout(FlowLayout.LEFT))
        // ButtonGroup keeps exactly one radio selected, and each listener shows the card of its
        // own type.
        BodyType.values().forEach { type ->
            val radioButton = JRadioButton(type.doc, type.doc == currentPanel)
            radioButton.actionCommand = type.doc
            radioButton.addActionListener { showPanel(type.doc) }
            buttonGroup.add(radioButton)
            radioPanel.add(radioButton)
        }
        // For a BodyType with no card added here, showPanel would change currentPanel but leave
        // the shown card as it is.
        cardPanel.add(JPanel(), BodyType.NONE.doc)
        cardPanel.add(formDataPanel!!, BodyType.FORM_DATA.doc)
        cardPanel.add(wwwFormUrlPanel!!, BodyType.WWW_FORM_URLENCODED.doc)
        cardPanel.add(jsonPanel!!, BodyType.JSON.doc)
        cardPanel.add(xmlPanel!!, BodyType.XML.doc)
        cardPanel.add(rawPanel!!, BodyType.RAW.doc)
        cardPanel.add(binaryPanel!!, BodyType.BINARY.doc)
        add(radioPanel, BorderLayout.NORTH)
        add(cardPanel, BorderLayout.CENTER)
        return this
    }

    /**
     * Selects the first button of the group that matches and shows its card; no match changes
     * nothing.
     */
    fun selectRadioButton(group: ButtonGroup, predicate: (AbstractButton) -> Boolean) {
        // Setting isSelected from code fires no action listener, so showPanel is called directly.
        group.elements.toList().firstOrNull(predicate)?.let {
            it.isSelected = true
            showPanel(it.actionCommand)
        }
    }

    private fun showPanel(type: String) {
        currentPanel = type
        cardLayout.show(cardPanel, type)
    }

    /**
     * Only the form-data and url-encoded tables take part; the text areas and the binary panel get
     * no stopEdit call.
     */
    fun stopEdit() {
        formDataPanel?.stopEdit()
        wwwFormUrlPanel?.stopEdit()
    }
}
