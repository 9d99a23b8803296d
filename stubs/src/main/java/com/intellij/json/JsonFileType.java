// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.json;

import com.intellij.openapi.fileTypes.FileType;

/**
 * Unlike the platform's JsonFileType, this is not a LanguageFileType.
 */
public final class JsonFileType implements FileType {
    public static final JsonFileType INSTANCE = new JsonFileType();

    @Override
    public String getName() {
        return "JSON";
    }

    @Override
    public String getDefaultExtension() {
        return "json";
    }
}
