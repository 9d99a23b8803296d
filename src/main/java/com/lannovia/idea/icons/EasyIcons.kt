/*
 * A single icon, the logo, taken from MyIcons.
 */
package com.lannovia.idea.icons

import com.api.helper.MyIcons
import javax.swing.Icon

object EasyIcons {
    /** The plug-in's logo. */
    val logo: Icon
        get() = MyIcons.Logo
}
