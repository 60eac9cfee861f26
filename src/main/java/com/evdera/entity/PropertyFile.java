package com.evdera.entity;

import java.io.File;

/**
 * A property file listed in the settings dialog. It equals its own name, so the dialog can select
 * it by the name alone.
 */
public class PropertyFile {

    private String name;

    private String path;

    private File file;

    public PropertyFile(String name, String path, File file) {
        this.name = name;
        this.path = path;
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PropertyFile) {
            return name.equals(((PropertyFile) obj).name);
        }
        return name.equals(obj);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
