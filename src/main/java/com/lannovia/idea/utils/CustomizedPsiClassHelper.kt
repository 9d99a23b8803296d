/*
 * Subclasses PsiClassHelper without overriding anything and marks it as a Guice singleton.
 */
package com.lannovia.idea.utils

import com.google.inject.Singleton
import com.lannovia.intellij.jvm.PsiClassHelper

@Singleton
class CustomizedPsiClassHelper : PsiClassHelper()
