// Build step: rewrites the pre-AndroidX (android.support) class names in the unpacked library classes of
// target/classes to their AndroidX names, as Android's Jetifier does when such an AAR is used in an AndroidX app.
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Run with the root directory of the unpacked classes as args[0]; each .class file below it that
 * names a pre-AndroidX type is rewritten in place.
 */
public class Jetify {
    /**
     * Keys are internal-name prefixes. Those ending in "/" move a whole package; the others move
     * one class together with its nested classes, ahead of the package rule. Map.of has no
     * iteration order, so map() looks for the longest matching prefix rather than the first one.
     */
    static final Map<String, String> PACKAGES = Map.of(
            "android/support/annotation/", "androidx/annotation/",
            "android/support/v4/content/", "androidx/core/content/",
            "android/support/v4/view/animation/", "androidx/interpolator/view/animation/",
            "android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager",
            "android/support/v4/view/", "androidx/core/view/",
            "android/support/v4/widget/", "androidx/core/widget/",
            "android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView",
            "android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout",
            "android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // Names outside android/support/ return at once, without scanning the table.
                if (!name.startsWith("android/support/")) return name;
                String best = null;
                for (String from : PACKAGES.keySet()) {
                    // The longest prefix wins.
                    // "android/support/v4/view/ViewPager$OnPageChangeListener" matches both the
                    // v4/view/ key and the ViewPager key, and the longer ViewPager key sends it to
                    // androidx/viewpager/widget/.
                    if (name.startsWith(from) && (best == null || from.length() > best.length())) best = from;
                }
                // An android/support name that matches no key is returned unchanged.
                return best == null ? name : PACKAGES.get(best) + name.substring(best.length());
            }
        };
        // Try-with-resources closes the directory walk.
        try (Stream<Path> files = Files.walk(Path.of(args[0]))) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                byte[] bytes = Files.readAllBytes(file);
                // ISO-8859-1 maps each byte to one char, so the raw class bytes can be searched
                // for the ASCII text. Files without it are skipped and not written.
                if (!new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1).contains("android/support/")) continue;
                ClassReader reader = new ClassReader(bytes);
                // With flags 0 the writer computes neither max stack nor frames. The existing ones
                // are copied, with their type names remapped.
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassRemapper(writer, remapper), 0);
                // Overwrites the original file.
                Files.write(file, writer.toByteArray());
            }
        }
    }
}
