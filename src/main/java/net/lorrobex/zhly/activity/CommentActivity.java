/*
 * Loads an article's comments and lets a logged-in user post a top-level comment or reply to an
 * existing one. The article is identified by the "aid" extra of the launching Intent, and every
 * request carries it. Top-level comments go through Volley JsonObjectRequest calls queued on the
 * App instance. Replies are sent from a dialog through MyXUtil.sendGetReq. After a successful
 * post, the comment list is fetched again and a new CommentAdapter over list_comment replaces the
 * old one on lv_user_comments. Row clicks reach myOnitemcListener, which opens the reply dialog
 * for that comment.
 */
package net.lorrobex.zhly.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.adapter.CommentAdapter;
import net.lorrobex.zhly.adapter.CommentReplyAdapter;
import net.lorrobex.zhly.bean.AddCommentRet;
import net.lorrobex.zhly.bean.Comment;
import net.lorrobex.zhly.bean.PingLun;
import net.lorrobex.zhly.bean2.RetData;
import net.lorrobex.zhly.config.ServerSetting;
import net.lorrobex.zhly.net.MyXUtil;
import net.lorrobex.zhly.view.AlertDialog;

import org.json.JSONObject;

public class CommentActivity extends Activity implements View.OnClickListener {


    private TextView title;
    /**
     * Backing list shared with each CommentAdapter; the reload paths clear and refill it in place
     * before a new adapter is built over it.
     */
    private List<PingLun> list_comment;        //评论列表
    private List<PingLun> list_comment_child;   //回复之后的评论列表
    private ListView lv_user_comments;         //显示评论回复内容的列表
    private CommentAdapter commentAdapter;
    private CommentReplyAdapter commentReplyAdapter;

    private TextView tv_reply;
    private TextView tvCommentSend;
    private Button btn_reply;
    private EditText edt_comment_content;
    private EditText edtComment;
    private EditText edt_reply;
    private LinearLayout ll_comment;

    /**
     * Dialog id tested in onCreateDialog's switch; every other id goes to the default reply
     * branch.
     */
    private static final int ONE_COMMENT_CODE = -1;
    private static final int TWO_COMMENT_CODE = 2;

