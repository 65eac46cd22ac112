import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

/** Unpacks each AAR's classes.jar (and res/) that the dependency plugin copied: Maven puts no AAR on a class path. */
public class Aars {
    public static void main(String[] args) throws IOException {
        Path target = Paths.get(args[0]);
        unpack(target.resolve("aars/main"), target.resolve("classes"), target.resolve("aar-res"));
        // the same classes alone, for build/excludes.py
        unpack(target.resolve("aars/main"), target.resolve("aar-classes"), null);
        unpack(target.resolve("aars/test"), target.resolve("test-classes"), null);
    }

    static void unpack(Path aars, Path classes, Path resources) throws IOException {
        if (!Files.isDirectory(aars)) return;
        try (DirectoryStream<Path> files = Files.newDirectoryStream(aars, "*.aar")) {
            for (Path aar : files) {
                String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
                Path stamp = classes.resolve("META-INF/aars/" + name);
                if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) >= 0) continue;
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    ZipEntry jar = zip.getEntry("classes.jar");
                    if (jar != null) extract(new ZipInputStream(zip.getInputStream(jar)), classes, "");
                    if (resources != null && zip.stream().anyMatch(e -> e.getName().startsWith("res/") && !e.isDirectory())) {
                        try (InputStream in = Files.newInputStream(aar)) {
                            extract(new ZipInputStream(in), resources.resolve(name), "res/");
                        }
                    }
                }
                Files.createDirectories(stamp.getParent());
                Files.write(stamp, new byte[0]);
            }
        }
    }

    static void extract(ZipInputStream in, Path to, String prefix) throws IOException {
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            if (e.isDirectory() || !e.getName().startsWith(prefix) || e.getName().startsWith("META-INF/")) continue;
            Path out = to.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            Files.setLastModifiedTime(out, e.getLastModifiedTime());
        }
    }
}
