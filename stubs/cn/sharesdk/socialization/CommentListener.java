// Stand-in for the share service's socialization CommentListener (not rebuilt here).
package cn.sharesdk.socialization;

public interface CommentListener {
  void onSuccess(Comment comment);

  void onFail(Comment comment);

  void onError(Throwable t);
}
