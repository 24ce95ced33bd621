// Stand-in for the share service's OnekeyShare (not rebuilt here): show() lists the platforms in
// a dialog; a pick reports onComplete(platform, ACTION_SHARE, the shared fields) to the callback
// on a background thread, as the service does.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import java.util.HashMap;

public class OnekeyShare {
  private static final int ACTION_SHARE = 9;
  private final HashMap<String, Object> params = new HashMap<>();
  private PlatformActionListener callback;

  public void disableSSOWhenAuthorize() {
    params.put("disableSSO", true);
  }

  public void setTitle(String title) {
    params.put("title", title);
  }

  public void setTitleUrl(String titleUrl) {
    params.put("titleUrl", titleUrl);
  }

  public void setText(String text) {
    params.put("text", text);
  }

  public void setImageUrl(String imageUrl) {
    params.put("imageUrl", imageUrl);
  }

  public void setUrl(String url) {
    params.put("url", url);
  }

  public void setComment(String comment) {
    params.put("comment", comment);
  }

  public void setSite(String site) {
    params.put("site", site);
  }

  public void setSiteUrl(String siteUrl) {
    params.put("siteUrl", siteUrl);
  }

  public void setCallback(PlatformActionListener callback) {
    this.callback = callback;
  }

  public void show(Context context) {
    final Platform[] platforms = {new SinaWeibo(context), new Wechat(context), new QZone(context)};
    String[] names = new String[platforms.length];
    for (int i = 0; i < platforms.length; i++) names[i] = platforms[i].getName();
    new AlertDialog.Builder(context).setTitle("分享到")
        .setItems(names, (dialog, which) -> share(platforms[which])).show();
  }

  private void share(final Platform platform) {
    final PlatformActionListener listener = callback;
    if (listener == null) return;
    final HashMap<String, Object> res = new HashMap<>(params);
    Thread t = new Thread(() -> {
      try {
        // Reports success at once without posting anything, unlike the real OnekeyShare, which
        // sends the content to the chosen platform first.
        listener.onComplete(platform, ACTION_SHARE, res);
      } catch (Throwable e) {
        listener.onError(platform, ACTION_SHARE, e);
      }
    }, "share-" + platform.getName());
    t.setDaemon(true);
    t.start();
  }
}
