package com.sellenia.util;

import java.io.File;

/**
 * Finds configuration files.
 */
public class FileHelper {

    /** The directory of the configuration files: the system property sellenia.config.dir, else the working directory. */
    public static final String CONFIG_DIR_PROPERTY = "sellenia.config.dir";

    /** The named configuration file, or null when there is none. */
    public static File getFile(String name) {
        File file = new File(System.getProperty(CONFIG_DIR_PROPERTY, "."), name);
        return file.exists() ? file : null;
    }
}
