/*
 * Shows one article, passed in the intent, in a WebView and builds ShareSDK sharing, a comment bar
 * and like and comment listeners around it. onCreate first runs init() to read the article, then
 * writes a share image on a background thread and posts INIT_SDK through UIHandler after 100 ms.
 * handleMessage then copies the article fields into the topic fields and builds the share settings
 * before the comment bar, because the bar is handed that share object. For a logged-in user,
 * reads, comments and shares are reported to the server through MyXUtil GET requests, and a toast
 * shows any points returned. Like results come back as AFTER_LIKE messages.
 */
package net.lorrobex.zhly.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.socialization.Comment;
import cn.sharesdk.socialization.CommentFilter;
import cn.sharesdk.socialization.CommentListener;
import cn.sharesdk.socialization.LikeListener;
import cn.sharesdk.socialization.QuickCommentBar;
import cn.sharesdk.socialization.Socialization;
import cn.sharesdk.socialization.component.ReplyTooFrequentlyException;

import com.alibaba.fastjson.TypeReference;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean.NewModle;
import net.lorrobex.zhly.bean2.RetData;
import net.lorrobex.zhly.config.ServerSetting;
import net.lorrobex.zhly.net.MyXUtil;
import net.lorrobex.zhly.utl.ACache;

/**
 * 活动界面
 */
