/*
 * Gathers a set of Android library archives and the app's own resources into what the Java build
 * and the tests need, in one pass of main. A first loop over the sorted .aar files fills two
 * shared collections: resDirs, the copied res folders, and packages, the manifest packages of the
 * AARs that had resources. writeIds then scans those folders and the app's res. The aapt command
 * is built from the same two collections. The steps must run in this order, because the ids scan
 * and the command both read the folders the copy loop writes.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin in generate-sources (see pom.xml):
 * unpacks each AAR's classes into target/classes (test AARs into target/test-classes),
 * copies each AAR's res/ with the rewrites Debian's aapt needs, runs aapt once over the app's
 * and the AARs' resources (R.java for every package, one resource table), and writes
 * Robolectric's test_config.properties.
 * Arguments: project dir, build dir, framework-res.apk.
 */
public class Tool {
    /**
     * These two packages always go into --extra-packages, so aapt writes an R class for each of
     * them even though they ship no AAR here.
     */
    static final String[] APP_PACKAGES = {"com.bratetia.simpleeditor", "com.bratetia.cutpaste"};

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String frameworkRes = args[2];
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Path aarRes = target.resolve("aar-res"), rDir = target.resolve("generated-sources/r");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);
        List<Path> resDirs = new ArrayList<>();
        // The TreeSet sorts the packages and drops duplicates. Two AARs with the same manifest
        // package therefore add one entry, and String.join later gives a stable list such as
        // "a.b:c.d".
        Set<String> packages = new TreeSet<>(Arrays.asList(APP_PACKAGES));
        for (Path aar : list(target.resolve("aars"))) {
            // Only a trailing ".aar" is removed, so "widget.aar" becomes "widget". That name keeps
            // each AAR's res in its own folder under aar-res.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                // Classes are unpacked before the package is checked, so the support-library AARs
                // skipped just below still add their classes.
                unpackJars(zip, classes);
                String pkg = manifestPackage(zip);
                // The old support library is only there for Glide 3's overloads: its classes, not its res.
                if (pkg.startsWith("android.support")) continue;
                Path res = aarRes.resolve(name).resolve("res");
                // copyRes returns false when the AAR has no res entries. Such an AAR then adds
                // neither an -S folder nor a package, so aapt writes no R class for it.
                if (copyRes(zip, res)) {
                    resDirs.add(res);
                    packages.add(pkg);
                }
            }
        }
        // Test AARs add only classes to test-classes; their resources and packages are never read.
        for (Path aar : list(target.resolve("test-aars"))) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                unpackJars(zip, testClasses);
            }
        }
        Path appRes = base.resolve("src/main/res");
        Path ids = target.resolve("generated-ids/res");
        // writeIds has to come after the copy loop, because it scans the folders that loop has
        // just filled.
        writeIds(ids, appRes, resDirs);

        // -f overwrites existing output and -m places R.java in package folders under -J.
        // --auto-add-overlay lets the -S folders after the first one add resources the app's res
        // lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes, "-S", appRes.toString()));
        for (Path r : resDirs) cmd.addAll(List.of("-S", r.toString()));
        // The generated ids folder is always the last -S, after the app's res and every AAR's res.
        cmd.addAll(List.of("-S", ids.toString()));
        Path assets = base.resolve("src/main/assets");
        // Assets are optional; without a src/main/assets folder no -A is passed.
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        Files.createDirectories(rDir);
        Path apk = target.resolve("resources.ap_");
        cmd.addAll(List.of("-J", rDir.toString(), "-F", apk.toString(),
                "--extra-packages", String.join(":", packages)));
        // inheritIO sends aapt's messages to the build's own output, and a non-zero exit code
        // stops the build with an exception.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // The tests read this properties file, which points at the resource archive and the
        // manifest that aapt used.
        Path config = target.resolve("generated-test-resources/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                + "android_custom_package=com.bratetia.applysegmentation\n");
    }

    /**
     * A missing folder gives an empty list, so a build without AARs or test AARs still runs. The
     * files are sorted so that the unpack order and the order of the -S folders stay the same from
     * run to run.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    /**
     * Only classes.jar and jars under libs/ are opened, and only their .class entries are written.
     * When two AARs hold the same class, REPLACE_EXISTING lets the later one in sorted order win.
     */
    static void unpackJars(ZipFile aar, Path out) throws IOException {
        for (ZipEntry e : Collections.list(aar.entries())) {
            String n = e.getName();
            if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                try (ZipInputStream jar = new ZipInputStream(aar.getInputStream(e))) {
                    for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                        if (c.isDirectory() || !c.getName().endsWith(".class")) continue;
                        Path f = out.resolve(c.getName());
                        Files.createDirectories(f.getParent());
                        // Files.copy reads the ZipInputStream only to the end of the current
                        // entry, so the next getNextEntry continues with the following class.
                        Files.copy(jar, f, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    /**
     * The manifest is read as plain text, and the first package="..." attribute is returned. When
     * there is no match, the result is an empty string.
     */
    static String manifestPackage(ZipFile aar) throws IOException {
        ZipEntry m = aar.getEntry("AndroidManifest.xml");
        String text = new String(aar.getInputStream(m).readAllBytes(), "UTF-8");
        Matcher matcher = Pattern.compile("package=\"([^\"]+)\"").matcher(text);
        return matcher.find() ? matcher.group(1) : "";
    }

    /** Copies res/ out of the AAR with the rewrites aapt's older parser needs; false if it has none. */
    static boolean copyRes(ZipFile aar, Path res) throws IOException {
        boolean any = false;
        for (ZipEntry e : Collections.list(aar.entries())) {
            String n = e.getName();
            if (!n.startsWith("res/") || e.isDirectory()) continue;
            // substring(4) strips the leading "res/", so "res/values/strings.xml" is written as
            // values/strings.xml under the target folder.
            Path f = res.resolve(n.substring(4));
            Files.createDirectories(f.getParent());
            byte[] data = aar.getInputStream(e).readAllBytes();
            // Only XML in values folders is rewritten; every other resource is copied byte for
            // byte.
            if (n.startsWith("res/values") && n.endsWith(".xml")) {
                String text = new String(data, "UTF-8");
                // For example, <id name="close"/> becomes <item type="id" name="close"/>.
                text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // These two replacements remove format from android: attributes whether it comes
                // before or after name. For example, <attr name="android:textColor"
                // format="color"/> becomes <attr name="android:textColor"/>.
                text = text.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
                text = text.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                data = text.getBytes("UTF-8");
            }
            Files.write(f, data);
            any = true;
        }
        return any;
    }

    /** Declares every @+id/NAME of the app's and the AARs' XML in one values file. */
    static void writeIds(Path out, Path appRes, List<Path> resDirs) throws IOException {
        // A TreeSet means each id is declared once, in sorted order, even when many layouts use
        // it.
        Set<String> names = new TreeSet<>();
        // "@+id/title" yields the name title; the match stops at the first character that is not a
        // letter, digit, underscore or dot.
        Pattern id = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
        List<Path> all = new ArrayList<>(resDirs);
        // The app's res is scanned only if it exists, after the AAR folders.
        if (Files.isDirectory(appRes)) all.add(appRes);
        for (Path dir : all) {
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    Matcher m = id.matcher(Files.readString(f));
                    while (m.find()) names.add(m.group(1));
                }
            }
        }
        // Each name gives one line such as <item type="id" name="title"/> inside a single
        // resources element.
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String n : names) sb.append("    <item type=\"id\" name=\"").append(n).append("\"/>\n");
        sb.append("</resources>\n");
        Files.createDirectories(out.resolve("values"));
        Files.writeString(out.resolve("values/ids.xml"), sb.toString());
    }
}
