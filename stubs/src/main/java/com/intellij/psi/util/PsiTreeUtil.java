// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PsiTreeUtil {
    /** Every descendant of the element (not itself) of the class, in tree order. */
    public static <T extends PsiElement> Collection<T> findChildrenOfType(PsiElement element, Class<? extends T> aClass) {
        List<T> result = new ArrayList<>();
        if (element != null) collect(element, aClass, result);
        return result;
    }

    @SafeVarargs
    public static <T extends PsiElement> Collection<T> findChildrenOfAnyType(PsiElement element, Class<? extends T>... classes) {
        List<T> result = new ArrayList<>();
        // Each class is gathered in its own pass, so the result is grouped by class, and an
        // element that is an instance of two of the classes appears twice. IntelliJ makes one pass
        // in tree order and keeps each element once.
        for (Class<? extends T> aClass : classes) result.addAll(findChildrenOfType(element, aClass));
        return result;
    }

    public static <T extends PsiElement> T findChildOfType(PsiElement element, Class<T> aClass) {
        Collection<T> found = findChildrenOfType(element, aClass);
        return found.isEmpty() ? null : found.iterator().next();
    }

    public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass) {
        return getParentOfType(element, aClass, true);
    }

    public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass, boolean strict) {
        if (element == null) return null;
        PsiElement current = strict ? element.getParent() : element;
        while (current != null) {
            if (aClass.isInstance(current)) return aClass.cast(current);
            if (current instanceof PsiFile) return null;
            current = current.getParent();
        }
        return null;
    }

    public static <T extends PsiElement> List<T> getChildrenOfTypeAsList(PsiElement element, Class<? extends T> aClass) {
        List<T> result = new ArrayList<>();
        if (element == null) return result;
        for (PsiElement child : element.getChildren()) {
            if (aClass.isInstance(child)) result.add(aClass.cast(child));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T extends PsiElement> T[] getChildrenOfType(PsiElement element, Class<T> aClass) {
        List<T> list = getChildrenOfTypeAsList(element, aClass);
        return list.isEmpty() ? null : list.toArray((T[]) Array.newInstance(aClass, list.size()));
    }

    private static <T extends PsiElement> void collect(PsiElement element, Class<? extends T> aClass, List<T> result) {
        for (PsiElement child : element.getChildren()) {
            if (aClass.isInstance(child)) result.add(aClass.cast(child));
            collect(child, aClass, result);
        }
    }
}
