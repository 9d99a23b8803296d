/*
 * Builds a tool-window panel around one Swing table: subclasses supply the header and the
 * blank-row template, and each init method picks a table flavour. Every init method stores a fresh
 * DefaultTableModel in _defaultTableModel, wraps a new JBTable in a scroll pane as the panel
 * content, and, except the cookie variant, adds a toolbar when copySelfAction returns actions. The
 * model and table fields stay null until an init method runs. Only initTable registers the
 * auto-append listener, which addListener and removeListener switch on and off afterwards.
 * AddRowAction and DeleteRowAction act only when the table is the selectable flavour.
 */
package com.lannovia.idea.fastRequest.component.baseTable

import com.api.helper.MyBundle
import com.api.helper.MyIcons
import com.google.inject.Inject
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.ui.BooleanTableCellEditor
import com.intellij.ui.BooleanTableCellRenderer
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.table.JBTable
import com.lannovia.idea.fastRequest.config.CreateGroupAction

import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

import javax.swing.Icon
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.ListSelectionModel
import javax.swing.SwingConstants
import javax.swing.event.TableModelListener
import javax.swing.table.DefaultTableModel
import javax.swing.table.TableCellRenderer

import org.apache.commons.lang3.StringUtils

abstract class BaseTablePanel : SimpleToolWindowPanel(true, true) {

    /**
     * Declared lateinit, so reading it before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var project: Project

    /**
     * Null until an init method runs; each later init call replaces it with a new model, so
     * references taken earlier go stale.
     */
    private var _defaultTableModel: DefaultTableModel? = null

    val defaultTableModel: DefaultTableModel
        get() {
            // Throws NullPointerException if read before any init method has run.
            return _defaultTableModel!!
        }

    /**
     * Set only by initTable; after any other init method it stays null, so addListener and
     * removeListener do nothing.
     */
    private var listener: TableModelListener? = null

    var jTable: JBTable? = null

    /**
     * Its length fixes the model's column count; the checkbox logic in SelectAbleJBTable assumes
     * column 0 exists.
     */
    abstract fun getTableHeader(): Array<Any>
    /**
     * Called each time a blank row is needed: for empty input, by the auto-append listener and by
     * addRow.
     */
    abstract fun getNewNullRowData(): Array<Any>
    /**
     * The JvmName gives Java callers a newNullRowData() accessor for the same value.
     */
    val newNullRowData: Array<Any> @JvmName("newNullRowData") get() = getNewNullRowData()

    /**
     * Called on every mouse click in the multi, history and cookie tables; the default ignores
     * clicks.
     */
    open fun singleClick(e: MouseEvent) {

    }

    /**
     * Commits a cell edit still in progress so the typed value reaches the model before it is
     * read.
     */
    fun stopEdit() {
        jTable?.let {
            if (it.isEditing) {
                it.cellEditor.stopCellEditing()
            }
        }
    }

