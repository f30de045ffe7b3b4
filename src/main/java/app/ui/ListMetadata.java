/*
 * Immutable pair of an item's index and its list's size, used to tell whether an item is first or
 * last.
 */
package app.ui;

public final class ListMetadata {
  private final int index;
  private final int size;

  public ListMetadata(int index, int size) {
    this.index = index;
    this.size = size;
  }

  public int getIndex() {
    return index;
  }

  public boolean isFirst() {
    return index == 0;
  }

  /**
   * With size 3, only index 2 is last. With size 0, no valid index counts as last.
   */
  public boolean isLast() {
    return index == size - 1;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }

    if (!(other instanceof ListMetadata)) {
      return false;
    }

    ListMetadata otherListMetadata = (ListMetadata)other;
    if (index != otherListMetadata.index) {
      return false;
    }

    return size == otherListMetadata.size;
  }

  @Override
  public int hashCode() {
    // Combines both fields that equals compares, so equal instances hash alike.
    return 31 * index + size;
  }

  @Override
  public String toString() {
    return "ListMetadata(index=" + index + ", size=" + size + ")";
  }
}
