package app.util2;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruMap extends LinkedHashMap {
  private int maxSize;

  public LruMap(int maxSize) {
    super();

    this.maxSize = maxSize;
  }

  @Override
  protected boolean removeEldestEntry(Map.Entry eldest) {
    // super() keeps insertion order, so the first-inserted entry is evicted once size exceeds
    // maxSize.
    return maxSize < size();
  }
}
