import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * Writes an R.java for each unpacked AAR that has symbols, in the AAR's manifest package, holding only that AAR's
 * symbols with the app's final values (the app's R.txt from aapt). Symbols the app's table lacks are left out.
 * Usage: java LibraryR.java APP_R.txt OUT_DIR AAR_DIR...
 */
public class LibraryR {
    public static void main(String[] args) throws IOException {
        Map<String, String[]> app = new HashMap<>();   // "type name" -> {javaType, value}
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            String[] p = line.split(" ", 4);
            app.put(p[1] + " " + p[2], new String[]{p[0], p[3]});
        }
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        for (int a = 2; a < args.length; a++) {
            Path rtxt = Paths.get(args[a], "R.txt"), manifest = Paths.get(args[a], "AndroidManifest.xml");
            if (!Files.exists(rtxt) || !Files.exists(manifest)) continue;
            Matcher m = pkg.matcher(new String(Files.readAllBytes(manifest)));
            if (!m.find()) continue;
            String name = m.group(1);
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.split(" ", 4);
                if (p.length < 3) continue;
                String[] value = app.get(p[1] + " " + p[2]);
                if (value == null) continue;
                types.computeIfAbsent(p[1], t -> new StringBuilder())
                    .append("        public static final ").append(value[0]).append(' ').append(p[2])
                    .append(" = ").append(value[1]).append(";\n");
            }
            if (types.isEmpty()) continue;
            StringBuilder java = new StringBuilder("package " + name + ";\n\npublic final class R {\n");
            types.forEach((type, body) -> java.append("    public static final class ").append(type)
                .append(" {\n").append(body).append("    }\n"));
            java.append("}\n");
            Path out = Paths.get(args[1], name.replace('.', '/'), "R.java");
            if (Files.exists(out)) continue;   // the app's own packages keep aapt's full R
            Files.createDirectories(out.getParent());
            Files.write(out, java.toString().getBytes());
        }
    }
}
