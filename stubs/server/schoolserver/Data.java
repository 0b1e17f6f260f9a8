package schoolserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's data: named tables of rows, loaded from seed.txt ("table|col|col|..." per line, "#"
 * starts a comment) and changed by the requests.
 */
public class Data {

    private final Map<String, List<String[]>> tables = new LinkedHashMap<>();

    static Data load() throws IOException {
        Data data = new Data();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Data.class.getClassLoader().getResourceAsStream("seed.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\|", -1);
                String[] row = new String[parts.length - 1];
                System.arraycopy(parts, 1, row, 0, row.length);
                data.table(parts[0]).add(row);
            }
        }
        return data;
    }

    /** The rows of a table (a new empty table when there is none, made once though the test and the server ask at once). */
    public synchronized List<String[]> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row of the table whose column col equals value, or null. */
    public String[] find(String table, int col, String value) {
        for (String[] row : table(table)) {
            if (row.length > col && row[col].equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** All rows of the table whose column col equals value. */
    public List<String[]> where(String table, int col, String value) {
        List<String[]> rows = new ArrayList<>();
        for (String[] row : table(table)) {
            if (row.length > col && row[col].equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }
}