    fun initTable(data: Array<Array<Any>>): BaseTablePanel {
        val result = if (data.isNotEmpty()) {
            data
        } else {
            // Empty input becomes one blank row, so the user always has a row to type into.
            arrayOf(getNewNullRowData())
        }
        _defaultTableModel = object : DefaultTableModel(result, getTableHeader()) {
            override fun getColumnClass(columnIndex: Int): Class<*> {
                // Reporting Boolean for column 0 makes the table draw it as a checkbox; all other
                // columns are treated as text.
                return if (columnIndex == 0) Boolean::class.java else String::class.java
            }
        }
        // The hook runs after SelectAbleJBTable's init, so subclasses see column 0 already set up
        // as the checkbox column.
        jTable = SelectAbleJBTable(defaultTableModel).also { table ->
            initDefaultTableModel(table, _defaultTableModel)
        }

        val scrollPane = ScrollPaneFactory.createScrollPane(jTable).apply {
            isOpaque = false
        }
        setContent(scrollPane)
        val mutableListOf = mutableListOf<AnAction>()
        mutableListOf.addAll(copySelfAction())
        // No toolbar is created when the subclass offers no actions.
        if (mutableListOf.isNotEmpty()) {
            toolbar = addAction(mutableListOf)
        }
        // Appends an empty row once the last row gets a value in its second column
        listener = TableModelListener { e ->
            _defaultTableModel?.let { model ->
                model.let {
                    // Zero rows (after clearRequestPanelData) skips the check, so clearing does
                    // not add a blank row.
                    if (it.rowCount > 0) {
                        val valueAt1 = it.getValueAt(it.rowCount - 1, 1)
                        // Example: with 3 rows, editing row 2 fires lastRow 2, and 2 + 1 == 3
                        // passes. The appended row fires lastRow 3 with 4 rows, but its column 1
                        // is blank, so appending stops there. fireTableDataChanged reports lastRow
                        // Integer.MAX_VALUE; adding 1 wraps to a negative number, which never
                        // matches.
                        if ((e.lastRow + 1) == it.rowCount) {
                            // Only column 1 of the last row is checked, whichever column changed.
                            if (valueAt1 != null && StringUtils.isNotBlank(valueAt1.toString())) {
                                it.addRow(getNewNullRowData())
                            }
                        }
                    }
                }
            }
        }
        _defaultTableModel?.addTableModelListener(listener)
        return this
    }

    /**
     * Each call adds another registration, so it should only follow removeListener.
     */
    fun addListener() {
        listener?.let { _defaultTableModel?.addTableModelListener(listener) }
    }

    fun removeListener() {
        listener?.let { _defaultTableModel?.removeTableModelListener(listener) }
    }

    /**
     * Hook for subclasses to adjust the new table (renderers, widths, listeners); it receives the
     * same model just stored.
     */
    open fun initDefaultTableModel(jTable: JBTable, defaultTableModel: DefaultTableModel?) {

    }

    /**
     * Builds a read-only MultiJBTable whose model uses the default column classes; no auto-append
     * listener is added.
     */
    fun multiInitTable(data: Array<Array<Any>>): BaseTablePanel {
        val result = if (data.isNotEmpty()) {
            data
        } else {
            arrayOf(getNewNullRowData())
        }
        _defaultTableModel = DefaultTableModel(result, getTableHeader())
        jTable = MultiJBTable(defaultTableModel).apply {
            addMouseListener(object : MouseAdapter() {
                override fun mouseClicked(e: MouseEvent) {
                    singleClick(e)
                }
            })
        }.also { table ->
            initDefaultTableModel(table, _defaultTableModel)
        }

        val scrollPane = ScrollPaneFactory.createScrollPane(jTable).apply {
            isOpaque = false
        }
        setContent(scrollPane)
        val mutableListOf = mutableListOf<AnAction>()
        mutableListOf.addAll(copySelfAction())
        if (mutableListOf.isNotEmpty()) {
            toolbar = addAction(mutableListOf)
        }
        return this
    }

    fun multiInitHistoryTable(data: Array<Array<Any>>): BaseTablePanel {
        val result = if (data.isNotEmpty()) {
            data
        } else {
            // Here empty input gives a model with zero rows rather than a blank row, because a
            // null row array becomes an empty data vector.
            null
        }
        _defaultTableModel = DefaultTableModel(result, getTableHeader())
        jTable = SingleJBTable(defaultTableModel).apply {
            addMouseListener(object : MouseAdapter() {
                override fun mouseClicked(e: MouseEvent) {
                    singleClick(e)
                }
            })
        }.also { table ->
            initDefaultTableModel(table, _defaultTableModel)
        }

        val scrollPane = ScrollPaneFactory.createScrollPane(jTable).apply {
            isOpaque = false
        }
        setContent(scrollPane)
        val mutableListOf = mutableListOf<AnAction>()
        mutableListOf.addAll(copySelfAction())
        if (mutableListOf.isNotEmpty()) {
            toolbar = addAction(mutableListOf)
        }
        return this
    }

