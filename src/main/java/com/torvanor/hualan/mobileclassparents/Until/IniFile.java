/*
 * Keeps an ini file in memory as an ordered map of sections, each an ordered map of keys to string
 * values. The constructor loads the file once, and get and set work only on the maps. Nothing
 * reaches disk until save() rewrites the whole file.
 */
package com.torvanor.hualan.mobileclassparents.Until;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An ini file of "[Section]" headers and "Key=Value" lines. The file is read when the object is
 * made (if it exists) and written again by save().
 */
public class IniFile {

    private final File file;
    private final Map<String, Map<String, String>> sections = new LinkedHashMap<>();

    public IniFile(File file) {
        this.file = file;
        if (!file.exists()) {
            return;
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            // Lines before the first header have no section and are skipped.
            Map<String, String> current = null;
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    // A header met twice reuses its map, so both parts merge.
                    current = section(line.substring(1, line.length() - 1).trim());
                } else if (current != null && line.indexOf('=') > 0) {
                    int eq = line.indexOf('=');
                    current.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Map<String, String> section(String name) {
        Map<String, String> s = sections.get(name);
        // Missing sections are created on demand and go at the end of the save order.
        if (s == null) {
            s = new LinkedHashMap<>();
            sections.put(name, s);
        }
        return s;
    }

    /** The value of key in section, or defaultValue when either is missing. */
    public Object get(String section, String key, Object defaultValue) {
        Map<String, String> s = sections.get(section);
        // Values found are Strings, whatever type the default has.
        if (s == null || !s.containsKey(key)) {
            return defaultValue;
        }
        return s.get(key);
    }

    public void set(String section, String key, Object value) {
        // A null value is stored as the text "null".
        section(section).put(key, String.valueOf(value));
    }

    public void save() {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Sections and keys are written in first-insertion order with CRLF line ends. I/O errors
        // are only printed, so a failed save leaves no sign to the caller.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            for (Map.Entry<String, Map<String, String>> s : sections.entrySet()) {
                out.write("[" + s.getKey() + "]\r\n");
                for (Map.Entry<String, String> e : s.getValue().entrySet()) {
                    out.write(e.getKey() + "=" + e.getValue() + "\r\n");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
