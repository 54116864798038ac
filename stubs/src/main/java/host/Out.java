package host;

import java.util.ArrayList;
import java.util.List;

/** The host's output: each line the player would see or hear, printed and kept. */
public final class Out {
    private static final List<String> LINES = new ArrayList<>();

    private Out() { }

    /** Prints the line without its formatting codes. */
    public static void print(String line) {
        String plain = line.replaceAll("\u00a7.", "");
        LINES.add(plain);
        System.out.println(plain);
    }

    public static List<String> lines() { return LINES; }
}
