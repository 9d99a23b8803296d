// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.impl.java;

import com.github.javaparser.JavaParser;
import com.github.javaparser.ParseResult;
import com.github.javaparser.ParserConfiguration;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.type.Type;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiTypeParameterListOwner;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Function;

/**
 * The PSI of one project: its folder is the one scope. Java files are parsed lazily and cached (re-parsed when
 * changed on disk); class lookup tries the standard source folders first and indexes all files on a miss.
 */
public final class JavaModel {
    private static final Map<Project, JavaModel> MODELS = new WeakHashMap<>();

    private final Project project;
    private final JavaParser parser = new JavaParser(
            new ParserConfiguration().setLanguageLevel(ParserConfiguration.LanguageLevel.JAVA_21));
    private final Map<String, JpFile> javaFiles = new HashMap<>();
    private final Map<String, PsiClass> libraryClasses = new HashMap<>();
    private Map<String, String> index;
    private final Set<String> importedNames = new HashSet<>();
    private final Set<String> sourcePackages = new HashSet<>();
    private List<File> javaRoots;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private JavaModel(Project project) {
        this.project = project;
    }

    public static JavaModel of(Project project) {
        synchronized (MODELS) {
            return MODELS.computeIfAbsent(project, JavaModel::new);
        }
    }

    public Project getProject() {
        return project;
    }

    /** The project's one instance of a PSI service class, made on first use. */
    public synchronized <T> T component(Class<T> key, Function<JavaModel, T> create) {
        return key.cast(components.computeIfAbsent(key, k -> create.apply(this)));
    }

    JavaParser parser() {
        return parser;
    }

    // ---- files ----

    public synchronized PsiFile file(VirtualFile file) {
        return file.getName().endsWith(".java") ? javaFile(file) : new JpPlainFile(this, file, file.getName(), null, null);
    }

    public PsiDirectory directory(VirtualFile dir) {
        return new JpDirectory(this, dir);
    }

    synchronized JpFile javaFile(VirtualFile file) {
        JpFile cached = javaFiles.get(file.getPath());
        if (cached != null && cached.stamp == file.getTimeStamp() && cached.length == file.getLength()) return cached;
        String text;
        try {
            text = decode(file.contentsToByteArray());
        } catch (IOException e) {
            text = "";
        }
        ParseResult<CompilationUnit> result = parser.parse(text);
        // When JavaParser yields no tree, the file gets a null unit, whereas the platform always
        // builds a tree and marks syntax errors inside it.
        CompilationUnit unit = result.getResult().orElse(null);
        JpFile parsed = new JpFile(this, file, text, unit, file.getTimeStamp(), file.getLength());
        javaFiles.put(file.getPath(), parsed);
        return parsed;
    }

