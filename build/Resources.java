import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Compiles and links src/main/res with aapt2 into target/resources.ap_ and generates R.
 * Every resource that the first commit's R sources (R.java, R.2.java ... R.7.java, not compiled themselves) name keeps
 * its id there: their ids go to aapt2 as --stable-ids, and the build fails where aapt2's R.txt differs from them.
 * args: project dir, aapt2, framework-res.apk
 */
public class Resources {
    static final String PACKAGE = "com.mitenor.shopo";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = base.resolve("target");
        String aapt2 = args[1], framework = args[2];
        Path res = base.resolve("src/main/res"), assets = base.resolve("src/main/assets");
        Path manifest = base.resolve("src/main/AndroidManifest.xml"), ap = target.resolve("resources.ap_");
        Path rJava = target.resolve("generated-sources/r/com/mitenor/shopo/R.java");
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        if (Files.exists(ap) && Files.exists(rJava) && Files.exists(config)
                && new String(Files.readAllBytes(config)).contains(manifest.toAbsolutePath().toString().replace("\\", "/"))
                && newest(res, assets, manifest, base.resolve("src/main/java/com/mitenor/shopo"), target.resolve("aar-res"))
                   <= Files.getLastModifiedTime(ap).toMillis()) {
            System.out.println("resources up to date");
            return;
        }
        Map<String, Integer> ids = firstCommitIds(base.resolve("src/main/java/com/mitenor/shopo"));
        Path stable = target.resolve("stable-ids.txt");
        Files.createDirectories(target);
        Files.write(stable, ids.entrySet().stream()
                .map(e -> PACKAGE + ":" + e.getKey() + " = 0x" + Integer.toHexString(e.getValue())).collect(Collectors.toList()));

        Path compiled = target.resolve("res-compiled");
        deleteTree(compiled);
        Files.createDirectories(compiled);
        List<String> link = new ArrayList<>(List.of(aapt2, "link", "-o", ap.toString(), "-I", framework,
                "--manifest", manifest.toString(), "--stable-ids", stable.toString(),
                "--java", target.resolve("generated-sources/r").toString(), "--output-text-symbols",
                target.resolve("R.txt").toString(), "--auto-add-overlay", "--no-version-vectors"));
        if (Files.isDirectory(assets)) link.addAll(List.of("-A", assets.toString()));
        // Libraries' resources first (their R is generated in their own packages), the app's over them as an overlay.
        List<String> extraPackages = new ArrayList<>();
        if (Files.isDirectory(target.resolve("aar-res"))) {
            try (Stream<Path> libs = Files.list(target.resolve("aar-res"))) {
                for (Path lib : libs.sorted().collect(Collectors.toList())) {
                    String pkg = libraryPackage(lib.getFileName().toString());
                    if (pkg == null) continue;
                    Path zip = compiled.resolve(lib.getFileName() + ".zip");
                    run(aapt2, "compile", "--dir", lib.resolve("res").toString(), "-o", zip.toString());
                    link.add(zip.toString());
                    extraPackages.add(pkg);
                }
            }
        }
        Path app = compiled.resolve("app.zip");
        run(aapt2, "compile", "--dir", res.toString(), "-o", app.toString());
        link.add(extraPackages.isEmpty() ? app.toString() : "-R");
        if (!extraPackages.isEmpty()) link.add(app.toString());
        if (!extraPackages.isEmpty()) {
            link.add("--extra-packages");
            link.add(String.join(":", extraPackages));
        }
        System.out.println("aapt2 link with " + ids.size() + " stable ids from the first commit's R sources");
        run(link.toArray(new String[0]));

        List<String> differ = new ArrayList<>();
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length < 4 || !f[0].equals("int")) continue;
            Integer want = ids.get(f[1] + "/" + f[2]);
            if (want != null && want.intValue() != Integer.decode(f[3])) differ.add(f[1] + "/" + f[2] + " " + f[3] + " != 0x" + Integer.toHexString(want));
        }
        if (!differ.isEmpty()) throw new IllegalStateException("R ids differ from the first commit's: " + differ);

        Files.createDirectories(config.getParent());
        Files.write(config, List.of(
                "android_merged_manifest=" + manifest.toAbsolutePath().toString().replace("\\", "/"),
                "android_resource_apk=" + ap.toAbsolutePath().toString().replace("\\", "/"),
                "android_custom_package=" + PACKAGE));
    }

    /** type/name to id, from the declared fields and the static {} assignments of R*.java; styleable is left out. */
    static Map<String, Integer> firstCommitIds(Path dir) throws IOException {
        Pattern type = Pattern.compile("\\bclass (\\w+)\\s*\\{"), value = Pattern.compile("(?:\\bint\\s+)?(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
        Map<String, Integer> ids = new TreeMap<>();
        List<Path> sources;
        try (Stream<Path> files = Files.list(dir)) {
            sources = files.filter(p -> p.getFileName().toString().matches("R(\\.\\d+)?\\.java")).sorted().collect(Collectors.toList());
        }
        for (Path source : sources) {
            String current = null;
            for (String line : Files.readAllLines(source)) {
                Matcher t = type.matcher(line);
                if (t.find()) { current = t.group(1).equals("R") ? null : t.group(1); continue; }
                Matcher v = value.matcher(line);
                if (current != null && !current.equals("styleable") && v.find()) ids.put(current + "/" + v.group(1), (int) Long.parseLong(
                        v.group(2).startsWith("0x") ? v.group(2).substring(2) : v.group(2), v.group(2).startsWith("0x") ? 16 : 10));
            }
        }
        return ids;
    }

    /** The package of an unpacked AAR's resources, from its manifest; null for one without resources worth linking. */
    static String libraryPackage(String name) {
        if (name.startsWith("com.edmodo.")) return "com.edmodo.cropper";
        return null;
    }

    static long newest(Path... paths) throws IOException {
        long newest = 0;
        for (Path p : paths) {
            if (!Files.exists(p)) continue;
            try (Stream<Path> files = Files.walk(p)) {
                newest = Math.max(newest, files.mapToLong(f -> f.toFile().lastModified()).max().orElse(0));
            }
        }
        return newest;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> files = Files.walk(p)) {
            for (Path f : files.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    static void run(String... command) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(command).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", command));
    }
}
