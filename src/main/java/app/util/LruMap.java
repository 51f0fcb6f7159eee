package app.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruMap extends LinkedHashMap {
  private int maxSize;

  public LruMap(int maxSize) {
    super(16, 0.75f, true);

    this.maxSize = maxSize;
  }

  @Override
  protected boolean removeEldestEntry(Map.Entry eldest) {
    // super(16, 0.75f, true) keeps access order, so the least-recently-used entry is evicted once size exceeds
    // maxSize.
    return maxSize < size();
  }
}
