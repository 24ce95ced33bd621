// Stand-in for the share service's Wechat platform (not rebuilt here).
package cn.sharesdk.wechat.friends;

import android.content.Context;
import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
  public Wechat(Context context) {
    super(context);
  }

  @Override
  public String getName() {
    return "Wechat";
  }
}