    /**
     * Column 0 of this table is read-only and every other column is editable; there is no click
     * hook or auto-append.
     */
    fun pathInitTable(data: Array<Array<Any>>): BaseTablePanel {
        val result = if (data.isNotEmpty()) {
            data
        } else {
            arrayOf(getNewNullRowData())
        }
        _defaultTableModel = DefaultTableModel(result, getTableHeader())
        jTable = PathJBTable(defaultTableModel).also { table ->
            initDefaultTableModel(table, _defaultTableModel)
        }

        val scrollPane = ScrollPaneFactory.createScrollPane(jTable).apply {
            isOpaque = false
        }
        setContent(scrollPane)
        val mutableListOf = mutableListOf<AnAction>()
        mutableListOf.addAll(copySelfAction())
        if (mutableListOf.isNotEmpty()) {
            toolbar = addAction(mutableListOf)
        }
        return this
    }

    /**
     * Accepts null cells. EnvJBTable does not override isCellEditable, so every cell is editable.
     */
    fun usualInitTable(data: Array<Array<Any?>>): BaseTablePanel {
        val result = if (data.isNotEmpty()) {
            data
        } else {
            arrayOf(getNewNullRowData())
        }
        _defaultTableModel = DefaultTableModel(result, getTableHeader())
        jTable = EnvJBTable(defaultTableModel).also { table ->
            initDefaultTableModel(table, _defaultTableModel)
        }

        val scrollPane = ScrollPaneFactory.createScrollPane(jTable).apply {
            isOpaque = false
        }
        setContent(scrollPane)
        val mutableListOf = mutableListOf<AnAction>()
        mutableListOf.addAll(copySelfAction())
        if (mutableListOf.isNotEmpty()) {
            toolbar = addAction(mutableListOf)
        }
        return this
    }

    /**
     * Unlike the other init methods, this one never builds a toolbar.
     */
    fun initCookieLeftTable(data: Array<Array<Any>>): BaseTablePanel {
        val result = if (data.isNotEmpty()) {
            data
        } else {
            arrayOf(getNewNullRowData())
        }
        _defaultTableModel = DefaultTableModel(result, getTableHeader())
        jTable = LeftCookieJBTable(defaultTableModel).apply {
            addMouseListener(object : MouseAdapter() {
                override fun mouseClicked(e: MouseEvent) {
                    singleClick(e)
                }
            })
        }.also { table ->
            initDefaultTableModel(table, _defaultTableModel)
        }

        val scrollPane = ScrollPaneFactory.createScrollPane(jTable).apply {
            isOpaque = false
        }
        setContent(scrollPane)

        return this
    }

    /**
     * Subclasses return the toolbar actions; the empty default means no toolbar at all.
     */
    open fun copySelfAction(): List<AnAction> {
        return emptyList()
    }

    fun getTable(): JBTable {
        // Throws NullPointerException before any init method has run.
        return jTable!!
    }

    /**
     * Appends to the existing rows without clearing them. With initTable's listener active,
     * appending a row whose column 1 is non-blank also appends a blank row after it.
     */
    fun setDefaultTableModel(data: Array<Array<Any?>>) {
        if (data.isNotEmpty()) {
            for (row in data) {
                _defaultTableModel?.addRow(row)
            }
            // Only fired when rows were added; empty input changes nothing.
            _defaultTableModel?.fireTableDataChanged()
        }
    }

    fun clearRequestPanelData() {
        // Drops every row while keeping the columns.
        _defaultTableModel?.rowCount = 0
    }

    private fun addAction(list: MutableList<AnAction>): JComponent {
        // "tableBar" is passed as the toolbar's place name; the !! throws if the helper returns
        // null.
        return CreateGroupAction.createToolbarForContent(list, this, "tableBar")!!
    }

