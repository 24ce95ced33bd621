// Stand-in for the share service's socialization module (not rebuilt here): posts comments past
// the filter to the CommentListener (at most one per topic every 3 s) and likes to the
// LikeListener (one per topic), keeping its state in memory.
package cn.sharesdk.socialization;

import android.os.SystemClock;
import cn.sharesdk.socialization.component.ReplyTooFrequentlyException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Socialization {
  private static final long MIN_REPLY_INTERVAL_MS = 3000;
  private static CommentListener commentListener;
  private static LikeListener likeListener;
  private static final Map<String, Long> lastReply = new HashMap<>();
  private static final Set<String> liked = new HashSet<>();

  public static void setCommentListener(CommentListener listener) {
    commentListener = listener;
  }

  public static void setLikeListener(LikeListener listener) {
    likeListener = listener;
  }

  /** Returns true when the comment was taken (so the bar can clear its text). */
  static boolean comment(String topicId, String text, CommentFilter filter) {
    CommentListener listener = commentListener;
    CommentFilter.FilterItem rule = filter == null ? null : filter.reject(text);
    if (rule != null) {
      if (listener != null) listener.onFail(new Comment(text, rule.getFilterCode()));
      return false;
    }
    long now = SystemClock.elapsedRealtime();
    Long last = lastReply.get(topicId);
    if (last != null && now - last < MIN_REPLY_INTERVAL_MS) {
      if (listener != null) listener.onError(new ReplyTooFrequentlyException("reply too frequently"));
      return false;
    }
    lastReply.put(topicId, now);
    if (listener != null) listener.onSuccess(new Comment(text, 0));
    return true;
  }

  static void like(String topicId, String topicTitle) {
    LikeListener listener = likeListener;
    boolean added = liked.add(topicId);
    if (listener == null) return;
    if (added) {
      listener.onSuccess(topicId, topicTitle, null);
    } else {
      listener.onFail(topicId, topicTitle, null, "already liked");
    }
  }
}
