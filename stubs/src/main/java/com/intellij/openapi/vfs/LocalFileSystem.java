// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.vfs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/** The local disk seen as virtual files (always fresh: no caching, so no refresh is needed). */
public class LocalFileSystem {
    private static final LocalFileSystem INSTANCE = new LocalFileSystem();

    public static LocalFileSystem getInstance() {
        return INSTANCE;
    }

    public VirtualFile findFileByPath(String path) {
        if (path == null || path.isEmpty()) return null;
        return findFileByNioFile(Path.of(path));
    }

    public VirtualFile findFileByIoFile(File file) {
        return file == null ? null : findFileByNioFile(file.toPath());
    }

    public VirtualFile findFileByNioFile(Path path) {
        Path abs = path.toAbsolutePath().normalize();
        // Each lookup builds a new object that is equal by path to earlier ones. IntelliJ's file
        // system instead hands back the same cached instance for a given file.
        return Files.exists(abs) ? new LocalFile(abs) : null;
    }

    private static final class LocalFile extends VirtualFile {
        private final Path path;

        LocalFile(Path path) {
            this.path = path;
        }

        @Override
        public String getName() {
            Path name = path.getFileName();
            return name == null ? path.toString() : name.toString();
        }

        @Override
        public String getPath() {
            return path.toString().replace(File.separatorChar, '/');
        }

        @Override
        public boolean isDirectory() {
            return Files.isDirectory(path);
        }

        @Override
        public boolean exists() {
            return Files.exists(path);
        }

        @Override
        public VirtualFile getParent() {
            Path parent = path.getParent();
            return parent == null ? null : new LocalFile(parent);
        }

        @Override
        public VirtualFile[] getChildren() {
            File[] files = path.toFile().listFiles();
            if (files == null) return new VirtualFile[0];
            Arrays.sort(files);
            return Arrays.stream(files).map(f -> new LocalFile(f.toPath())).toArray(VirtualFile[]::new);
        }

        @Override
        public byte[] contentsToByteArray() throws IOException {
            return Files.readAllBytes(path);
        }

        @Override
        public long getLength() {
            return path.toFile().length();
        }

        @Override
        public long getTimeStamp() {
            return path.toFile().lastModified();
        }

        @Override
        public VirtualFile getCanonicalFile() {
            try {
                return new LocalFile(path.toRealPath());
            } catch (IOException e) {
                return this;
            }
        }

        @Override
        public Path toNioPath() {
            return path;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof LocalFile && ((LocalFile) o).path.equals(path);
        }

        @Override
        public int hashCode() {
            return path.hashCode();
        }
    }
}
