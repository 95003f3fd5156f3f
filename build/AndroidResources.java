// Build step (run by exec-maven-plugin): unpacks the AARs that the dependency plugin copied to
// target/aars, puts their classes on the class path (main AARs into target/classes, test AARs into
// target/test-classes), then runs Debian's aapt over the app's resources and the AARs' resources:
// R sources into target/generated-sources/r and the resources apk target/resources.ap_ for Robolectric.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidResources {
    // aapt's -S is first-wins: libraries that depend on others come first
    static final List<String> ORDER = List.of("material", "preference", "appcompat", "appcompat-resources",
            "swiperefreshlayout", "drawerlayout", "coordinatorlayout", "viewpager2", "recyclerview", "fragment",
            "activity", "viewpager", "transition", "vectordrawable-animated", "vectordrawable", "cardview", "core");

    public static void main(String[] args) throws Exception {
        // main expects three arguments: the project base directory, the build target directory and
        // the framework jar that aapt gets with -I. A missing argument ends the build with an
        // ArrayIndexOutOfBoundsException before aapt runs.
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String framework = args[2];
        // The app's own src/main/res is the first -S, so under aapt's first-wins rule its
        // resources override any AAR resource of the same name. --auto-add-overlay lets later -S
        // directories add resources that earlier ones lack.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", framework,
                "-S", base.resolve("src/main/res").toString()));
        // -A is passed only when the assets directory exists.
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            command.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        }
        List<String> packages = new ArrayList<>();
        // list already sorts by path, and List.sort is stable, so AARs missing from ORDER (rank
        // 17) keep alphabetical order after all listed ones, and "core" (rank 16) comes just
        // before them.
        List<Path> aars = list(target.resolve("aars/main"));
        aars.sort(Comparator.comparingInt(AndroidResources::rank));
        for (Path aar : aars) {
            Path dir = unpack(aar, target.resolve("aar-unpacked"), target.resolve("classes"));
            Path res = dir.resolve("res");
            // Only an AAR with at least one regular file under res adds a -S and a package, so
            // --extra-packages makes aapt write an R class for that library's package as well.
            if (Files.isDirectory(res) && hasFiles(res)) {
                command.addAll(List.of("-S", res.toString()));
                packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
            }
        }
        // Test AARs are unpacked for their classes only; their resources never reach aapt.
        for (Path aar : list(target.resolve("aars/test"))) {
            unpack(aar, target.resolve("aar-unpacked"), target.resolve("test-classes"));
        }
        Path r = target.resolve("generated-sources/r");
        Files.createDirectories(r);
        // With no resource-bearing AAR, --extra-packages gets an empty string.
        command.addAll(List.of("--extra-packages", String.join(":", packages), "-J", r.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's output to the build log; a nonzero exit fails the build with the
        // full command in the message.
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", command));
        }
    }

    /**
     * The rank is the file name's index in ORDER after removing ".aar", so "appcompat.aar" gives 2
     * and a name not in ORDER gives ORDER.size(), 17.
     */
    static int rank(Path aar) {
        String name = aar.getFileName().toString().replace(".aar", "");
        int i = ORDER.indexOf(name);
        return i < 0 ? ORDER.size() : i;
    }

    /**
     * Returns a mutable list because main sorts it in place; a missing directory gives an empty
     * list rather than an exception.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (var s = Files.list(dir)) {
            return new ArrayList<>(s.filter(p -> p.toString().endsWith(".aar")).sorted().toList());
        }
    }

    /**
     * Walks the whole tree, so a res directory holding only empty subdirectories counts as having
     * no files.
     */
    static boolean hasFiles(Path dir) throws IOException {
        try (var s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /**
     * Takes the first package="..." match from the raw manifest text with a regex instead of
     * parsing XML; no match throws.
     */
    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    /** Unpacks an AAR, rewriting values ids aapt v1 rejects, and extracts its jars into classes. */
    static Path unpack(Path aar, Path into, Path classes) throws IOException {
        // Each AAR gets its own directory under into, named after the file without ".aar";
        // Files.write replaces files left there earlier.
        Path dir = into.resolve(aar.getFileName().toString().replace(".aar", ""));
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                // readAllBytes on a ZipInputStream reads only the current entry.
                byte[] data = zip.readAllBytes();
                String name = e.getName();
                // classes.jar and jars under libs/ are extracted into classes and are not written
                // to the unpacked directory.
                if (name.endsWith(".jar") && (name.equals("classes.jar") || name.startsWith("libs/"))) {
                    extractJar(data, classes);
                    continue;
                }
                // A plain text replacement on every res/values* XML file, qualified folders such
                // as values-de included: <id name="x"/> becomes <item type="id" name="x"/>.
                if (name.startsWith("res/values") && name.endsWith(".xml")) {
                    data = new String(data, StandardCharsets.UTF_8).replace("<id name=", "<item type=\"id\" name=").getBytes(StandardCharsets.UTF_8);
                }
                Path out = dir.resolve(name);
                Files.createDirectories(out.getParent());
                Files.write(out, data);
            }
        }
        return dir;
    }

    /**
     * Reads the jar from memory and skips META-INF entries. A file of the same path from a later
     * jar replaces the earlier one in classes.
     */
    static void extractJar(byte[] jar, Path classes) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path out = classes.resolve(e.getName());
                Files.createDirectories(out.getParent());
                Files.write(out, zip.readAllBytes());
            }
        }
    }
}