public class NewsDetailsActivity extends Activity implements Handler.Callback,
        View.OnClickListener {
    /**
     * The article read from the "newModle" intent extra in init(); the listeners, requests and
     * share fields all read it afterwards, so init() must run first.
     */
    private NewModle newModle;
    /**
     * Message code that makes handleMessage fill the topic fields and build the share settings and
     * comment bar.
     */
    private static final int INIT_SDK = 1;
    /**
     * Stays null until INIT_SDK is handled, which is why onClick checks it before comparing
     * buttons.
     */
    private QuickCommentBar qcBar;
    /**
     * Filled from newModle when INIT_SDK is handled and passed to the comment bar's setTopic.
     */
    private String topicId;
    private String topicTitle;
    private String topicPublishTime;
    private String topicAuthor;


    /**
     * Set by a successful like when the callback gives a non-null pid; the "点赞成功" toast appears
     * only while it is null or empty.
     */
    private String pid;
    /**
     * Message code for a like result: arg1 is 1 on success and 2 on failure.
     */
    private static final int AFTER_LIKE = 2;
    /**
     * Holds this activity so the anonymous listeners and the UIHandler calls can reach it.
     */
    private NewsDetailsActivity context;

    /**
     * Built in initOnekeyShare and then handed to the comment bar by initQuickCommentBar.
     */
    private OnekeyShare oks;
    private static final String FILE_NAME = "/pic_lovely_cats.jpg";
    /**
     * Full path of the cached JPEG, or null if writing it failed.
     */
    private String testImage; // 测试时所用到的图片路径
    private CommentFilter filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_details);
        context = this;
        // ShareSDK is initialised before the Socialization service is registered here and before
        // it is fetched in handleMessage.
        ShareSDK.initSDK(this);
        ShareSDK.registerService(Socialization.class);
        // Runs before the listeners and the read-log request below because both use newModle.
        init();

        // Writes the image file off the UI thread; the message sent 100 ms later then starts the
        // SDK setup in handleMessage.
        new Thread() {
            public void run() {
                initImagePath();
                UIHandler.sendEmptyMessageDelayed(INIT_SDK, 100, context);
            }
        }.start();

        Socialization.setCommentListener(new CommentListener() {
            public void onSuccess(Comment comment) {
                // Looks up the string resource by name; a result of 0 or less means none was
                // found, and no toast is shown.
                int resId = com.mob.tools.utils.R.getStringRes(context,
                        "ssdk_socialization_reply_succeeded");
                if (resId > 0) {
                    Toast.makeText(context, resId,
                            Toast.LENGTH_SHORT).show();
                }

                // The comment, and the points toast it triggers, is sent only for a logged-in user.
                if (App.getInstance().getCurrentUser() == null) {
                    return;
                }
                // Sends the comment text as a GET parameter to the URL stored under "comment" in
                // ServerSetting.URLS.
                String url = ServerSetting.URLS.get("comment");
                // The pid parameter is always sent empty and type is fixed at -1; the content is
                // the text the user entered in the comment bar, URL-encoded.
                String param = "user_uid=" + App.getInstance().getCurrentUser().getUid() + "&article_aid=" + newModle.getDocid()
                        + "&pid=" + "" + "&content=" + RegisterActivity.encodeParam(comment.getContent(context)) + "&type=-1";
                // The response is parsed as RetData<String>; a toast appears only when it carries
                // a non-null integral.
                MyXUtil.sendGetReq(url, param, new TypeReference<RetData<String>>() {
                }, new MyXUtil.SuccessCallBackListener<RetData<String>>() {
                    @Override
                    public void successData(RetData<String> successData) {
                        if (successData.getIntegral() != null) {//评论分享返回
                            Toast.makeText(NewsDetailsActivity.this, "评论:+" + successData.getIntegral(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            public void onFail(Comment comment) {
                // A rejected comment shows the text returned by getFileCodeString.
                Toast.makeText(context,
                        comment.getFileCodeString(context),
                        Toast.LENGTH_SHORT).show();
            }

            public void onError(Throwable t) {
                // Replying too often gets its own localized toast; any other error is only
                // printed.
                if (t instanceof ReplyTooFrequentlyException) {
                    int resId = com.mob.tools.utils.R.getStringRes(context,
                            "ssdk_socialization_replay_too_frequently");
                    if (resId > 0) {
                        Toast.makeText(context, resId,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    t.printStackTrace();
                }
            }
        });
        Socialization.setLikeListener(new LikeListener() {
            public void onSuccess(String topicId, String topicTitle,
                                  String pid) {
                // The result is passed to handleMessage as an AFTER_LIKE message instead of
                // showing a toast here.
                Message msg = new Message();
                msg.what = AFTER_LIKE;
                msg.arg1 = 1;
                // A null pid leaves the value from any earlier like in place.
                if (pid != null) {
                    NewsDetailsActivity.this.pid = pid;
                }
                UIHandler.sendMessage(msg, context);
            }

            public void onFail(String topicId, String topicTitle,
                               String pid, String errorInfo) {
                Message msg = new Message();
                msg.what = AFTER_LIKE;
                msg.arg1 = 2;
                UIHandler.sendMessage(msg, context);
            }
        });

        // The read log is sent only for a logged-in user.
        if (App.getInstance().getCurrentUser() != null) {//获取用户信息
            String url = ServerSetting.URLS.get("read_log");
            String param = "uid=" + App.getInstance().getCurrentUser().getUid() + "&operate_id=" + newModle.getDocid();
            // Cache key is url + "?" + param, for example "<read_log url>?uid=7&operate_id=42" for
            // uid 7 and docid 42.
            String mCacheUrl = "";
            if (param != null) {
                mCacheUrl = url + "?" + param;
            }

            //清除已缓存
            ACache mCache = ACache.get(this);
            String mCacheStr = mCache.getAsString(mCacheUrl);
            // An entry is removed only when a non-empty string is stored under that key.
            if (mCacheStr != null && !"".equals(mCacheStr)) {
                mCache.remove(mCacheUrl);
            }

            MyXUtil.sendGetReq(url, param, new TypeReference<RetData<String>>() {
            }, new MyXUtil.SuccessCallBackListener<RetData<String>>() {
                @Override
                public void successData(RetData<String> successData) {
                    if (successData.getIntegral() != null) {//阅读获取积分
                        Toast.makeText(NewsDetailsActivity.this, "阅读:+" + successData.getIntegral(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    private void initImagePath() {
        try {
            // The image lives in the cache path; FILE_NAME begins with "/", so it is joined to
            // that path as a child file.
            String cachePath = com.mob.tools.utils.R.getCachePath(this, null);
            testImage = cachePath + FILE_NAME;
            File file = new File(testImage);
            // The file is written only when missing, so later launches reuse it.
            if (!file.exists()) {
                file.createNewFile();
                Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.pic);
                FileOutputStream fos = new FileOutputStream(file);
                pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            // On any failure testImage is set to null.
            testImage = null;
        }
    }

    // 初始化评论框
    private void initQuickCommentBar() {
        qcBar = (QuickCommentBar) findViewById(R.id.qcBar);
        // The topic fields were filled from newModle just before this method runs.
        qcBar.setTopic(topicId, topicTitle, topicPublishTime, topicAuthor);
        qcBar.getBackButton().setOnClickListener(this);
        qcBar.setAuthedAccountChangeable(false);

        // A comment is rejected when any filter item's onFilter returns true.
        CommentFilter.Builder b = new CommentFilter.Builder();
        // 过滤空白的评论
        b.append(new CommentFilter.FilterItem() {

            @Override
            public int getFilterCode() {
                return 0;
            }

            @Override
            public boolean onFilter(String text) {
                // Rejects null, empty and blank text and the literal word null in any case, for
                // example "   " or " NULL ".
                if (TextUtils.isEmpty(text) || text.trim().length() <= 0
                        || text.trim().toLowerCase().equals("null")) {
                    return true;
                }

                return false;
            }

        });
        // 过滤内容字数超过140(不区分中英文，皆为一个字)的评论
        b.append(new CommentFilter.FilterItem() {

            @Override
            public int getFilterCode() {
                return 0;
            }

            @Override
            public boolean onFilter(String text) {
                if (text != null) {
                    text = text.trim();
                    // The comment is rejected whenever toWordText(text, 140) gives a string of a
                    // different length from the trimmed text; per the comment above, this happens
                    // past 140 characters.
                    int statuLen = com.mob.tools.utils.R.toWordText(text, 140).length();
                    if (statuLen != text.length()) {
                        return true;
                    }
                }
                return false;
            }

        });

        filter = b.build();
        // The filter is applied to text typed into the comment bar.
        qcBar.setCommentFilter(filter);

        // 设置评论框使用的一键分享
        qcBar.setOnekeyShare(oks);
    }

    public void onClick(View v) {
        // Both the comment bar's back button and the layout's back button close the page.
        // Before the bar is built, only the layout's button can be tapped.
        if ((qcBar != null && v.equals(qcBar.getBackButton())) || v.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * Measures the view with no size limits, lays it out at its measured size from the origin and
     * returns its drawing cache as the bitmap.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * Appends the current time in milliseconds to the type, so "img" at 1000 ms gives "img1000"; a
     * null type gives just "1000".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    public void init() {
        TextView title = (TextView) findViewById(R.id.title);
        // The page title comes from the "title" extra, and the comment bar is made visible only
        // for the title "信息资讯详情".
        title.setText(getIntent().getStringExtra("title"));
        if ("信息资讯详情".equals(title.getText().toString())) {
            findViewById(R.id.qcBar).setVisibility(View.VISIBLE);
        }
        // The intent extras must contain a serializable NewModle under "newModle".
        newModle = (NewModle) getIntent().getExtras().getSerializable("newModle");
        findViewById(R.id.back).setOnClickListener(this);
        // The comment button opens CommentActivity and passes the article's docid as "aid".
        findViewById(R.id.pinglun).setOnClickListener(v -> startActivity(
                new android.content.Intent(this, CommentActivity.class).putExtra("aid", newModle.getDocid())));

        WebView mWebView = (WebView) findViewById(R.id.wb_details);

        mWebView.loadUrl(newModle.getUrl());
        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);
        // Keeps links tapped inside the page in this WebView.
        mWebView.setWebViewClient(new webViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // pages are always fetched from the network
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setDatabaseEnabled(true);
        // Web databases are stored under the app's files directory, below a folder named for the
        // package.
        mWebView.getSettings().setDatabasePath(getFilesDir().getPath() + "/" + getPackageName() + "/databases/");
        mWebView.getSettings().setSupportMultipleWindows(true);
    }

    class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in the same view; returning true stops the system from handling the
            // URL itself.
            view.loadUrl(url);
            return true;
        }

    }

    /**
     * Handles the messages posted through UIHandler and returns false for all of them.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case INIT_SDK: {
                // The topic fields are copied before initQuickCommentBar reads them, and the share
                // settings are built before the bar is given them.
                topicId = newModle.getDocid();
                topicTitle = newModle.getTitle();
                topicPublishTime = newModle.getPtime();
                topicAuthor = newModle.getSource();
                ShareSDK.getService(Socialization.class);
                initOnekeyShare();
                initQuickCommentBar();
            }
            break;
            case AFTER_LIKE: {
                if (msg.arg1 == 1) {
                    // A success toast appears only while pid is null or empty.
                    if (pid == null || "".equals(pid)) {
                        Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    // Any arg1 other than 1 shows the failure toast.
                    Toast.makeText(context,
                            "like_fail", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }

        return false;
    }

    private void initOnekeyShare() {
        // A new share configuration is built each time INIT_SDK is handled.
        oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(newModle.getTitle());
        // titleUrl QQ和QQ空间跳转链接
        if (App.getInstance().getCurrentUser() == null) {
            // A logged-in user's uid is appended to the shared links: url "<article>" with uid 7
            // becomes "<article>?uid=7".
            oks.setTitleUrl(newModle.getUrl());
        } else {
            oks.setTitleUrl(newModle.getUrl() + "?uid=" + App.getInstance().getCurrentUser().getUid());
        }
        // text是分享文本，所有平台都需要这个字段
        oks.setText(newModle.getTitle());
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间、Linked-In支持此字段
        oks.setImageUrl(ServerSetting.URLS.get("share_icon_common_url"));
        // url在微信、微博，Facebook等平台中使用
        if (App.getInstance().getCurrentUser() == null) {
            oks.setUrl(newModle.getUrl());
        } else {
            oks.setUrl(newModle.getUrl() + "?uid=" + App.getInstance().getCurrentUser().getUid());
        }

        // comment是我对这条分享的评论，仅在人人网使用
        oks.setComment("");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        if (App.getInstance().getCurrentUser() == null) {
            oks.setSiteUrl(newModle.getUrl());
        } else {
            oks.setSiteUrl(newModle.getUrl() + "?uid=" + App.getInstance().getCurrentUser().getUid());
        }

        // The result of each share goes to OneKeyShareCallback.
        oks.setCallback(new OneKeyShareCallback());
    }

    class OneKeyShareCallback implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String,Object> res) {
            // Gives the callback thread a Looper, once, so the Toasts shown from the network
            // callback can be created. Looper.loop() below runs what is queued, then returns.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            if (App.getInstance().getCurrentUser() != null) {//分享日志
                // Maps the four known platform names to server type codes; any other platform
                // sends an empty type.
                String shareType = "";
                if ("SinaWeibo".equals(platform.getName())) {
                    shareType = "5";//微博
                } else if ("QZone".equals(platform.getName())) {
                    shareType = "4";//QQ空间
                } else if ("Wechat".equals(platform.getName())) {
                    shareType = "2";//微信好友
                } else if ("WechatMoments".equals(platform.getName())) {
                    shareType = "1";//朋友圈
                }

                String url = ServerSetting.URLS.get("share_log");
                String param = "user_uid=" + App.getInstance().getCurrentUser().getUid() + "&aid=" + newModle.getDocid()
                        + "&type=" + shareType;

                MyXUtil.sendGetReq(url, param, new TypeReference<RetData<String>>() {
                }, new MyXUtil.SuccessCallBackListener<RetData<String>>() {
                    @Override
                    public void successData(RetData<String> successData) {
                        if (successData.getIntegral() != null) {//分享获取积分
                            // Shows the points earned if the response carries an integral, and
                            // otherwise a plain share-success toast.
                            Toast.makeText(NewsDetailsActivity.this, "获得+" + successData.getIntegral() + "积分", Toast.LENGTH_LONG).show();
                        } else {//通用提示
                            Toast.makeText(NewsDetailsActivity.this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
            Looper.myLooper().quitSafely();
            Looper.loop();
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            // Share errors are only printed, and a cancelled share does nothing.
            t.printStackTrace();
        }

        @Override
        public void onCancel(Platform platform, int action) {
        }

    }

}
