// Stand-in for the share service's socialization CommentFilter (not rebuilt here): rules applied
// in order; the first whose onFilter returns true turns the comment down.
package cn.sharesdk.socialization;

import java.util.ArrayList;
import java.util.List;

public class CommentFilter {
  private final List<FilterItem> items;

  private CommentFilter(List<FilterItem> items) {
    this.items = items;
  }

  /** The first rule that turns text down, or null when all let it through. */
  FilterItem reject(String text) {
    for (FilterItem item : items) {
      if (item.onFilter(text)) return item;
    }
    return null;
  }

  public interface FilterItem {
    int getFilterCode();

    boolean onFilter(String text);
  }

  public static class Builder {
    private final List<FilterItem> items = new ArrayList<>();

    public Builder append(FilterItem item) {
      items.add(item);
      return this;
    }

    public CommentFilter build() {
      return new CommentFilter(new ArrayList<>(items));
    }
  }
}
