import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Build step: writes PKG/R.java under args[2] for every unpacked AAR (args[0]/NAME) that has a
 * non-empty R.txt, holding only that library's symbols, with the values that aapt gave them in
 * the app's symbol table args[1] (aapt --output-text-symbols). The project's other R packages
 * (args[3], colon-separated) get an R whose classes extend those of the app's R (args[4]), so
 * that each symbol is compiled once.
 */
public class LibRGen {
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(args[1]))) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) values.put(p[1] + " " + p[2], p[3]);
        }
        Path appR = Paths.get(args[2], args[4].replace('.', '/'), "R.java");
        String app = new String(Files.readAllBytes(appR), StandardCharsets.UTF_8);
        Files.write(appR, app.replace("public static final class", "public static class").getBytes(StandardCharsets.UTF_8));
        Matcher type = Pattern.compile("public static final class (\\w+)").matcher(app);
        StringBuilder extendingTypes = new StringBuilder();
        while (type.find()) {
            extendingTypes.append("    public static final class ").append(type.group(1)).append(" extends ")
                 .append(args[4]).append(".R.").append(type.group(1)).append(" {}\n");
        }
        for (String pkg : args[3].split(":")) {
            Path out = Paths.get(args[2], pkg.replace('.', '/'), "R.java");
            Files.createDirectories(out.getParent());
            Files.write(out, ("package " + pkg + ";\n\npublic final class R {\n" + extendingTypes + "}\n").getBytes(StandardCharsets.UTF_8));
        }
        List<Path> aars;
        try (Stream<Path> s = Files.list(Paths.get(args[0]))) {
            aars = s.filter(p -> Files.isRegularFile(p.resolve("R.txt"))).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            List<String> lines = Files.readAllLines(aar.resolve("R.txt"));
            Matcher m = PACKAGE.matcher(new String(Files.readAllBytes(aar.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8));
            if (lines.isEmpty() || !m.find()) continue;
            String pkg = m.group(1);
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String line : lines) {
                String[] p = line.split(" ", 4);
                if (p.length < 4) continue;
                String value = values.get(p[1] + " " + p[2]);
                if (value == null) continue;
                types.computeIfAbsent(p[1], t -> new StringBuilder())
                     .append("    public static ").append(p[0]).append(' ').append(p[2])
                     .append(" = ").append(value).append(";\n");
            }
            StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
                java.append("  public static final class ").append(t.getKey()).append(" {\n")
                    .append(t.getValue()).append("  }\n");
            }
            Path out = Paths.get(args[2], pkg.replace('.', '/'), "R.java");
            Files.createDirectories(out.getParent());
            Files.write(out, java.append("}\n").toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
