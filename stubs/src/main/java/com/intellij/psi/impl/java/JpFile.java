// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.impl.java;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A parsed .java file: its classes, package and imports. */
public final class JpFile extends JpElement implements PsiJavaFile {
    final VirtualFile virtualFile;
    final String text;
    final long stamp;
    final long length;
    private final int[] lineStarts;
    private final String packageName;
    private final PsiClass[] classes;
    final Map<String, String> singleImports = new HashMap<>();
    final List<String> onDemandImports = new ArrayList<>();
    final Map<String, String> staticImports = new HashMap<>();
    final List<String> staticOnDemandImports = new ArrayList<>();

    JpFile(JavaModel model, VirtualFile virtualFile, String text, CompilationUnit unit, long stamp, long length) {
        super(model, null, unit);
        this.virtualFile = virtualFile;
        this.text = text;
        this.stamp = stamp;
        this.length = length;
        List<Integer> starts = new ArrayList<>();
        starts.add(0);
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') starts.add(i + 1);
        }
        lineStarts = starts.stream().mapToInt(Integer::intValue).toArray();
        packageName = unit == null ? "" : unit.getPackageDeclaration().map(p -> p.getNameAsString()).orElse("");
        List<PsiClass> top = new ArrayList<>();
        if (unit != null) {
            for (ImportDeclaration imp : unit.getImports()) {
                String name = imp.getNameAsString();
                if (imp.isStatic()) {
                    if (imp.isAsterisk()) staticOnDemandImports.add(name);
                    else staticImports.put(imp.getName().getIdentifier(), imp.getName().getQualifier().map(Object::toString).orElse(""));
                } else if (imp.isAsterisk()) {
                    onDemandImports.add(name);
                } else {
                    singleImports.put(imp.getName().getIdentifier(), name);
                }
            }
            for (TypeDeclaration<?> type : unit.getTypes()) {
                top.add(new JpClass(model, this, type, packagePrefix() + type.getNameAsString()));
            }
        }
        classes = top.toArray(PsiClass.EMPTY_ARRAY);
    }

    String packagePrefix() {
        return packageName.isEmpty() ? "" : packageName + ".";
    }

    /** Offset in the text of a 1-based line and column. */
    int offset(int line, int column) {
        int index = Math.min(Math.max(line - 1, 0), lineStarts.length - 1);
        return Math.min(lineStarts[index] + column - 1, text.length());
    }

    List<PsiClass> allClasses() {
        List<PsiClass> all = new ArrayList<>();
        for (PsiClass aClass : classes) addWithInner(aClass, all);
        return all;
    }

    private static void addWithInner(PsiClass aClass, List<PsiClass> all) {
        all.add(aClass);
        for (PsiClass inner : aClass.getInnerClasses()) addWithInner(inner, all);
    }

    PsiClass findClass(String qualifiedName) {
        for (PsiClass aClass : allClasses()) {
            if (qualifiedName.equals(aClass.getQualifiedName())) return aClass;
        }
        return null;
    }

    @Override
    public PsiClass[] getClasses() {
        return classes.clone();
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public VirtualFile getVirtualFile() {
        return virtualFile;
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

    @Override
    public String getName() {
        return virtualFile.getName();
    }

    @Override
    public PsiDirectory getContainingDirectory() {
        VirtualFile parentFile = virtualFile.getParent();
        return parentFile == null ? null : model.directory(parentFile);
    }

    @Override
    public PsiDirectory getParent() {
        return getContainingDirectory();
    }

    @Override
    public PsiElement[] getChildren() {
        // Only the top-level classes are returned, whereas IntelliJ's Java file children also
        // include the package statement, the import list, comments and whitespace.
        return getClasses();
    }

    @Override
    public TextRange getTextRange() {
        return new TextRange(0, text.length());
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int getTextOffset() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JpFile && ((JpFile) o).virtualFile.equals(virtualFile) && ((JpFile) o).stamp == stamp;
    }

    @Override
    public int hashCode() {
        return virtualFile.hashCode();
    }
}