    inner class AddRowAction(
        text: String? = MyBundle.message("app.setting.AddRowAction.add"),
        description: String? = "Add a new row",
        icon: Icon = MyIcons.addRow
    ) : AnAction(text, description, icon) {
        override fun actionPerformed(anActionEvent: AnActionEvent) {
            // Other table flavours ignore the action; the edit is committed first so the new row
            // does not interrupt it.
            if (this@BaseTablePanel.jTable is SelectAbleJBTable) {
                (this@BaseTablePanel.jTable as SelectAbleJBTable).stopEditor()
                (this@BaseTablePanel.jTable as SelectAbleJBTable).addRow()
            }
        }
    }

    inner class DeleteRowAction(
        text: String? = MyBundle.message("app.setting.DeleteRowAction.delete"),
        description: String? = "Deleted row",
        icon: Icon = MyIcons.reductionRow
    ) : AnAction(text, description, icon) {
        override fun actionPerformed(anActionEvent: AnActionEvent) {
            // Removes every selected row of the selectable table and ignores other flavours.
            if (this@BaseTablePanel.jTable is SelectAbleJBTable) {
                (this@BaseTablePanel.jTable as SelectAbleJBTable).stopEditor()
                (this@BaseTablePanel.jTable as SelectAbleJBTable).removeRow()
            }
        }
    }

    inner class PathJBTable(var defaultTableModel: DefaultTableModel) :
        JBTable(defaultTableModel) {
        init {
            tableHeader.setReorderingAllowed(false)
            rowHeight = 30
        }

        override fun isCellEditable(row: Int, column: Int): Boolean {
            return column != 0
        }
    }

    /**
     * Read-only table with one selected row at a time; its stopEditor has nothing to stop while no
     * cell can be edited.
     */
    inner class SingleJBTable(var defaultTableModel: DefaultTableModel) :
        JBTable(defaultTableModel) {
        init {
            tableHeader.setReorderingAllowed(false)
            rowHeight = 30
            this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION)
        }

        override fun isCellEditable(row: Int, column: Int): Boolean {
            return false
        }

