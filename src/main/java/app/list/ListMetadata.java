/*
 * Immutable position of an item within a list of known size. It answers whether the item is first
 * or last, and two instances are equal when both their index and size match.
 */
package app.list;

public final class ListMetadata {

  private final int index;
  private final int size;

  public ListMetadata(int index, int size) {
    this.index = index;
    this.size = size;
  }

  public final int getIndex() {
    return this.index;
  }

  public final boolean isFirst() {
    return this.index == 0;
  }

  public final boolean isLast() {
    // For example, index 4 with size 5 is last. With size 0, only index -1 would count as last.
    return this.index == this.size - 1;
  }

  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof ListMetadata)) return false;
    ListMetadata otherMetadata = (ListMetadata) other;
    if (this.index != otherMetadata.index) return false;
    return this.size == otherMetadata.size;
  }

  public int hashCode() {
    // Mixes both fields, so objects equal on index and size always hash alike.
    return this.index * 31 + this.size;
  }

  public String toString() {
    return "ListMetadata(index=" + this.index + ", size=" + this.size + ")";
  }
}
