// Rewrites the pre-androidx (android.support) references of a library's classes.jar to androidx,
// as Gradle's Jetifier does; used by build/android.sh for the few served AARs that still need it.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Takes the path of one jar as args[0] and overwrites that same file with the remapped copy.
 */
public class Jetify {
  /**
   * Pairs of internal-name prefixes, old then new, tried top to bottom with the first match
   * winning, so a single class must sit above the package prefix it falls under:
   * "android/support/v4/app/ActivityCompat" precedes "android/support/v4/app/", else it would land
   * in androidx/fragment/app.
   */
  static final String[][] MAP = {
    {"android/support/annotation/", "androidx/annotation/"},
    {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
    {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
    {"android/support/v4/app/", "androidx/fragment/app/"},
    {"android/support/v7/app/", "androidx/appcompat/app/"},
    {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
    {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
    {"android/support/v4/content/", "androidx/core/content/"},
    {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
    {"android/support/v4/view/", "androidx/core/view/"},
    {"android/support/v4/widget/", "androidx/core/widget/"},
    {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
  };

  public static void main(String[] args) throws IOException {
    Remapper remapper = new Remapper() {
      @Override public String map(String name) {
        // Swaps only the matched prefix and keeps the rest, e.g.
        // "android/support/v4/view/ViewCompat" misses the ViewPager entry and becomes
        // "androidx/core/view/ViewCompat"; unmatched names return unchanged.
        for (String[] m : MAP) if (name.startsWith(m[0])) return m[1] + name.substring(m[0].length());
        return name;
      }
    };
    // The archive is built in memory so the input file can stay open for reading until it is
    // replaced.
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
         ZipOutputStream zip = new ZipOutputStream(out)) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        byte[] data = in.readAllBytes();
        if (e.getName().endsWith(".class")) {
          // Flags 0 compute neither stack sizes nor frames; the writer keeps what the reader
          // passes through, with each type name renamed by ClassRemapper.
          ClassWriter w = new ClassWriter(0);
          new ClassReader(data).accept(new ClassRemapper(w, remapper), 0);
          data = w.toByteArray();
        }
        // Only the name is carried over, so the entry's sizes are set anew for the possibly
        // resized class bytes; entries other than classes are copied unchanged.
        zip.putNextEntry(new ZipEntry(e.getName()));
        zip.write(data);
      }
    }
    // Runs after both streams close, so the zip's central directory is already in out.
    Files.write(Paths.get(args[0]), out.toByteArray());
  }
}
