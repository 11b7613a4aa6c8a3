/*
 * Copies every .class file under the FROM folder into the TO folder, renaming each internal name
 * that begins with one of the listed prefixes. The same remapper rewrites both the references
 * inside each class, through ClassRemapper, and the class's own name, which sets the output path.
 * The output tree therefore mirrors the renamed packages. Files not ending in .class are not
 * copied.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Renames the AndroidX lifecycle and arch-core classes in one folder to the android.arch names
 * that support library 28 links against, and writes them into another.
 * Usage: java -cp asm.jar:asm-commons.jar RemapLifecycle.java FROM TO
 */
public class RemapLifecycle {
    /**
     * Each row is {old prefix, new prefix} in internal slash form, so
     * "androidx/lifecycle/LiveData" becomes "android/arch/lifecycle/LiveData".
     */
    private static final String[][] RENAMES = {
            {"androidx/lifecycle/", "android/arch/lifecycle/"},
            {"androidx/arch/core/", "android/arch/core/"},
            {"androidx/annotation/", "android/support/annotation/"},
    };

    public static void main(String[] args) throws IOException {
        Path from = Paths.get(args[0]);
        Path to = Paths.get(args[1]);
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // The first row whose prefix matches wins, and a name matching no row comes back
                // unchanged.
                for (String[] rename : RENAMES) {
                    if (name.startsWith(rename[0])) {
                        return rename[1] + name.substring(rename[0].length());
                    }
                }
                return name;
            }
        };
        List<Path> files;
        // The walk is collected into a list inside try-with-resources, so the directory stream is
        // closed before any output is written.
        try (Stream<Path> walk = Files.walk(from)) {
            files = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path file : files) {
            ClassReader reader = new ClassReader(Files.readAllBytes(file));
            // With flags 0, ASM recomputes neither max stack nor frames, so both are carried over
            // through the remapper as they were read.
            ClassWriter writer = new ClassWriter(0);
            reader.accept(new ClassRemapper(writer, remapper), 0);
            // getClassName gives the old internal name, and mapping it yields a path such as
            // TO/android/arch/lifecycle/LiveData.class.
            Path target = to.resolve(remapper.map(reader.getClassName()) + ".class");
            // Creates the renamed package folders, which do not exist yet in TO.
            Files.createDirectories(target.getParent());
            Files.write(target, writer.toByteArray());
        }
    }
}