    /**
     * 一级评论
     */
    private View.OnClickListener myOnitemcListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's tag must already hold the PingLun for that row, or this cast
            // throws ClassCastException.
            PingLun pingLun = (PingLun) v.getTag();
            Bundle bundle = new Bundle();
            bundle.putSerializable("pingLun", pingLun);
            // Id 0 is not ONE_COMMENT_CODE, so the dialog's send button posts a reply to this
            // pingLun. The old dialog is removed so that onCreateDialog makes one for this pingLun.
            removeDialog(0);
            showDialog(0, bundle);
        }
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Both lists are created before any request is queued, because the response handlers clear
        // and fill them.
        list_comment = new ArrayList<>();
        list_comment_child = new ArrayList<>();
        title = (TextView) findViewById(R.id.title);
        title.setText("评论");
        tvCommentSend = (TextView) findViewById(R.id.tvCommentSend);
        edtComment = (EditText) findViewById(R.id.edtComment);
        //评论
        tvCommentSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Login is checked before the text, so even an empty comment from a logged-out
                // user leads to LoginActivity.
                if (App.getInstance().getCurrentUser() == null) {
                    startActivity(new Intent(CommentActivity.this, LoginActivity.class));

                } else {

                    if (TextUtils.isEmpty(edtComment.getText().toString())) {
                        Toast.makeText(CommentActivity.this, "请填写评论内容", Toast.LENGTH_SHORT).show();

                    } else {

                        final AlertDialog ad = new AlertDialog(CommentActivity.this);
                        // UTF-8 is supported on every Java platform, so the catch is not expected
                        // to run; if it did, params would stay "" and the request would go to the
                        // bare comment URL.
                        String params = "";
                        try {
                            // Example: user uid 12 commenting on aid 34 with the text "好" builds
                            // "?user_uid=12&article_aid=34&type=-1&pid=&content=%E5%A5%BD&agree=1";
                            // pid stays empty here, whereas a reply fills it with the parent's
                            // cmid.
                            params = "?user_uid=" + App.getInstance().getCurrentUser().getUid() + "&article_aid=" + getIntent().getStringExtra("aid") + "&type=-1&pid="
                                    + "&content=" + URLEncoder.encode(edtComment.getText().toString(), "utf-8") + "&agree=1";
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        String url = ServerSetting.URLS.get("comment") + params;

                        // With a null request body, Volley's JsonObjectRequest sends a GET, so all
                        // the data travels in the query string built above.
                        JsonObjectRequest req = new JsonObjectRequest(url, null,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {


                                        // The anonymous TypeReference keeps the nested
                                        // RetData<Comment> type, so fastjson parses data as a
                                        // Comment.
                                        RetData<Comment> retData = JSON.parseObject(response.toString(), new TypeReference<RetData<Comment>>() {
                                        });

                                        // The list reloads only on a true status. Otherwise the
                                        // loading dialog closes, the server's message is shown and
                                        // the typed text is kept.
                                        if (retData.isStatus()) {


                                            App.getInstance().getCacheClear();

                                            //评论成功后重新加载评论列表

                                            String params = "?aid=" + getIntent().getStringExtra("aid");

                                            String url = ServerSetting.URLS.get("get_comment_list") + params;

                                            JsonObjectRequest req = new JsonObjectRequest(url, null,
                                                    new Response.Listener<JSONObject>() {
                                                        @Override
                                                        public void onResponse(JSONObject response) {

                                                            RetData<List<PingLun>> retData =
                                                                    JSON.parseObject(response.toString(),
                                                                            new TypeReference<RetData<List<PingLun>>>() {
                                                                            });
                                                            // The list is replaced, the input cleared and ad
                                                            // dismissed only when the reloaded data is non-null.
                                                            if (retData.getData() != null) {

                                                                list_comment.clear();
                                                                list_comment.addAll(retData.getData());
                                                                edtComment.setText("");
                                                                list_comment_child.addAll(new ArrayList<PingLun>());
                                                                commentReplyAdapter = null;
                                                                // A fresh adapter is built over the same
                                                                // list_comment each time, with myOnitemcListener for
                                                                // row clicks and a null reply adapter.
                                                                commentAdapter = new CommentAdapter(CommentActivity.this, list_comment, myOnitemcListener, commentReplyAdapter);
                                                                lv_user_comments.setAdapter(commentAdapter);
                                                                ad.dismiss();



                                                            }


                                                        }
                                                    }, new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {

                                                    VolleyLog.e("Error: ", error.getMessage());
                                                }
                                            });

                                            // The marker tags this request in Volley's debug event
                                            // log.
                                            req.addMarker("get_comment_list");

                                            App.getInstance().addToRequestQueue(req);

                                        }else{
                                            ad.dismiss();
                                            Toast.makeText(CommentActivity.this, retData.getMessage(), Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                // Failures are only logged; the typed text stays in edtComment.
                                VolleyLog.e("Error: ", error.getMessage());
                            }
                        });


                        req.addMarker("comment");

                        // Adding request to request queue
                        App.getInstance().

                                addToRequestQueue(req);


                    }

                }
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });


        // initView must run first: it assigns lv_user_comments, the view that initCommentData's
        // response handler puts the adapter on.
        initView();
        initCommentData();
    }

    private void initCommentData() {

        // Cleared before the request, so a reload does not add to the old items.
        list_comment.clear();

        final AlertDialog ad = new AlertDialog(this);

        //加载文章的评论列表
        String params = "?aid=" + getIntent().getStringExtra("aid");

        String url = ServerSetting.URLS.get("get_comment_list") + params;

        JsonObjectRequest req = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        RetData<List<PingLun>> retData =
                                JSON.parseObject(response.toString(),
                                        new TypeReference<RetData<List<PingLun>>>() {
                                        });
                        if (retData.getData() != null) {

                            list_comment.addAll(retData.getData());

                        }

                        list_comment_child.addAll(new ArrayList<PingLun>());
                        commentReplyAdapter = null;
                        // This runs for every successful response, so null data leaves the view
                        // showing an empty list.
                        commentAdapter = new CommentAdapter(CommentActivity.this, list_comment, myOnitemcListener, commentReplyAdapter);
                        lv_user_comments.setAdapter(commentAdapter);
                        ad.dismiss();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                VolleyLog.e("Error: ", error.getMessage());
            }
        });

        req.addMarker("get_comment_list");

        App.getInstance().addToRequestQueue(req);
    }

    /**
     * 加载界面控件
     */
    private void initView() {

        lv_user_comments = (ListView) findViewById(R.id.lv_comments);
        tv_reply = (TextView) findViewById(R.id.tv_user_reply);

    }


    /**
     * 初始化对话框
     *
     * @param id
     * @param bundle
     * @return
     */
    @Override
    protected Dialog onCreateDialog(int id, final Bundle bundle) {
        // The send button's listener captures this bundle, which ties the dialog to the comment it
        // was created for.
        final Dialog customDialog = new Dialog(this);
        View mView = getLayoutInflater().inflate(R.layout.dialog_comment, null);
        // edt_reply and btn_reply are fields, so each new dialog overwrites them, and the send
        // handler reads the newest dialog's input.
        edt_reply = (EditText) mView.findViewById(R.id.edt_comments);
        btn_reply = (Button) mView.findViewById(R.id.btn_send);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(mView);
        customDialog.show();
        //回复一级评论
        btn_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (id) {
                    case ONE_COMMENT_CODE:
                        if (!edt_reply.getText().toString().equals("")) {

                        }
                        break;
                    //回复评论

                    default:

                        // Users who are not logged in are sent to login, as for a comment.
                        if (App.getInstance().getCurrentUser() == null) {
                            startActivity(new Intent(CommentActivity.this, LoginActivity.class));
                            break;
                        }
                        // Only a non-empty reply is sent; an empty one leaves the dialog open and
                        // posts nothing.
                        if (!edt_reply.getText().toString().equals("")) {

                            final AlertDialog ad = new AlertDialog(CommentActivity.this);


                            String params = "";
                            try {
                                // There is no leading '?' here, unlike the top-level path,
                                // which appends params straight to the URL.
                                params = "user_uid=" + App.getInstance().getCurrentUser().getUid() + "&article_aid=" + getIntent().getStringExtra("aid") + "&type=-1&pid="
                                        + ((PingLun) bundle.getSerializable("pingLun")).getCmid() + "&content=" + URLEncoder.encode(edt_reply.getText().toString(), "utf-8") + "&agree=1";
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            // Unlike the top-level path, the result here is parsed into
                            // AddCommentRet, whose status is compared as a string.
                            MyXUtil.sendGetReq(ServerSetting.URLS.get("comment"), params, new TypeReference<AddCommentRet>() {
                            }, new MyXUtil.SuccessCallBackListener<AddCommentRet>() {
                                @Override
                                public void successData(AddCommentRet successData) {
                                    // The dialog, the reply text and ad are closed or cleared
                                    // before the status is checked, so they reset even when the
                                    // server rejects the reply.
                                    customDialog.dismiss();
                                    edt_reply.setText("");
                                    ad.dismiss();
                                    // "true" clears the cache and reloads the whole list through
                                    // initCommentData before showing the server's message; "false"
                                    // only shows the message; any other value shows nothing.
                                    switch (successData.getStatus()) {
                                        case "true":

                                            App.getInstance().getCacheClear();
                                            initCommentData();
                                            Toast.makeText(CommentActivity.this, successData.getMessage(), Toast.LENGTH_SHORT).show();

                                            break;
                                        case "false":

                                            Toast.makeText(CommentActivity.this, successData.getMessage(), Toast.LENGTH_SHORT).show();

                                            break;
                                        default:
                                            break;

                                    }

                                }
                            });

                        }
                        break;
                }
            }
        });
        return customDialog;
    }

    @Override
    public void onClick(View v) {
    }
}
