// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.impl.java;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.comments.Comment;
import com.github.javaparser.ast.comments.JavadocComment;
import com.github.javaparser.javadoc.Javadoc;
import com.github.javaparser.javadoc.JavadocBlockTag;
import com.intellij.psi.PsiDocCommentOwner;
import com.intellij.psi.PsiElement;
import com.intellij.psi.javadoc.PsiDocComment;
import com.intellij.psi.javadoc.PsiDocTag;
import com.intellij.psi.javadoc.PsiDocTagValue;

import java.util.ArrayList;
import java.util.List;

/** The doc comment written right before a declaration: description lines and block tags. */
final class JpDocComment extends JpElement implements PsiDocComment {
    private final PsiElement[] description;
    private final PsiDocTag[] tags;

    private JpDocComment(JavaModel model, PsiElement owner, JavadocComment comment) {
        super(model, owner, comment);
        Javadoc javadoc = comment.parse();
        // The description is taken as parsed plain text, so an inline tag such as {@link} stays
        // inside a text line instead of becoming its own inline tag element as in IntelliJ.
        description = lines(model, this, javadoc.getDescription().toText(), true);
        List<PsiDocTag> tagList = new ArrayList<>();
        for (JavadocBlockTag tag : javadoc.getBlockTags()) tagList.add(new Tag(model, this, tag));
        tags = tagList.toArray(PsiDocTag.EMPTY_ARRAY);
    }

    static PsiDocComment of(JavaModel model, PsiElement owner, Node declaration) {
        Comment comment = declaration.getComment().orElse(null);
        return comment instanceof JavadocComment ? new JpDocComment(model, owner, (JavadocComment) comment) : null;
    }

    /** Text lines as elements; with newlines, a "\n" element between lines. */
    private static PsiElement[] lines(JavaModel model, PsiElement parent, String text, boolean newlines) {
        List<PsiElement> result = new ArrayList<>();
        String[] lines = text.strip().split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].isEmpty() && lines.length == 1) break;
            if (i > 0 && newlines) result.add(new Text(model, parent, "\n"));
            result.add(new Text(model, parent, lines[i]));
        }
        return result.toArray(PsiElement.EMPTY_ARRAY);
    }

    @Override
    public PsiDocCommentOwner getOwner() {
        return parent instanceof PsiDocCommentOwner ? (PsiDocCommentOwner) parent : null;
    }

    @Override
    public PsiElement[] getDescriptionElements() {
        return description.clone();
    }

    @Override
    public PsiDocTag[] getTags() {
        return tags.clone();
    }

    @Override
    public PsiDocTag findTagByName(String name) {
        for (PsiDocTag tag : tags) {
            if (tag.getName().equals(name)) return tag;
        }
        return null;
    }

    @Override
    public PsiDocTag[] findTagsByName(String name) {
        List<PsiDocTag> result = new ArrayList<>();
        for (PsiDocTag tag : tags) {
            if (tag.getName().equals(name)) result.add(tag);
        }
        return result.toArray(PsiDocTag.EMPTY_ARRAY);
    }

    @Override
    public PsiElement[] getChildren() {
        List<PsiElement> children = new ArrayList<>(List.of(description));
        children.addAll(List.of(tags));
        return children.toArray(PsiElement.EMPTY_ARRAY);
    }

    /** A piece of comment text. */
    static class Text extends JpElement {
        private final String text;

        Text(JavaModel model, PsiElement parent, String text) {
            super(model, parent, null);
            this.text = text;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public String toString() {
            return "PsiDocToken:" + text;
        }
    }

    static final class TagValue extends Text implements PsiDocTagValue {
        TagValue(JavaModel model, PsiElement parent, String text) {
            super(model, parent, text);
        }
    }

    static final class Tag extends JpElement implements PsiDocTag {
        private final String name;
        private final TagValue value;
        private final PsiElement[] content;

        Tag(JavaModel model, JpDocComment comment, JavadocBlockTag tag) {
            super(model, comment, null);
            name = tag.getTagName();
            value = tag.getName().map(n -> new TagValue(model, this, n)).orElse(null);
            content = lines(model, this, tag.getContent().toText(), false);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public PsiDocComment getContainingComment() {
            return (PsiDocComment) parent;
        }

        @Override
        public PsiDocTagValue getValueElement() {
            return value;
        }

        @Override
        public PsiElement[] getDataElements() {
            List<PsiElement> data = new ArrayList<>();
            if (value != null) data.add(value);
            data.addAll(List.of(content));
            return data.toArray(PsiElement.EMPTY_ARRAY);
        }

        @Override
        public PsiElement[] getChildren() {
            return getDataElements();
        }

        @Override
        public String getText() {
            // The tag text is rebuilt from name, value and content joined by single spaces, not
            // cut from the source as IntelliJ does, so original spacing and line breaks are lost.
            StringBuilder text = new StringBuilder("@").append(name);
            if (value != null) text.append(' ').append(value.getText());
            for (PsiElement line : content) text.append(' ').append(line.getText());
            return text.toString();
        }
    }
}
