/*
 * Helpers for querying a content provider and for ranking search results. queryCursor returns null
 * when the query fails or finds no rows; otherwise it moves the cursor to its first row, which
 * queryIds relies on when collectIds reads column 0 in a do-while loop. compareTracks ranks two
 * tracks against a query by checking the name, then the artist, then the album. At each step
 * compareContains decides the order when only one field contains the query, and scoreWords breaks
 * ties.
 */
package app.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LibraryUtils {
  public static boolean startsWithLetter(String str) {
    String alpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    // Throws on an empty string, which is why sortKey checks the length first. Only ASCII A to Z
    // count, so an accented first letter such as "é" is not treated as a letter.
    String firstLetterUpper = str.substring(0, 1).toUpperCase(Locale.getDefault());
    return alpha.contains(firstLetterUpper);
  }

  public static List<Long> queryIds(Context context, Uri contentUriAll, String[] projection,
      String selection, String[] selectionArgs, String sortOrder) {
    List<Long> ids = new ArrayList<Long>();

    Cursor cursor =
        LibraryUtils.queryCursor(context, contentUriAll, projection, selection, selectionArgs,
            sortOrder);
    if (null != cursor) {
      LibraryUtils.collectIds(ids, cursor);
      cursor.close();
    }

    return ids;
  }

  public static String sortKey(String str, String fallback) {
    if (null != str && str.length() > 0) {
      boolean startsWithLetter = LibraryUtils.startsWithLetter(str);
      if (!startsWithLetter) {
        // A leading NUL character sorts below every letter, so titles starting with digits or
        // symbols come before lettered ones under plain string ordering.
        str = "\0" + str;
      }
    }
    // Null or empty input gets the fallback as is, without the prefix.
    if (null == str || str.length() == 0) {
      str = fallback;
    }
    return str;
  }

  public static Cursor queryCursor(Context context, Uri uri, String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {
    Cursor cursor = null;

    if (uri != null) {
      try {
        ContentResolver cr = context.getContentResolver();
        cursor = cr.query(uri, projection, selection, selectionArgs, sortOrder);
      } catch (Exception e) {
        Log.e("LibraryUtils", "Get cursor failed, uri: " + uri, e);
        cursor = null;
      }
    }

    // An empty result is closed and turned into null, so callers need only a null check before
    // reading the current row.
    if (null != cursor && cursor.getCount() > 0) {
      if (!cursor.moveToFirst()) {
        cursor.close();
      }
    } else {
      if (null != cursor) {
        cursor.close();
      }
      cursor = null;
    }

    return cursor;
  }

  /**
   * Negative when lowerA scores higher, so a sort using this puts the better match first.
   */
  public static int compareScore(String lowerA, String lowerB, String queryTerms) {
    String[] wordsA = lowerA.split(" ");
    String[] wordsB = lowerB.split(" ");

    int scoreA = 0;
    int scoreB = 0;
    scoreA = LibraryUtils.scoreWords(wordsA, queryTerms);
    scoreB = LibraryUtils.scoreWords(wordsB, queryTerms);
    return scoreB - scoreA;
  }

  private static void collectIds(List<Long> ids, Cursor cursor) {
    Long id = 0l;
    do {
      id = cursor.getLong(0);
      // Ids already collected are skipped, so the list keeps first-seen order without duplicates.
      if (!ids.contains(id)) {
        ids.add(id);
      }
    } while (cursor.moveToNext());
  }

  /**
   * If only one track's name contains the query, compareContains returns -2 or 2 and that decides.
   * If both contain it, word scores decide. If neither does, the artist is tried the same way, and
   * then the album. The album step is scored without a contains check and without lowercasing.
   */
  public static int compareTracks(Track track, Track other, String queryTerms) {
    int result = 0;
    int scoreA = 0;
    int scoreB = 0;

    String lowerA = track.getTrackName().toLowerCase();
    String lowerB = other.getTrackName().toLowerCase();
    result = compareContains(lowerA, lowerB, queryTerms);
    if (result != -2 && result != 2) {
      if (result == 1) {
        scoreA = scoreWords(lowerA.split(" "), queryTerms);
        scoreB = scoreWords(lowerB.split(" "), queryTerms);
        result = scoreB - scoreA;
      } else {
        lowerA = track.getTrackArtist().toLowerCase();
        lowerB = other.getTrackArtist().toLowerCase();
        result = compareContains(lowerA, lowerB, queryTerms);
        if (result != -2 && result != 2) {
          if (result == 1) {
            scoreA = scoreWords(lowerA.split(" "), queryTerms);
            scoreB = scoreWords(lowerB.split(" "), queryTerms);
            result = scoreB - scoreA;
          } else {
            scoreA = scoreWords(track.getTrackAlbum().split(" "), queryTerms);
            scoreB = scoreWords(other.getTrackAlbum().split(" "), queryTerms);
            result = scoreB - scoreA;
          }
        }
      }
    }

    return result;
  }

  private static int compareContains(String lowerA, String lowerB, String queryTerms) {
    int result = 0;

    boolean aContains = lowerA.contains(queryTerms);
    boolean bContains = lowerB.contains(queryTerms);
    result = compareBooleans(aContains, bContains);

    return result;
  }


  /**
   * Returns -2 when only a matches, 2 when only b matches, 1 when both match and 0 when neither
   * does; callers treat -2 and 2 as final.
   */
  private static int compareBooleans(boolean aContains, boolean bContains) {
    int result = 0;

    if (aContains == bContains) {
      result = aContains ? 1 : 0;
    } else {
      result = aContains ? -2 : 2;
    }

    return result;
  }


  /**
   * Over the words that contain the query, keeps the smallest character offset of the match, the
   * 1-based position of the first matching word, the number of matches and the largest
   * query-to-word length ratio. Both position values start at 100.
   */
  private static int scoreWords(String[] words, String queryTerms) {
    int score = 0;

    int positionScore = 100;
    int matchCountScore = 0;
    float wordSizeRatioScore = 0.f;
    int wordPositionScore = 100;
    int actualCount = 0;

    float wordSizeRatio = 0.f;
    int positionOfTerms = 0;

    for (String str : words) {
      actualCount += 1;
      positionOfTerms = str.toLowerCase().indexOf(queryTerms);
      if (positionOfTerms >= 0) {
        matchCountScore += 1;

        wordSizeRatio = queryTerms.length() / (float) str.length();
        if (positionOfTerms < positionScore) {
          positionScore = positionOfTerms;
        }
        if (wordSizeRatio > wordSizeRatioScore) {
          wordSizeRatioScore = wordSizeRatio;
        }
        if (wordPositionScore > actualCount) {
          wordPositionScore = actualCount;
        }
      }
    }

    int firstWeighting = 10000;
    int secondWeighting = 1000;
    int thirdWeighting = 100;
    int fourthWeighting = 10;
    float highestPossibleScore = 100.f;
    // Example: words "the","mix" with query "mix" give offset 0, word 2, one match and ratio 1.0,
    // so 10000 + 980 + 1 + 10 = 10991. No match scores 0. The float sum is truncated to int by the
    // compound assignment.
    score +=
        (highestPossibleScore - positionScore) / highestPossibleScore * firstWeighting
            + (highestPossibleScore - wordPositionScore) / highestPossibleScore * secondWeighting
            + thirdWeighting * matchCountScore / highestPossibleScore + fourthWeighting
            * wordSizeRatioScore;

    return score;
  }
}
