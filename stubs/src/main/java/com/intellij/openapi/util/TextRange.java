// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.util;

/** A span of text offsets: start inclusive, end exclusive. */
public class TextRange {
    private final int startOffset;
    private final int endOffset;

    /**
     * No range check in this stub; the platform's TextRange rejects a negative start or a start
     * past the end.
     */
    public TextRange(int startOffset, int endOffset) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }
}
