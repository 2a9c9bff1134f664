/*
 * Caches entities of one type by entity id in a table, with a separate list of ids that sets their
 * order. Lookups by id go through the table, and ordered reads walk the id list. A one-permit
 * semaphore guards the ordered read, and subclasses fill both structures and keep count in step
 * with them.
 */
package app.media.library2;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Semaphore;

import app.music.model.BaseEntity;

public class CachedList<T extends BaseEntity>
{
  protected Hashtable<Long, T> items = null;
  protected List<Long> ids = null;
  protected Semaphore lock = null;
  protected int count = 0;
    
  public CachedList()
  {
    this.items = new Hashtable<Long, T>();
    this.ids = new ArrayList<Long>();
    this.lock = new Semaphore(1);
  }
  
  /**
   * Swaps in empty structures sized for the expected entries and resets count, so everything
   * cached before is dropped.
   */
  public void resize(int capacity)
  {
    this.items = new Hashtable<Long, T>(capacity);
    this.ids = new ArrayList<Long>(capacity);
    this.count = 0;
  }

  @SuppressWarnings("unchecked")
  public <U> List<U> getAll()
  {
    List<U> list = null;     

    try
    {
      this.lock.acquire();
      list = (List<U>)getAllByIds(this.ids);
      this.lock.release();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    
    return list;
  }
    
  public T get(Long id)
  {
    T entity = null;
        
    // Hashtable rejects a null key, so a null id throws here instead of returning null.
    if (this.items.containsKey(id))
    {
      entity = this.items.get(id);
    }

    return entity;
  }
    
  public <U> List<U> getAllByIds(List<Long> ids)
  {
    @SuppressWarnings("unchecked")
    List<U> items = (List<U>)new ArrayList<T>();

    if (ids != null && ids.size() > 0)
    {
      for (Long id: ids)
      {
        T item = this.get(id);
        if (item != null)
        {
          items.add((U) item);  
        }
      }
    }
        
    return items;
  }
}
