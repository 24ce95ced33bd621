// Stand-in for the share service's socialization LikeListener (not rebuilt here).
package cn.sharesdk.socialization;

public interface LikeListener {
  void onSuccess(String topicId, String topicTitle, String pid);

  void onFail(String topicId, String topicTitle, String pid, String errorInfo);
}
