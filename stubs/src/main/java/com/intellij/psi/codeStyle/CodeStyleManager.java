// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.codeStyle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.java.JavaModel;
import com.intellij.psi.impl.java.JpPlainFile;
import org.jsoup.Jsoup;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;
import java.io.StringReader;
import java.io.StringWriter;

/** Reformats a file's document: JSON and XML pretty-printed, HTML by jsoup; text that does not parse stays. */
public class CodeStyleManager {
    private final Project project;

    private CodeStyleManager(JavaModel model) {
        this.project = model.getProject();
    }

    public static CodeStyleManager getInstance(Project project) {
        return JavaModel.of(project).component(CodeStyleManager.class, CodeStyleManager::new);
    }

    public PsiElement reformat(PsiElement element) {
        PsiFile file = element.getContainingFile();
        Document document = file == null ? null : PsiDocumentManager.getInstance(project).getDocument(file);
        if (document == null) return element;
        FileType type = file instanceof JpPlainFile ? ((JpPlainFile) file).getFileType() : null;
        String text = document.getText();
        // Unlike the platform, which reformats by the language's code style, only JSON, XML and
        // HTML are rewritten. With no file type, text beginning with "<" is treated as XML and
        // anything else as JSON, so Java source fails the strict JSON read and stays as it is.
        String kind = type != null ? type.getName() : text.trim().startsWith("<") ? "XML" : "JSON";
        try {
            String formatted = format(kind, text);
            if (formatted != null && !formatted.equals(text)) document.setText(formatted);
        } catch (Exception ignored) {
            // Text that does not parse is left as it is.
        }
        // The element passed in is always returned, while the platform returns the element that
        // stands for it after the reformat.
        return element;
    }

    private static String format(String kind, String text) throws Exception {
        if (text.isBlank()) return null;
        switch (kind) {
            case "JSON":
                return formatJson(text);
            case "XML":
                return formatXml(text);
            case "HTML":
                return Jsoup.parse(text).outerHtml();
            default:
                return null;
        }
    }

    private static String formatJson(String text) throws Exception {
        Gson gson = new GsonBuilder().setPrettyPrinting().serializeNulls().disableHtmlEscaping().create();
        JsonReader reader = new JsonReader(new StringReader(text));
        reader.setStrictness(Strictness.STRICT);
        JsonElement json = gson.getAdapter(JsonElement.class).read(reader);
        return reader.peek() == JsonToken.END_DOCUMENT ? gson.toJson(json) : null;
    }

    private static String formatXml(String text) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // XML that has a DOCTYPE fails to parse here and is left unformatted.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        org.w3c.dom.Document xml = factory.newDocumentBuilder().parse(new org.xml.sax.InputSource(new StringReader(text)));
        NodeList blanks = (NodeList) XPathFactory.newInstance().newXPath()
                .evaluate("//text()[normalize-space(.)='']", xml, XPathConstants.NODESET);
        for (int i = 0; i < blanks.getLength(); i++) {
            Node blank = blanks.item(i);
            blank.getParentNode().removeChild(blank);
        }
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
        if (!text.trim().startsWith("<?xml")) transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter out = new StringWriter();
        transformer.transform(new DOMSource(xml), new StreamResult(out));
        return out.toString().trim();
    }
}
