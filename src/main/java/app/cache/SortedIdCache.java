/*
 * Keeps the cached ids ordered by the items' before relation and fills the cache from
 * content-provider cursors. loadFromUri runs the query, resizes the cache to the row count and
 * passes the cursor to loadFromCursor, which builds one item per row under the lock and places it
 * with insertSorted. queryList and fillList go the other way: they read ids from a cursor and
 * insert the matching cached items, in order, into a new list. Both insert methods scan only
 * forward from the index they last returned, so the result stays sorted only while each new item
 * belongs at or after the previous item's slot.
 */
package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import app.media.library.CustomListItem;

public class SortedIdCache<T extends CustomListItem> extends IdCache<T> {
    public SortedIdCache() {
        super();
    }

    /**
     * Walks forward from startIndex past items that come before obj and inserts there, returning
     * that slot as the next hint. Example: with ids A,C, hint 0 and A before B, inserting B stops
     * at C and returns 1. When count is above zero, startIndex must be below count or ids.get
     * throws.
     */
    public int insertSorted(T obj, int startIndex) {
        if (count > 0) {
            Long id = ids.get(startIndex);
            T initialItem = byId.get(id);
            T actualItem = initialItem;
            // An id with no stored item ends the scan and the insertion happens at that position.
            while (null != actualItem && actualItem.before(obj)) {
                startIndex += 1;
                if (startIndex < count) {
                    id = ids.get(startIndex);
                    actualItem = byId.get(id);
                } else {
                    actualItem = null;
                }
            }
        }
        Long id = obj.getId();
        byId.put(id, obj);
        ids.add(startIndex, id);
        count += 1;
        return startIndex;
    }
    
    public void removeId(Long id) {
        if (ids.contains(id)) {
            // With a Long argument this removes the element equal to id, not the one at that
            // index. count is decremented so it keeps matching ids.size().
            ids.remove(id);
            count -= 1;
            byId.remove(id);
        }
    }

    /**
     * Same forward scan over a caller's list, whose elements are cast to T. An empty list gets obj
     * at startIndex.
     */
    public <U> int insertSortedInList(T obj, List<U> list, int startIndex) {
        if (list.size() > 0) {
            T actualItem = null;
            try {
                actualItem = (T)list.get(startIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
            while ((null != actualItem) && actualItem.before(obj)) {
                startIndex += 1;
                if (startIndex < list.size()) {
                    try {
                        actualItem = (T)list.get(startIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    actualItem = null;
                }
            }
        }
        try {
            list.add(startIndex, (U)obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return startIndex;
    }

    /**
     * Reads from the cursor's current row to the end and then closes it, so it expects a cursor
     * already on a row, as queryCursor returns. Ids not in the cache are skipped.
     */
    public <U> void fillList(List<U> list, Cursor cursor) {

        T cachedObj = null;
        Long id = 0l;
        final int recentsIndex = 0;
        int rIndex = recentsIndex;

        while (null != cursor) {
            id = cursor.getLong(0);
            cachedObj = byId.get(id);
            if (null != cachedObj) {
                rIndex = insertSortedInList(cachedObj, list, rIndex);
            }

            if (!cursor.moveToNext()) {
                cursor.close();
                cursor = null;
            }
        }
    }
    
    public void loadFromCursor(Class<T> clz, Cursor cursor, Hashtable<Long, Integer> countsTable, boolean loadAll) {
        T obj = null;
        Cursor trackCursor = cursor;
        // Reading starts from the first row, whatever the cursor's position on entry.
        if (!trackCursor.moveToFirst()) {
            trackCursor = null;
        }
        try {
            int index = 0;
            int itemCount = -1;
            
            lock.acquire();
            try {
            while (null != trackCursor) {
                try {
                    // clz needs an accessible no-argument constructor; if instantiation fails,
                    // that row is skipped.
                    obj = clz.newInstance();
                    obj.loadFrom(trackCursor, loadAll);
                    // With a countsTable, only ids that are keys are kept, a stored count of 0
                    // drops the row, and each kept id is removed from the table, so a repeated id
                    // loads once and the caller's table is changed. Without a table every row is
                    // kept with setCount(-1).
                    if (null == countsTable || countsTable.containsKey(obj.getId())) {
                        itemCount = -1;
                        if (null != countsTable) {
                            itemCount = countsTable.get(obj.getId());
                        }
                        if (itemCount != 0) {
                            obj.setCount(itemCount);
                            index = insertSorted(obj, index);
                            if (null != countsTable) {
                                countsTable.remove(obj.getId());
                            }
                        }
                    }
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                
                if (!trackCursor.moveToNext()) {
                    trackCursor.close();
                    trackCursor = null;
                }
            }
            } finally {
                // The permit is released and the cursor closed even if the loop throws.
                lock.release();
                if (null != trackCursor) {
                    trackCursor.close();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    
    public void loadFromUri(Context context, Class<T> clz, Uri contentUri, 
                            String[] projection, String selection, String[] selectionArgs, 
                            String sortOrder, Hashtable<Long, Integer> countsTable) {
        Cursor trackCursor = LibraryUtils.queryCursor(context, contentUri, projection, selection, 
                                           selectionArgs, sortOrder);
        int searchCount = 0;
        if (null != trackCursor) {
            searchCount += trackCursor.getCount();
        }
        // Runs without the lock and empties the cache even when the query returns no cursor.
        resetCapacity(searchCount);

        if (null != trackCursor) {
            loadFromCursor(clz, trackCursor, countsTable, true);
        }
    }

    public <U> List<U> queryList(Context context, Uri contentUri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<U> list = new ArrayList<U>();
        
        Cursor cursor = LibraryUtils.queryCursor(context, contentUri, projection, selection, selectionArgs, sortOrder);
        if (null != cursor) {
            fillList(list, cursor);
        }
        
        return list;
    }
}
