package app.settlement;

import android.util.Log;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import app.TerminalApp;

/**
 * Applies a terminal parameter file to the ConfigStore. One entry a line, "sN=text" (string N),
 * "iN=number" (int N), "bN=0|1" (switch N of bit map 1) or "tN=0|1" (transaction type N
 * supported); empty lines and lines starting with '#' are skipped. The indexes are those of
 * ConfigStore.
 */
public final class ParamFileParser {
    public static final String FILE_NAME = "param.txt";
    private static ParamFileParser instance;

    public static synchronized ParamFileParser getInstance() {
        if (instance == null) {
            instance = new ParamFileParser();
        }
        return instance;
    }

    /**
     * Applies the parameter file left in the files folder, if there is one.
     */
    public Pair<Integer, String> parse() {
        File file = new File(TerminalApp.appContext.getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return new Pair<>(0, null);
        }
        try (InputStream in = new FileInputStream(file)) {
            return parse(in);
        } catch (Exception e) {
            return new Pair<>(-1, e.getMessage());
        }
    }

    /**
     * Returns the number of entries applied, or -1 and the reason when a line is wrong (the lines
     * before it stay applied).
     */
    public Pair<Integer, String> parse(InputStream in) {
        ConfigStore config = TerminalApp.instance.configStore;
        int count = 0;
        int lineNo = 0;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                lineNo++;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                int eq = line.indexOf('=');
                if (eq < 2) {
                    return new Pair<>(-1, "line " + lineNo + ": no key");
                }
                char table = line.charAt(0);
                int index = Integer.parseInt(line.substring(1, eq).trim());
                String value = line.substring(eq + 1).trim();
                switch (table) {
                    case 's':
                        config.putString(index, value);
                        break;
                    case 'i':
                        config.putInt(index, Integer.parseInt(value));
                        break;
                    case 'b':
                        config.putBoolean(index, "1".equals(value));
                        break;
                    case 't':
                        config.setBit(0, index, "1".equals(value));
                        break;
                    default:
                        return new Pair<>(-1, "line " + lineNo + ": unknown key " + line.substring(0, eq));
                }
                count++;
            }
        } catch (Exception e) {
            Log.e("ParamFileParser", "line " + lineNo, e);
            return new Pair<>(-1, "line " + lineNo + ": " + e.getMessage());
        }
        Log.i("ParamFileParser", count + " parameters applied");
        return new Pair<>(count, null);
    }
}
