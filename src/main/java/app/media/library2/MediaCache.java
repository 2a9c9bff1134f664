/*
 * Fills the cache from one or two media store queries and builds ordered lists from it. load sizes
 * the cache from both cursors. loadFromCursor then builds one entity per row and places it with
 * insertSorted, which scans forward from the previous insert position using isBefore. queryAll
 * reads ids from later queries and looks them up in this cache, so it returns only entities that
 * load put there.
 */
package app.media.library2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import app.music.model.BaseEntity;

public class MediaCache<T extends BaseEntity> extends CachedList<T> 
{
  public MediaCache()
  {
    super();
  }

  /**
   * Starts at the hint index and moves right while the entity there comes before the new one, then
   * inserts at the first position where it does not. It returns that position as the hint for the
   * next call. With ids A, B, D and hint 0, inserting C passes A and B and lands at 2. When count
   * is above zero, the hint must be below count.
   */
  public int insertSorted(T entity, int to)
  {

    Long id = null;
    
    if (this.count > 0)
    {
      try
      {
        this.lock.acquire();
        
        BaseEntity other = null;
        id = this.ids.get(to);
        other = this.items.get(id);
        while (other != null)
        {
          if (!other.isBefore(entity))
          {
            break;
          }
          
          to = to + 1;
          
          if (to < this.count)
          {
            id = this.ids.get(to);
            other = this.items.get(id);
          }
          else 
          {
            other = null;
          }
        }
        
        this.lock.release();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
      
    id = entity.getEntityId();
    try
    {
      this.lock.acquire();
      this.items.put(id, entity);
      this.ids.add(to, id);
      this.count++;
      this.lock.release();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    
    return to;
  }

  /**
   * Runs the same forward scan over the given list. If reading the start element fails, the entity
   * is inserted at the hint unchanged.
   */
  public <U> int insertSorted(T entity, List<U> items, int to)
  {

    Long id = null;
    
    if (items.size() > 0)
    {

      BaseEntity other = null;
      
      try
      {
        other = (BaseEntity)items.get(to);
      } catch (Exception e) {
        e.printStackTrace();
        other = null;
      }
      
      while (other != null)
      {
        if (!other.isBefore(entity))
        {
          break;
        }
        
        to = to + 1;
        
        if (to < items.size())
        {
          try
          {
            other = (BaseEntity)items.get(to);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        else 
        {
          other = null;
        }
      }
      
    }
    
    try
    {
      items.add(to, (U)entity);
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    return to;
  }
  
  public <U> void fillFromCursor(List<U> list, Cursor cursor)
  {
    int insertAtEnd = 0;

    Long entityId = null;
    T entity = null;
    
    while (cursor != null)
    {
      // Cursor must already be on its first row, as query leaves it; the cursor is closed when
      // exhausted.
      entityId = cursor.getLong(0);
      // Rows whose id is not in the cache are skipped.
      entity = this.items.get(entityId);
        
      if (entity != null)
      {
        insertAtEnd = insertSorted(entity, list, insertAtEnd);
      }
      
      if (!cursor.moveToNext())
      {
        cursor.close();
        cursor = null;
      }
    }
  }
  
  public void loadFromCursor(Class<T> clazz, Cursor cursor, Hashtable<Long, Integer> idtoCountTable, boolean isAudio, String sourceName) 
  {
    BaseEntity entity = null;
    int itemCount = 0;
    int insertAtEnd = 0;
    
    if (!cursor.moveToFirst())
    {
      cursor.close();
      cursor = null;
    }
    
    while (cursor != null)
    {
      try
      {
        // Each row gets a fresh instance made by reflection, so the class needs an accessible
        // no-argument constructor. A reflection failure skips the row.
        entity = (BaseEntity)clazz.newInstance();
        entity.fillFromCursor(cursor, isAudio, sourceName);
        
        // With no count table, every row is kept with a track count of -1. With a table, only
        // listed ids are kept, and a count of 0 drops the row.
        if (idtoCountTable == null || idtoCountTable.containsKey(entity.getEntityId()))
        {
          itemCount = -1;
          if (idtoCountTable != null)
          {
            itemCount = idtoCountTable.get(entity.getEntityId());
          }
          
          if (itemCount != 0)
          {
            entity.setTrackCount(itemCount);
            
            insertAtEnd = insertSorted((T)entity, insertAtEnd);
            // Removing the id makes a later row with the same id, such as one from the second
            // cursor in load, fail the containsKey test. The caller's table is changed.
            if (idtoCountTable != null)
              idtoCountTable.remove(entity.getEntityId());
          }
        }
        
      } catch (InstantiationException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
      
      if (!cursor.moveToNext())
      {
        cursor.close();
        cursor = null;
      }
    }
  }
  
  public void load(final Context context, Class<T> clazz, final Uri file, Uri folder, final String[] projection, 
      final String selection, final String[] selectionArgs, final String sortOrder, 
      Hashtable<Long, Integer> idToCountTable, String sourceName) 
  {
    int cacheSize = 0;
    Cursor folderCursor = MediaUtils.query(context, folder, projection, selection, selectionArgs, sortOrder);
    Cursor fileCursor = MediaUtils.query(context, file, projection, selection, selectionArgs, sortOrder);
        
    if (folderCursor != null)
      cacheSize += folderCursor.getCount();
    if (fileCursor != null)
      cacheSize += fileCursor.getCount();
    
    this.resize(cacheSize);
    
    // Folder rows load with the audio flag set and file rows without it. The insert hint restarts
    // at 0 for each cursor.
    if (folderCursor != null)
      loadFromCursor(clazz, folderCursor, idToCountTable, true, sourceName);
    if (fileCursor != null)
      loadFromCursor(clazz, fileCursor, idToCountTable, false, sourceName);
    
  }
  
  @SuppressWarnings("unchecked")
  public <U> List<U> queryAll(final Context context, final Uri file, Uri folder, final String[] projection, 
       final String selection, final String[] selectionArgs, final String sortOrder) 
  {
    Cursor folderCursor = MediaUtils.query(context, folder, projection, selection, selectionArgs, sortOrder);
    Cursor fileCursor = MediaUtils.query(context, file, projection, selection, selectionArgs, sortOrder);
        
    List<U> list = new ArrayList<U>();
    
    if (folderCursor != null)
      fillFromCursor(list, folderCursor);
    // The file rows restart the scan at index 0, so they are merged among the folder rows by
    // isBefore rather than appended.
    if (fileCursor != null)
      fillFromCursor(list, fileCursor);
    
    return list;
  }
 
}