    private static String decode(byte[] bytes) {
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            // Bytes that are not valid UTF-8 are read as ISO-8859-1, while the platform decodes by
            // the charset set for the file.
            return new String(bytes, StandardCharsets.ISO_8859_1);
        }
    }

    // ---- classes ----

    /** A source class, else a JDK class, else a class some project file imports (body-less), else null. */
    public synchronized PsiClass findClass(String qualifiedName) {
        PsiClass found = findSourceClass(qualifiedName);
        if (found == null) found = jdkClass(qualifiedName);
        if (found == null && importedNames.contains(qualifiedName)) found = library(qualifiedName);
        return found;
    }

    synchronized PsiClass findSourceClass(String qualifiedName) {
        String[] parts = qualifiedName.split("\\.");
        for (File root : javaRoots()) {
            StringBuilder dir = new StringBuilder();
            for (int i = 0; i < parts.length; i++) {
                File candidate = new File(root, dir + parts[i] + ".java");
                if (candidate.isFile()) {
                    PsiClass found = classIn(candidate.getPath(), qualifiedName);
                    if (found != null) return found;
                }
                dir.append(parts[i]).append('/');
            }
        }
        String path = index().get(qualifiedName);
        return path == null ? null : classIn(path, qualifiedName);
    }

    private PsiClass classIn(String path, String qualifiedName) {
        VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path);
        return file == null ? null : javaFile(file).findClass(qualifiedName);
    }

    /** The standard Java source folders of every module; the module folder itself where it has none. */
    private List<File> javaRoots() {
        if (javaRoots == null) {
            javaRoots = new ArrayList<>();
            for (var module : ModuleManager.getInstance(project).getModules()) {
                VirtualFile dir = module.getModuleDir();
                if (dir == null) continue;
                File base = dir.toNioPath().toFile();
                int before = javaRoots.size();
                for (String source : new String[]{"src/main/java", "src/test/java"}) {
                    if (new File(base, source).isDirectory()) javaRoots.add(new File(base, source));
                }
                if (javaRoots.size() == before) javaRoots.add(new File(base, "src").isDirectory() ? new File(base, "src") : base);
            }
        }
        return javaRoots;
    }

    /** Qualified name of every source class to its file; also records every name the files import. */
    private Map<String, String> index() {
        if (index == null) {
            index = new HashMap<>();
            String base = project.getBasePath();
            if (base != null) indexDir(new File(base));
        }
        return index;
    }

    private void indexDir(File dir) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) {
                if (!ModuleManager.isExcluded(child)) indexDir(child);
            } else if (child.getName().endsWith(".java")) {
                VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(child);
                if (file == null) continue;
                JpFile parsed = javaFile(file);
                for (PsiClass aClass : parsed.allClasses()) {
                    if (aClass.getQualifiedName() != null) index.putIfAbsent(aClass.getQualifiedName(), file.getPath());
                }
                importedNames.addAll(parsed.singleImports.values());
                sourcePackages.add(parsed.getPackageName());
            }
        }
    }

    /** A JDK class by qualified name (nested classes too), as a body-less class with its supers. */
    synchronized PsiClass jdkClass(String qualifiedName) {
        String binary = qualifiedName;
        while (true) {
            try {
                // JDK classes come from the JVM running this code, through its platform class
                // loader, not from the SDK configured for the project as on the platform.
                Class<?> type = Class.forName(binary, false, ClassLoader.getPlatformClassLoader());
                return library(type.getName(), type);
            } catch (ClassNotFoundException | LinkageError e) {
                int dot = binary.lastIndexOf('.');
                if (dot < 0) return null;
                binary = binary.substring(0, dot) + '$' + binary.substring(dot + 1);
            }
        }
    }

    synchronized PsiClass library(String qualifiedName) {
        PsiClass jdk = jdkClass(qualifiedName);
        return jdk != null ? jdk : library(qualifiedName, null);
    }

    synchronized PsiClass library(String key, Class<?> type) {
        return libraryClasses.computeIfAbsent(key, k -> new JpLibraryClass(this, type == null ? k : type.getName(), type));
    }

    // ---- resolution of names as written at an element ----

    /** Resolves a (possibly dotted) class name as written at the context element; null when unknown. */
    public synchronized PsiClass resolveClass(String name, PsiElement context) {
        int dot = name.indexOf('.');
        PsiClass found = resolveSimple(dot < 0 ? name : name.substring(0, dot), context);
        if (found != null && dot >= 0) {
            PsiClass outer = found;
            for (String part : name.substring(dot + 1).split("\\.")) {
                found = found == null ? null : found.findInnerClassByName(part, true);
            }
            if (found == null && outer instanceof JpLibraryClass && outer.getQualifiedName() != null) {
                found = library(outer.getQualifiedName() + name.substring(dot));
            }
        }
        if (found == null && dot >= 0) found = findClass(name);
        return found;
    }

    private PsiClass resolveSimple(String name, PsiElement context) {
        for (PsiElement e = context; e != null && !(e instanceof PsiFile); e = e.getParent()) {
            if (e instanceof PsiTypeParameterListOwner) {
                for (PsiTypeParameter parameter : ((PsiTypeParameterListOwner) e).getTypeParameters()) {
                    if (name.equals(parameter.getName())) return parameter;
                }
            }
            if (e instanceof PsiClass && !(e instanceof PsiTypeParameter)) {
                PsiClass aClass = (PsiClass) e;
                if (name.equals(aClass.getName())) return aClass;
                for (PsiClass inner : aClass.getInnerClasses()) {
                    if (name.equals(inner.getName())) return inner;
                }
            }
        }
        JpFile file = context instanceof JpElement ? ((JpElement) context).file() : null;
        // Outside a project Java file, only enclosing declarations and java.lang names resolve;
        // there are no imports to consult.
        if (file == null) return jdkClass("java.lang." + name);
        String imported = file.singleImports.get(name);
        if (imported != null) {
            PsiClass found = findSourceClass(imported);
            return found != null ? found : library(imported);
        }
        PsiClass found = findSourceClass(file.packagePrefix() + name);
        if (found != null) return found;
        for (String onDemand : file.onDemandImports) {
            found = findSourceClass(onDemand + "." + name);
            if (found == null) found = jdkClass(onDemand + "." + name);
            if (found != null) return found;
        }
        found = jdkClass("java.lang." + name);
        if (found != null) return found;
        // A library class imported with "*": known when another file imports it by name, or when the file
        // imports only one package that way that is neither the JDK's nor the project's.
        index();
        List<String> candidates = new ArrayList<>();
        for (String onDemand : file.onDemandImports) {
            // These guesses give a body-less class for a name that no library need contain,
            // whereas the platform resolves only to classes actually on the classpath and
            // otherwise gives null.
            if (importedNames.contains(onDemand + "." + name)) return library(onDemand + "." + name);
            if (!onDemand.startsWith("java.") && !sourcePackages.contains(onDemand)) candidates.add(onDemand);
        }
        return candidates.size() == 1 ? library(candidates.get(0) + "." + name) : null;
    }

    /** Parses a type as written in Java. */
    synchronized Type parseType(String text) {
        return parser.parseType(text).getResult().orElse(null);
    }
}
