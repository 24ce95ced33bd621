// Stand-in for the share service's socialization Comment (not rebuilt here): a comment's text
// and, when a filter turned it down, that filter's code.
package cn.sharesdk.socialization;

import android.content.Context;

public class Comment {
  private final String content;
  private final int filterCode;

  Comment(String content, int filterCode) {
    this.content = content;
    this.filterCode = filterCode;
  }

  public String getContent(Context context) {
    return content;
  }

  public String getFileCodeString(Context context) {
    return "评论未通过（" + filterCode + "）";
  }
}
