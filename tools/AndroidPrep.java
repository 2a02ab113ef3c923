import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build-time helper, run by exec-maven-plugin as a single-file Java program
 * (java tools/AndroidPrep.java key=value ...). No Android SDK, no Gradle.
 *
 * mode=main (generate-sources):
 *   - every *.aar / *.apklib in libs= is unzipped into work=/NAME/
 *   - each AAR's classes.jar (and libs/*.jar) is unzipped into classes= (target/classes),
 *     so javac and surefire see the support library classes
 *   - each apklib's src/ is copied to apklibSrc= (added as a source root by build-helper)
 *   - aapt (v1) is run once on the app's res + every library res/ (overlays), with
 *     --extra-packages = the manifest package of every library that ships resources;
 *     it writes R.java for all those packages (gen=) and the resources apk (apk=)
 * mode=test (generate-test-resources):
 *   - every *.aar in libs= (androidx.test:monitor etc.) has its classes.jar unzipped into
 *     classes= (target/test-classes)
 */
public class AndroidPrep {
    static final Pattern PACKAGE = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

    public static void main(String[] args) throws Exception {
        Map<String, String> a = new LinkedHashMap<>();
        for (String arg : args) {
            int i = arg.indexOf('=');
            a.put(arg.substring(0, i), arg.substring(i + 1));
        }
        long t0 = System.currentTimeMillis();
        Path libs = Paths.get(a.get("libs"));
        Path classes = Paths.get(a.get("classes"));
        Files.createDirectories(classes);
        List<Path> archives = new ArrayList<>();
        if (Files.isDirectory(libs)) {
            try (Stream<Path> s = Files.list(libs)) {
                s.filter(p -> p.toString().endsWith(".aar") || p.toString().endsWith(".apklib"))
                        .sorted(Comparator.comparing(Path::toString))
                        .forEach(archives::add);
            }
        }
        if ("test".equals(a.get("mode"))) {
            for (Path aar : archives) {
                unzipClassesJar(aar, classes);
            }
            System.out.println("[AndroidPrep] " + archives.size() + " test AAR(s) -> " + classes
                    + " in " + (System.currentTimeMillis() - t0) + " ms");
            return;
        }

        Path work = Paths.get(a.get("work"));
        Path apklibSrc = Paths.get(a.get("apklibSrc"));
        Path gen = Paths.get(a.get("gen"));
        Path apk = Paths.get(a.get("apk"));
        deleteTree(work);
        deleteTree(apklibSrc);
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(apklibSrc);
        Files.createDirectories(work);
        Files.createDirectories(apk.getParent());

        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        Map<String, String> report = new TreeMap<>();
        for (Path archive : archives) {
            String name = archive.getFileName().toString().replaceFirst("\\.(aar|apklib)$", "");
            Path dir = work.resolve(name);
            unzip(archive, dir);
            Path cj = dir.resolve("classes.jar");
            if (Files.isRegularFile(cj)) {
                unzip(cj, classes);
            }
            Path jarLibs = dir.resolve("libs");
            if (Files.isDirectory(jarLibs)) {
                try (DirectoryStream<Path> ds = Files.newDirectoryStream(jarLibs, "*.jar")) {
                    for (Path j : ds) {
                        unzip(j, classes);
                    }
                }
            }
            Path src = dir.resolve("src");
            if (archive.toString().endsWith(".apklib") && Files.isDirectory(src)) {
                copyTree(src, apklibSrc);
            }
            Path res = dir.resolve("res");
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (Files.isDirectory(res) && !isEmptyDir(res)) {
                resDirs.add(res.toString());
                if (pkg != null) {
                    packages.add(pkg);
                }
                report.put(name, pkg + " (res)");
            } else {
                report.put(name, pkg);
            }
        }
        // The app's own package gets its R anyway; don't repeat it in --extra-packages.
        String appPkg = manifestPackage(Paths.get(a.get("manifest")));
        packages.remove(appPkg);
        if (a.containsKey("extraPackages")) {
            for (String x : a.get("extraPackages").split(":")) {
                if (!x.isEmpty()) packages.add(x);
            }
        }

        List<String> cmd = new ArrayList<>();
        cmd.add(a.getOrDefault("aapt", "aapt"));
        cmd.add("package");
        cmd.add("-f");               // overwrite apk
        cmd.add("-m");               // R.java under package directories (needed with --extra-packages)
        cmd.add("--auto-add-overlay"); // resources only present in later -S dirs get added
        cmd.add("-M");
        cmd.add(a.get("manifest"));
        cmd.add("-S");
        cmd.add(a.get("res"));       // first -S wins on conflicts: the app's own res
        for (String r : resDirs) {
            cmd.add("-S");
            cmd.add(r);
        }
        cmd.add("-I");
        cmd.add(a.get("framework"));
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        cmd.add("-J");
        cmd.add(gen.toString());
        cmd.add("-F");
        cmd.add(apk.toString());
        if (a.containsKey("aaptExtra")) {
            for (String x : a.get("aaptExtra").trim().split("\\s+")) {
                if (!x.isEmpty()) cmd.add(x);
            }
        }
        Files.write(work.resolve("aapt-command.txt"), String.join(" ", cmd).getBytes(StandardCharsets.UTF_8));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        // aapt v1 prints a lot of harmless warnings for the support libraries; keep them in a file.
        Files.write(work.resolve("aapt-output.txt"), out.getBytes(StandardCharsets.UTF_8));
        if (rc != 0) {
            System.err.println(out);
            System.err.println("[AndroidPrep] aapt failed (exit " + rc + "): " + String.join(" ", cmd));
            System.exit(1);
        }
        if (a.containsKey("verbose")) {
            report.forEach((k, v) -> System.out.println("[AndroidPrep]   " + k + " -> " + v));
        }
        System.out.println("[AndroidPrep] " + archives.size() + " AAR/apklib(s), " + resDirs.size()
                + " res dir(s), R packages: " + appPkg + ":" + String.join(":", packages)
                + "; apk " + apk + " in " + (System.currentTimeMillis() - t0) + " ms");
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.isRegularFile(manifest)) return null;
        Matcher m = PACKAGE.matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    static boolean isEmptyDir(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.noneMatch(Files::isRegularFile);
        }
    }

    static void unzipClassesJar(Path aar, Path dest) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                if (e.getName().equals("classes.jar") || (e.getName().startsWith("libs/") && e.getName().endsWith(".jar"))) {
                    unzip(zin, dest);
                }
            }
        }
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (InputStream in = Files.newInputStream(zip)) {
            unzip(in, dest);
        }
    }

    /** Unzips (no META-INF: signatures/manifests of the library jars are not wanted in target/classes). */
    static void unzip(InputStream in, Path dest) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            if (n.startsWith("META-INF/") && !n.startsWith("META-INF/services/")) continue;
            Path out = dest.resolve(n).normalize();
            if (!out.startsWith(dest)) throw new IOException("bad zip entry " + n);
            if (e.isDirectory()) {
                Files.createDirectories(out);
            } else {
                Files.createDirectories(out.getParent());
                Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete());
        }
    }
}
