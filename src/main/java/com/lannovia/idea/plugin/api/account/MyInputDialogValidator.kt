package com.lannovia.idea.plugin.api.account

import com.intellij.openapi.ui.InputValidator

/**
 * A folder name must not be blank.
 */
class MyInputDialogValidator : InputValidator {
    override fun checkInput(inputString: String?): Boolean = !inputString.isNullOrBlank()

    /**
     * Closing is refused for the same null or blank names that checkInput rejects.
     */
    override fun canClose(inputString: String?): Boolean = checkInput(inputString)
}
