package app.playback;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files newest first by their last-modified times.
 */
public final class FileDateComparator implements Comparator {
   @Override
   public int compare(Object a, Object b) {
      final File a2 = (File) a;
      File b2 = (File) b;
      long lhs;
      // The newer file comes first: a later time in a gives -1, a later time in b gives 1.
      if (a2.lastModified() > b2.lastModified()) {
         lhs = -1;
      } else {
         lhs = b2.lastModified() > a2.lastModified() ? 1 : 0;
      }

      // lastModified gives 0 for a file that does not exist, so two such files compare as 0.
      return (int) lhs;
   }
}
