/*
 * Helpers for media lookups. They query the content resolver into cursors positioned on their
 * first row, gather ids from two queries, page lists, build sort keys and rank tracks against a
 * search term. compareTracks checks the title, then the artist, then the album. It moves on only
 * when both tracks tie on whether the term appears, and uses matchScore to order tracks that both
 * contain it.
 */
package app.media.library2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.sdk.android.djit.datamodels.Track;

import app.music.model.PagedResult;
import http.error.client.BadRequestException;
import http.error.client.NotFoundException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaUtils 
{
    /**
     * Only A to Z count, after upper-casing the first character; an empty string throws.
     */
    public static boolean startsWithLetter(String text)
    {
      String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
      return letters.contains(text.substring(0, 1).toUpperCase(Locale.getDefault()));
    }
    
    /**
     * Start defaults to 0, and length to 25 capped at 100. A negative start, or an end that
     * overflows, throws BadRequestException. A start past the end clears the passed list.
     * Otherwise the window is cut to the list size, so start 20 and length 10 on 25 items gives a
     * view of items 20 to 24.
     */
    public static <T> List<T> paginate(List<T> list,  Integer start, Integer length)
    {
      try
      {
        int s = start != null ? start : 0;
        
        int l = 25;
        if (length != null)
        {
          l = Math.min(length, 100);
        }
        
        
        int e = s+l;
        if (s < 0 || e < s)
        {
          throw new BadRequestException();
        }
        
        if (s > list.size())
        {
          list.clear();
        }
        else
        {
          e = Math.min(e, list.size());
          
          try
          {
            list = list.subList(s, e);
          } catch (IndexOutOfBoundsException t) {
            throw new BadRequestException();
          }
        }
        
        return list;
      } catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    }
    
    // Prefixes text that does not start with a letter so that it sorts before letters
    public static String toSortKey(String text, String fallback)
    {
      if (text != null && text.length() > 0 && !startsWithLetter(text))
      {
        // A leading NUL character sorts before letters and digits; null or empty text takes the
        // fallback.
        text = "\0" + text;
      }
      return (text == null || text.length() == 0) ? fallback : text;
    }
    
    /**
     * Gives -2 when only a is set, 2 when only b is set, 1 when both are and 0 when neither is.
     * Callers read ±2 as decided and 1 or 0 as a tie.
     */
    private static int compareFlags(boolean a, boolean b)
    {
      int r = 0;
      
      if (a == b)
      {
        if (a)
          r = 1;
        else
          r = 0;
      }
      else if (a)
        r = -2;
      else
        r = 2;
       
      return r;
    }
    private static int compareContains(String a, String b, String term)
    {
      return compareFlags(a.contains(term), b.contains(term));
    }
    /**
     * Higher is better; words are lower-cased but the term is not. Matches feed the earliest term
     * index (weight 10000), the first matching word position from 1 (weight 1000), the match count
     * (weight 1) and the best term-to-word length ratio (weight 10). For hello world and term wor:
     * 10000 + 980 + 1 + 6 = 10987. No match scores 0.
     */
    private static int matchScore(String[] words, String term)
    {
      int index = -1;
      int score = 0;
      int wordsCount = 0;
      
      float totalRatio = 0;
      int totalIndex = 0;
      int totalScore = 0;
    
      int size100 = 100;
      
      totalIndex = size100;
      totalScore = size100;
      
      for (String word: words)
      {
        wordsCount++;
        index = word.toLowerCase().indexOf(term);
        if (index >= 0)
        {
          score++;
          
          float stringRatio = (float)term.length() / (float)word.length();
          
          if (index < totalIndex)
          {
            totalIndex = index;
          }
          
          if (stringRatio > totalRatio)
          {
            totalRatio = stringRatio;
          }
          
          if (totalScore > wordsCount)
          {
            totalScore = wordsCount;
          }

        }
      }
      
      
      float finalWeight = 0;
      float designatedSize = 0;
      float indexWeight = 0;
      
      // How early the term occurs in a matching word
      designatedSize = size100;
      indexWeight = ((designatedSize - (float)totalIndex) / designatedSize) * 10000.0F;
      finalWeight += indexWeight;
      
      // How early the first matching word occurs
      designatedSize = size100;
      indexWeight = ((designatedSize - (float)totalScore) / designatedSize) * 1000.0F;
      finalWeight += indexWeight;
      
      // How many words match the term
      finalWeight += (float)score * designatedSize / designatedSize;
 
      // How much of the best matching word the term covers
      indexWeight = totalRatio * 10.0F;

      finalWeight += indexWeight;
      
      return (int)finalWeight;
    }
    
    /**
     * Subtracts text1's score from text2's, so the result is negative when text1 matches better.
     */
    public static int compareMatchScores(String text1, String text2, String term)
    {
      return matchScore(text2.split(" "), term) - matchScore(text1.split(" "), term);
    }
    
    public static int compareTracks(Track track1, Track track2, String term)
    {
      // Negative if track1 matches the term better, positive if track2 does

      int score = 0;   
      
      String title1 = track1.getTrackName().toLowerCase();
      String title2 = track2.getTrackName().toLowerCase();
      score = compareContains(title1, title2, term);
      
      // A result of -2 or 2 means only one title contains the term, which settles the order. A
      // result of 1 ranks both titles by match score. A result of 0 falls through to the artists,
      // then the albums, in the same way.
      if (score != -2 && score != 2)
      {
        if (score == 1)
        {

          score = matchScore(title2.split(" "), term) - matchScore(title1.split(" "), term);
        }
        else
        {
          String artist1 = track1.getTrackArtist().toLowerCase();
          String artist2 = track2.getTrackArtist().toLowerCase();
          score = compareContains(artist1, artist2, term);
          
          if (score != -2 && score != 2)
          {
            if (score == 1)
            {
              score = matchScore(artist2.split(" "), term) - matchScore(artist1.split(" "), term);
            }
            else
            {
              String album1 = track1.getTrackAlbum();
              String album2 = track2.getTrackAlbum();
              score = matchScore(album2.split(" "), term) - matchScore(album1.split(" "), term);
            }
          }
        }
      }

      return score;
    }
    public static Cursor query(Context context, Uri uri, String[] projection, String selection, String[] matches, String sortOrder)
    {
      Cursor cursor = null;
      
      if (uri == null)
      {
        return cursor;
      }
      
      try
      {        
        cursor = context.getContentResolver().query(uri, projection, selection, matches, sortOrder);
      }
      catch (Exception e)
      {
        // a failed query gives no cursor
      }
      
      // Empty results are closed and turned into null.
      if (cursor != null && cursor.getCount() > 0)
      {
        if (!cursor.moveToFirst())
        {
          cursor.close();
        }
      }
      else
      {
        if (cursor != null)
          cursor.close();
        cursor = null;
      }
      
      return cursor;
    }
    
    // Throws any exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
      throw (T)x;
    }
        
    /**
     * Expects the cursor on a row. It reads column 0 from there on and appends ids not yet
     * present, keeping first-seen order.
     */
    private static void collectIds(List<Long> ids, Cursor cursor)
    {
        Long id;
        
        do
        {
          id = cursor.getLong(0);
          if (!ids.contains(id))
          {
            ids.add(id);
          }
        } while (cursor.moveToNext());
    }
    /**
     * Ids from uri1 come first, then unseen ids from uri2. Both cursors are closed, and a null or
     * failed query adds nothing.
     */
    public static List<Long> queryIds(Context context, Uri uri1, Uri uri2, String[] projection, String selection, String[] matches, String sortOrder)
    {
      Cursor cursor1 = query(context, uri1, projection, selection, matches, sortOrder);
      Cursor cursor2 = query(context, uri2, projection, selection, matches, sortOrder);
      
      List<Long> ids = new ArrayList<Long>();

      if (cursor1 != null)
      {
          collectIds(ids, cursor1);
          cursor1.close();
      } 
      
      if (cursor2 != null)
      {
          collectIds(ids, cursor2);
          cursor2.close();
      }
            
      return ids;
    }
    
    /**
     * An empty list throws NotFoundException. The total is taken before paging, so 40 items with
     * start 10 give items 10 to 34, total 40 and offset 10.
     */
    public static <T> PagedResult<T> toPage(List<T> list, Integer start, Integer length)
    {
      try
      {
        int totalCount = list.size();
        if (totalCount == 0)
        {
          throw new NotFoundException();
        }
        
        int offset = (start == null ? 0: start);
        
        list = paginate(list, start, length);
        
        return new PagedResult<T>(list, totalCount, offset);
      } catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    }
}