        fun stopEditor() {
            if (isEditing) {
                cellEditor.stopCellEditing()
            }
        }
    }

    /**
     * Read-only table where cellSelectionEnabled lets the user select single cells or rectangles
     * of cells instead of whole rows.
     */
    inner class MultiJBTable(var defaultTableModel: DefaultTableModel) :
        JBTable(defaultTableModel) {
        init {
            tableHeader.setReorderingAllowed(false)
            rowHeight = 30
            cellSelectionEnabled = true
        }

        override fun isCellEditable(row: Int, column: Int): Boolean {
            return false
        }

        fun stopEditor() {
            if (isEditing) {
                cellEditor.stopCellEditing()
            }
        }
    }

    /**
     * Read-only, single-selection table; clicks reach singleClick through the listener added in
     * initCookieLeftTable.
     */
    inner class LeftCookieJBTable(var defaultTableModel: DefaultTableModel) :
        JBTable(defaultTableModel) {
        init {
            tableHeader.setReorderingAllowed(false)
            rowHeight = 30
            this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION)
        }

        override fun isCellEditable(row: Int, column: Int): Boolean {
            return false
        }
    }

    inner class EnvJBTable(var defaultTableModel: DefaultTableModel) :
        JBTable(defaultTableModel) {
        init {
            tableHeader.setReorderingAllowed(false)
            rowHeight = 30
        }

        fun stopEditor() {
            if (isEditing) {
                cellEditor.stopCellEditing()
            }
        }
    }

    /**
     * Editable table whose column 0 holds per-row checkboxes and whose header toggles all of them;
     * row actions come from ControlBaseTablePanel.
     */
    inner class SelectAbleJBTable(private var defaultTableModel: DefaultTableModel) :
        JBTable(defaultTableModel), ControlBaseTablePanel {
        init {
            tableHeader.setReorderingAllowed(false)
            rowHeight = 30
            makeZeroColumn()

        }

        /**
         * Replaces column 0's renderer, editor and header with checkbox versions; the header box
         * keeps its own state and is not updated when rows are ticked one by one.
         */
        private fun makeZeroColumn() {
            val headerCheckBox = JCheckBox().apply {
                horizontalAlignment = SwingConstants.CENTER
            }
            val headerRenderer = TableCellRenderer { _, _, _, _, _, _ ->
                headerCheckBox
            }
            // 添加 MouseListener 以实现全选/反选功能
            tableHeader.addMouseListener(object : MouseAdapter() {
                override fun mouseClicked(e: MouseEvent) {
                    val header = tableHeader
                    val columnIndex = header.columnAtPoint(e.point)
                    // Only clicks on column 0 toggle; each setValueAt fires a model event, so the
                    // auto-append listener runs once per row.
                    if (columnIndex == 0) {
                        val isChecked = !headerCheckBox.isSelected
                        headerCheckBox.isSelected = isChecked
                        headerCheckBox.repaint()
                        header.repaint()
                        for (i in 0 until rowCount) {
                            setValueAt(isChecked, i, 0)
                        }
                    }
                }
            })

            val columnO = this.columnModel.getColumn(0)
            columnO.cellRenderer = BooleanTableCellRenderer()
            columnO.cellEditor = BooleanTableCellEditor()
            // Equal min and max widths pin the checkbox column at 25 pixels.
            columnO.maxWidth = 25
            columnO.minWidth = 25
            // 设置表头渲染器（显示全选/反选框）
            columnO.headerRenderer = headerRenderer
        }

        fun stopEditor() {
            if (isEditing) {
                cellEditor.stopCellEditing()
            }
        }

        protected fun getSelectRow(): List<Int> {
            // Indices come from JTable's selectedRows, which lists them in ascending order.
            return selectedRows.toList()
        }

        /**
         * Appends the subclass's blank row at the end, whatever is selected.
         */
        override fun addRow() {
            addNewRow(getNewNullRowData())
        }

        protected fun addNewRow(objects: Array<Any>) {
            defaultTableModel.addRow(objects)
        }

        override fun copyRow() {
            // Copies the values of the lead selected row into a new last row; the data-changed
            // event fires even when nothing is selected.
            if (selectedRow != -1) {
                this.stopEditor()
                val columnCount = defaultTableModel.columnCount
                val data = arrayOfNulls<Any>(columnCount)
                for (i in 0..<columnCount) {
                    data[i] = defaultTableModel.getValueAt(selectedRow, i)
                }
                defaultTableModel.addRow(data)
            }
            defaultTableModel.fireTableDataChanged()
        }

        override fun saveRows() {

        }

        override fun removeRow() {
            this.stopEditor()
            val selectRow = getSelectRow()
            if (selectRow.isNotEmpty()) {
                // Removes from the highest index down so earlier removals don't shift the rest;
                // e.g. selection [1, 3] removes row 3, then row 1.
                for (i in selectRow.indices.reversed()) {
                    defaultTableModel.removeRow(selectRow[i])
                }
            }
            defaultTableModel.fireTableDataChanged()
            this.clearSelection()
            this.invalidate()
            // Clears the selection and repaints so the old indices don't point at rows that have
            // shifted.
            this.updateUI()
        }

        fun removeOneRow() {
            this.stopEditor()
            // Keeps at least one row, so the last row can never be removed this way.
            if (defaultTableModel.dataVector.size == 1) {
                return
            }
            if (this.selectedRow != -1) {
                defaultTableModel.removeRow(this.selectedRow)
                defaultTableModel.fireTableDataChanged()
            }
        }

        /**
         * Leaves the table alone when the height already matches, avoiding a needless resize and
         * relayout.
         */
        fun setRowHeightIfNotSame(row: Int, height: Int) {
            val rowHeight = getRowHeight(row)
            if (rowHeight == height) {
                return
            }
            this.setRowHeight(row, height)
        }
    }

}
