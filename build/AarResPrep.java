import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Build step: copies the res/ folder of every unpacked AAR (args[0]/NAME/res) to args[1]/NAME/res,
 * rewritten into the form that Debian's aapt (v1) accepts: macros inlined, id tags as items,
 * no format on android: attrs in styleables, percent dimens as items, layout @id as @+id, and
 * no folder for an API level above args[2].
 */
public class AarResPrep {
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
    static final Pattern QUALIFIER_API = Pattern.compile("-v(\\d+)(-|$)");

    public static void main(String[] args) throws IOException {
        Path aars = Paths.get(args[0]), out = Paths.get(args[1]);
        int maxApi = Integer.parseInt(args[2]);
        List<Path> resDirs;
        try (Stream<Path> s = Files.list(aars)) {
            resDirs = s.map(p -> p.resolve("res")).filter(Files::isDirectory).sorted().collect(Collectors.toList());
        }
        Map<String, String> macros = new HashMap<>();
        for (Path res : resDirs) {
            for (Path f : files(res)) {
                if (f.getParent().getFileName().toString().startsWith("values")) {
                    Matcher m = MACRO.matcher(read(f));
                    while (m.find()) macros.put(m.group(1), m.group(2).trim());
                }
            }
        }
        for (Path res : resDirs) {
            Path target = out.resolve(res.getParent().getFileName()).resolve("res");
            for (Path f : files(res)) {
                String dir = f.getParent().getFileName().toString();
                Matcher api = QUALIFIER_API.matcher(dir);
                if (api.find() && Integer.parseInt(api.group(1)) > maxApi) continue;
                Path dest = target.resolve(res.relativize(f).toString());
                Files.createDirectories(dest.getParent());
                if (!f.toString().endsWith(".xml")) {
                    Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
                    continue;
                }
                String text = MACRO.matcher(read(f)).replaceAll("");
                for (Map.Entry<String, String> e : macros.entrySet()) {
                    text = text.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"")
                               .replace("@macro/" + e.getKey() + "<", e.getValue() + "<");
                }
                if (dir.startsWith("values")) {
                    text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                               .replaceAll("<attr(?: format=\"[^\"]*\")? name=\"android:([^\"]+)\"(?: format=\"[^\"]*\")?", "<attr name=\"android:$1\"")
                               .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
                } else {
                    text = text.replace("\"@id/", "\"@+id/");
                }
                Files.write(dest, text.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static List<Path> files(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    static String read(Path f) throws IOException {
        return new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
    }
}
