// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.launcher;

import com.intellij.codeInsight.daemon.LineMarkerProvider;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.options.ConfigurableEP;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.wm.ToolWindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host: opens the project folder named on the command line (default stubs/sample), registers what
 * META-INF/plugin.xml declares, loading each class by name, and shows the IDE window.
 */
public final class Launcher {
    final Project project;
    final Map<String, String> toolWindowFactories = new LinkedHashMap<>();
    final List<LineMarkerProvider> lineMarkerProviders = new ArrayList<>();
    final DefaultActionGroup menuActions = new DefaultActionGroup();
    String pluginName = "";

    private Launcher(Project project) {
        this.project = project;
    }

    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "stubs/sample");
        if (!dir.isDirectory()) {
            System.err.println("No project folder: " + dir.getAbsolutePath());
            System.exit(1);
        }
        Launcher launcher = new Launcher(new ProjectImpl(dir.getPath()));
        URL pluginXml = Launcher.class.getClassLoader().getResource("META-INF/plugin.xml");
        if (pluginXml == null) System.out.println("No META-INF/plugin.xml on the class path: nothing to register");
        else launcher.register(pluginXml);
        System.out.println("Opened project " + launcher.project.getBasePath());
        if (GraphicsEnvironment.isHeadless()) {
            System.out.println("No display: the window is not shown");
            return;
        }
        EventQueue.invokeLater(() -> new IdeWindow(launcher).setVisible(true));
    }

    private void register(URL pluginXml) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pluginXml.openStream()).getDocumentElement();
        pluginName = text(root, "name");
        String version = text(root, "version");
        PluginManager.addPlugin(new IdeaPluginDescriptor() {
            @Override
            public String getName() {
                return pluginName;
            }

            @Override
            public String getVersion() {
                return version;
            }
        });
        for (Element extensions : children(root, "extensions")) {
            for (Element ep : children(extensions, null)) registerExtension(ep);
        }
        for (Element actions : children(root, "actions")) registerActions(actions, menuActions);
    }

    private void registerExtension(Element ep) {
        switch (ep.getTagName()) {
            case "toolWindow":
                ToolWindowManager.getInstance(project).registerToolWindow(ep.getAttribute("id"));
                toolWindowFactories.put(ep.getAttribute("id"), ep.getAttribute("factoryClass"));
                isBuilt(ep.getAttribute("factoryClass"), "tool window factory");
                break;
            case "projectService":
            case "applicationService":
                String impl = ep.getAttribute("serviceImplementation");
                String api = ep.getAttribute("serviceInterface");
                ComponentManagerImpl.registerService(ep.getTagName().equals("projectService"), api.isEmpty() ? impl : api, impl);
                isBuilt(impl, ep.getTagName());
                break;
            case "codeInsight.lineMarkerProvider":
                // The language attribute is ignored and the provider is created at once, so it is
                // asked about every file; the platform asks it only about files of the declared
                // language.
                Object provider = create(ep.getAttribute("implementationClass"), "line marker provider");
                if (provider instanceof LineMarkerProvider) lineMarkerProviders.add((LineMarkerProvider) provider);
                break;
            case "applicationConfigurable":
            case "projectConfigurable":
                ConfigurableEP.EXTENSIONS.add(new ConfigurableEP(ep.getAttribute("id"), emptyToNull(ep.getAttribute("parentId")),
                        emptyToNull(ep.getAttribute("displayName")), ep.getAttribute("instance")));
                isBuilt(ep.getAttribute("instance"), "settings page " + ep.getAttribute("id"));
                break;
            // Any other extension point is only reported and skipped, whereas the platform
            // registers every extension that plugin.xml declares for a known extension point.
            default:
                System.out.println("Not supported by the host, skipped: <" + ep.getTagName() + ">");
        }
    }

    private void registerActions(Element parent, DefaultActionGroup group) {
        ActionManager manager = ActionManager.getInstance();
        for (Element e : children(parent, null)) {
            switch (e.getTagName()) {
                case "action": {
                    Object action = create(e.getAttribute("class"), "action " + e.getAttribute("id"));
                    if (!(action instanceof AnAction)) break;
                    present((AnAction) action, e);
                    manager.registerAction(e.getAttribute("id"), (AnAction) action);
                    // Every action lands in the host's menu group and its add-to-group children
                    // are ignored; the platform puts an action only in the groups its add-to-group
                    // elements name.
                    group.add((AnAction) action);
                    break;
                }
                case "group": {
                    DefaultActionGroup child = new DefaultActionGroup(e.getAttribute("text"), "true".equals(e.getAttribute("popup")));
                    present(child, e);
                    manager.registerAction(e.getAttribute("id"), child);
                    registerActions(e, child);
                    group.add(child);
                    break;
                }
                case "reference": {
                    AnAction action = manager.getAction(e.hasAttribute("ref") ? e.getAttribute("ref") : e.getAttribute("id"));
                    if (action != null) group.add(action);
                    break;
                }
                case "separator":
                    group.addSeparator();
                    break;
                default:
            }
        }
    }

    private static void present(AnAction action, Element e) {
        if (e.hasAttribute("text")) action.getTemplatePresentation().setText(e.getAttribute("text"));
        if (e.hasAttribute("description")) action.getTemplatePresentation().setDescription(e.getAttribute("description"));
        if (e.hasAttribute("icon")) action.getTemplatePresentation().setIcon(IconLoader.getIcon(e.getAttribute("icon"), Launcher.class));
    }

    /** A new object of the class, or null (saying why) when the class is not built yet or cannot be made. */
    static Object create(String className, String role) {
        if (!isBuilt(className, role)) return null;
        try {
            Constructor<?> ctor = Class.forName(className).getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            System.out.println("Cannot create " + className + " (" + role + "): " + e);
            return null;
        }
    }

    static boolean isBuilt(String className, String role) {
        try {
            Class.forName(className, false, Launcher.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            System.out.println("Not built yet: " + className + " (" + role + ")");
            return false;
        }
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> result = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (tag == null || tag.equals(((Element) n).getTagName()))) result.add((Element) n);
        }
        return result;
    }

    private static String text(Element parent, String tag) {
        List<Element> found = children(parent, tag);
        return found.isEmpty() ? "" : found.get(0).getTextContent().trim();
    }

    private static String emptyToNull(String s) {
        return s.isEmpty() ? null : s;
    }
}
