// Stand-in for the share service's socialization QuickCommentBar (not rebuilt here): a back
// button, the comment text, and send, like and share buttons for one topic: the text on its own
// row, the four buttons sharing the row below. Send runs the comment filter and hands a comment
// it lets through to Socialization's CommentListener.
package cn.sharesdk.socialization;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import cn.sharesdk.onekeyshare.OnekeyShare;

public class QuickCommentBar extends LinearLayout {
  private final Button back;
  private final EditText text;
  private final LinearLayout buttons;
  private String topicId;
  private String topicTitle;
  private CommentFilter filter;
  private OnekeyShare share;

  public QuickCommentBar(Context context) {
    this(context, null);
  }

  public QuickCommentBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    text = new EditText(context);
    text.setHint("写评论");
    addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    buttons = new LinearLayout(context);
    addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    back = button("返回");
    button("发送").setOnClickListener(v -> send());
    button("赞").setOnClickListener(v -> {
      if (topicId != null) Socialization.like(topicId, topicTitle);
    });
    button("分享").setOnClickListener(v -> {
      if (share != null) share.show(getContext());
    });
  }

  private Button button(String label) {
    Button b = new Button(getContext());
    b.setText(label);
    buttons.addView(b, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    return b;
  }

  private void send() {
    if (topicId != null && Socialization.comment(topicId, text.getText().toString(), filter)) {
      text.setText("");
    }
  }

  public void setTopic(String topicId, String topicTitle, String publishTime, String author) {
    this.topicId = topicId;
    this.topicTitle = topicTitle;
  }

  public View getBackButton() {
    return back;
  }

  /** Whether the user may switch the signed-in account used to comment: the bar offers no
   *  account switching, so there is nothing to turn off. */
  public void setAuthedAccountChangeable(boolean changeable) {
  }

  public void setCommentFilter(CommentFilter filter) {
    this.filter = filter;
  }

  public void setOnekeyShare(OnekeyShare share) {
    this.share = share;
  }
}
