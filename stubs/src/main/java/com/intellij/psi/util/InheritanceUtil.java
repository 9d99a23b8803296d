// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiType;

import java.util.HashSet;
import java.util.Set;

public class InheritanceUtil {
    /** True when the class is the named class or inherits from it. */
    public static boolean isInheritor(PsiClass candidateClass, String baseClassName) {
        return candidateClass != null && isInheritor(candidateClass, baseClassName, new HashSet<>());
    }

    public static boolean isInheritor(PsiType type, String baseClassName) {
        return isInheritor(PsiUtil.resolveClassInClassTypeOnly(type), baseClassName);
    }

    private static boolean isInheritor(PsiClass aClass, String baseClassName, Set<PsiClass> visited) {
        if (!visited.add(aClass)) return false;
        if (baseClassName.equals(aClass.getQualifiedName())) return true;
        for (PsiClass superClass : aClass.getSupers()) {
            if (isInheritor(superClass, baseClassName, visited)) return true;
        }
        return false;
    }
}
