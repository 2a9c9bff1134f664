/*
 * Keeps items keyed by id in a hashtable, plus a list of ids that records the order they were
 * added, so items can be fetched one at a time by id or as an ordered list. Within this class only
 * getAll takes the one-permit semaphore; add, clear and resetCapacity change both containers
 * without it.
 */
package app.cache;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;

import app.media.library.CustomListItem;

public class IdCache<T extends CustomListItem> {
    protected Hashtable<Long, T> byId = null;
    protected List<Long> ids = null;
    protected Semaphore lock = null;
    /**
     * Incremented on each add and zeroed on clear and resetCapacity, so it matches ids.size() as
     * long as only these methods change the list.
     */
    protected int count = 0;
    public IdCache() {
        super();
        byId = new Hashtable<Long, T>();
        ids = new ArrayList<Long>();
        lock = new Semaphore(1);
    }

    /**
     * Replaces both containers with new ones presized to capacity, dropping every stored item.
     */
    public void resetCapacity(int capacity) {
        if (null != byId) {
            byId.clear();
        }
        if (null != ids) {
            ids.clear();
        }
        byId = new Hashtable<Long, T>(capacity);
        ids = new ArrayList<Long>(capacity);
        count = 0;
    }

    public <U> List<U> getAll() {
        List<U> list = null;
        try {
            // If acquire is interrupted, the stack trace is printed and null is returned instead
            // of a list.
            lock.acquire();
            list = (List<U>)getAllFor(ids);
            lock.release();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return list;
    }

    public boolean isEmpty() {
        return ((null == ids) || (ids.size() <= 0));
    }
    
    public <U> List<U> getAllFor(List<Long> idsList) {
        List<U> list = new ArrayList<U>();
        
        if (null != idsList) {
            if (idsList.size() > 0) {
                
                // The loop walks a copy taken here rather than idsList itself; ids that have no
                // stored item are skipped.
                List<Long> idsCopy = new ArrayList<Long>(idsList);
                Iterator<Long> iter = idsCopy.iterator();
                U item = null;
                while (iter.hasNext()) {
                    item = (U)this.get(iter.next());
                    if (null != item) {
                        list.add(item);
                    }
                }
          
            }
        }
        
        return list;
    }

    public void clear() {
        byId.clear();
        ids.clear();
        count = 0;
    }

    /**
     * A repeated id replaces the stored item but is appended to ids again, so getAll then returns
     * that item twice.
     */
    public void add(T obj) {
        Long id = obj.getId();
        byId.put(id, obj);
        ids.add(id);
        count += 1;
    }

    public void addAll(List<T> objects) {
        for (T obj : objects) {
            add(obj);
        }
    }

    public T get(Long id) {
        if (byId.containsKey(id)) {
            return byId.get(id);
        }
        return null;
    }
}
