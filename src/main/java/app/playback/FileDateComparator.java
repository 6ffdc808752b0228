package app.playback;

import java.io.File;
import java.util.Comparator;

/**
 * Compares two files by returning the later of their last-modified times, cast to int.
 */
public final class FileDateComparator implements Comparator {
   @Override
   public int compare(Object a, Object b) {
      final File a2 = (File) a;
      File b2 = (File) b;
      long lhs;
      // Whichever order the two files are passed in, the later time is the one kept.
      if (a2.lastModified() > b2.lastModified()) {
         lhs = a2.lastModified();
      } else {
         lhs = b2.lastModified();
      }

      // lastModified gives 0 for a file that does not exist, so two such files compare as 0.
      return (int) lhs;
   }
}
