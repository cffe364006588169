/*
 * Shows the review thread for one order and lets the user add the next entry. The three cases are
 * a buyer's first review, a buyer's follow-up and a seller's reply. onCreate reads the order id
 * and role from the intent, builds the views, then queries the server. setData turns the response
 * into visible panels, a commit_type and a title-bar submit action. commit() picks one of three
 * POST methods by commit_type. Each method re-queries on success, so the screen is always rebuilt
 * from server state rather than patched locally.
 */
package com.zennetro.chembeango.activity.beancart;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.CommentRes;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.CommontStarLayout;

import java.util.List;

/**
 * 订单评价
 */
public class BCCommentActivity extends BaseActivity2 {

    /**
     * id is the order id from extra "id" and role comes from extra "role"; both default to 0.
     * setData tests role == 1 when no review exists and role == 0 when one does.
     */
    private int id, role;

    //无评论
    private TextView no_commontTv;

    //有评论
    private LinearLayout commentLy;
    private CheckBox typeCb;
    private EditText contentEt;
    private CommontStarLayout starLy;

    private LinearLayout contentLy, buyAddCommentLy, sellerCommentLy;
    private TextView star_mTv, content_mTv, buyAddComment_mTv, sellerComment_mTv, contentEt_mTv; //标签部分
    private LinearLayout commentEtLy;//写评论
    private TextView buyAddCommentTv, sellerCommentTv, contentTv;


    /**
     * res holds the parsed review. The two beans hold its replies: identity 1 is the buyer's
     * follow-up and identity 2 is the seller's reply.
     */
    private CommentRes res = null;
    private CommentRes.CommentBean buyAddComment = null;
    private CommentRes.CommentBean sellerComment = null;

    /**
     * Only setData assigns this. Its initial value 0 matches no branch in commit(), so nothing is
     * sent before the first successful query.
     */
    private int commit_type; //1-第一次提交  2-追加  3-商户回复
    /**
     * This is -1 while no review exists; otherwise it is the id of the parsed review. Follow-up
     * and reply requests send it as "commentId".
     */
    private int commentId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before getData because the request needs id. initView must also run
        // first, since the callback touches the views.
        initData();
        initView();
        getData();
    }

    @Override
    protected void initData() {
        id = getIntent().getIntExtra("id", 0);
        role = getIntent().getIntExtra("role", 0);
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_bc_comment);
        setTitleText(getString("comment2"));
        setSimpleFinish();

        no_commontTv = findViewById(R.id.commtent_no_commontTv);
        commentLy = findViewById(R.id.comment_commentLy);
        typeCb = findViewById(R.id.comment_typeCb);
        contentEt = findViewById(R.id.comment_contentEt);
        starLy = findViewById(R.id.comment_starLy);
        contentLy = findViewById(R.id.comment_contentLy);
        buyAddCommentLy = findViewById(R.id.comment_buyAddCommentLy);
        sellerCommentLy = findViewById(R.id.comment_sellerCommentLy);
        star_mTv = findViewById(R.id.comment_star_mTv);
        content_mTv = findViewById(R.id.comment_content_mTv);
        buyAddComment_mTv = findViewById(R.id.comment_buyAddComment_mTv);
        sellerComment_mTv = findViewById(R.id.comment_sellerComment_mTv);
        contentEt_mTv = findViewById(R.id.comment_contentEt_mTv);
        commentEtLy = findViewById(R.id.comment_commentEtLy);
        buyAddCommentTv = findViewById(R.id.comment_buyAddCommentTv);
        sellerCommentTv = findViewById(R.id.comment_sellerCommentTv);
        contentTv = findViewById(R.id.comment_contentTv);

        no_commontTv.setText(getString("buyer_no_comment"));
        typeCb.setText("  " + getString("is_niming"));
        star_mTv.setText(getString("star"));
        content_mTv.setText(getString("comment_content"));
        buyAddComment_mTv.setText("[" + getString("add_comment") + "]");
        sellerComment_mTv.setText("[" + getString("seller_reply") + "]");
        contentEt_mTv.setText(getString("comment_content"));

        // The review panel stays hidden until setData knows which mode applies.
        commentLy.setVisibility(View.GONE);
    }

    private void getData() {
        JSONObject object = new JSONObject();
        object.put("userId", Constant.UserId);
        object.put("account", sharedPreferences.getString("login_name", ""));
        object.put("orderId", id);
        object.put("language", getLanguage());
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(THIS));
        // On success the input box is cleared and the screen is rebuilt. On failure only a toast
        // appears and the current layout stays. The submit methods call this again after a
        // successful post.
        doPost(Urls.queryComment(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String jsonRes, int totalNum) {
                contentEt.setText("");
                setData(jsonRes);
            }

            @Override
            public void requestFailed(String cause, int totalNum) {
                showToast(cause);
            }
        });
    }


    private void setData(String jsonRes) {

        // The reset means an empty response leaves commentId at -1 rather than an id from an
        // earlier load.
        commentId = -1;

        // A null or empty body means the order has no review yet.
        if (TextUtils.isEmpty(jsonRes)) {

            if (role == 1) {
                //商户没有评论
                commentLy.setVisibility(View.GONE);
                no_commontTv.setVisibility(View.VISIBLE);
                showTitleRight(false);
            } else {
                //买家没有评论, 评论
                starLy.setEnabled(true);
                // Selection 0 means no stars. buyerCommentFirst refuses to submit while the
                // selection is still 0.
                starLy.setSelection(0);
                commentLy.setVisibility(View.VISIBLE);
                no_commontTv.setVisibility(View.GONE);

                commentEtLy.setVisibility(View.VISIBLE);
                contentLy.setVisibility(View.GONE);
                buyAddCommentLy.setVisibility(View.GONE);
                sellerCommentLy.setVisibility(View.GONE);

                // A buyer with no review gets the first-review form; a seller in the same case
                // only sees the "no comment" text.
                commit_type = 1;
                contentEt_mTv.setText(getString("comment_content"));

                showTitleRight(true);
            }
        } else {

            // These are cleared on every reload so that replies from an earlier response do not
            // linger.
            buyAddComment = null;
            sellerComment = null;

            showTitleRight(false);

            // An existing rating is shown read-only. The anonymity box stays hidden unless a form
            // is opened below.
            starLy.setEnabled(false);
            commentLy.setVisibility(View.VISIBLE);
            no_commontTv.setVisibility(View.GONE);

            contentLy.setVisibility(View.VISIBLE);
            buyAddCommentLy.setVisibility(View.GONE);
            sellerCommentLy.setVisibility(View.GONE);
            commentEtLy.setVisibility(View.GONE);
            typeCb.setVisibility(View.GONE);


            Gson gson = new Gson();
            TypeToken<CommentRes> type = new TypeToken<CommentRes>() {};
            res = gson.fromJson(jsonRes, type.getType());

            commentId = res.getId();

            List<CommentRes.CommentBean> beans = res.getChemCommentReplies();
            // If several replies share an identity, the last one wins; identities other than 1 and
            // 2 are ignored.
            for (CommentRes.CommentBean bean : beans) {
                if (bean.getReplyIdentity() == 1) {
                    buyAddComment = bean;
                } else if (bean.getReplyIdentity() == 2) {
                    sellerComment = bean;
                }
            }
            starLy.setSelection(res.getStar());
            contentTv.setText(res.getContent());
            // The buyer gets the follow-up form only while no follow-up exists. For example, with
            // no follow-up and a seller reply, both the form and the reply panel are visible.
            if (role == 0) {
                //买家
                if (buyAddComment == null) {
                    //没有追加评价
                    commentEtLy.setVisibility(View.VISIBLE);
                    typeCb.setVisibility(View.VISIBLE);
                    contentEt_mTv.setText(getString("add_comment"));
                    commit_type = 2;
                    showTitleRight(true);
                } else {
                    //有追加评价
                    buyAddCommentLy.setVisibility(View.VISIBLE);
                    buyAddCommentTv.setText(buyAddComment.getContent());
                }

                if (sellerComment != null) {
                    sellerCommentLy.setVisibility(View.VISIBLE);
                    sellerCommentTv.setText(sellerComment.getContent());
                }
            } else {
                //商户
                if (buyAddComment != null) {
                    //有追加评价
                    buyAddCommentLy.setVisibility(View.VISIBLE);
                    buyAddCommentTv.setText(buyAddComment.getContent());
                }
                if (sellerComment == null) {
                    //没有回复
                    commentEtLy.setVisibility(View.VISIBLE);
                    typeCb.setVisibility(View.VISIBLE);
                    contentEt_mTv.setText(getString("reply"));
                    commit_type = 3;
                    showTitleRight(true);
                } else {
                    sellerCommentLy.setVisibility(View.VISIBLE);
                    sellerCommentTv.setText(sellerComment.getContent());
                }
            }
        }
    }


    /**
     * With true, the title-bar text becomes a submit action that calls commit(). With false, both
     * the text and the listener are cleared, so tapping does nothing.
     */
    private void showTitleRight(boolean boo) {
        if (boo) {
            setTitleRightText(getString("commit"));
            setTitleRightTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commit();
                }
            });
        } else {
            setTitleRightText("");
            setTitleRightTextOnClickListener(null);
        }
    }


    private void commit() {
        // commit_type was fixed by the last setData, which chose the request to send.
        if (commit_type == 1) {
            //首次评论
            buyerCommentFirst();
        } else if (commit_type == 2) {
            //买家二次评论
            buyerCommentTwo();
        } else if (commit_type == 3) {
            //商家回复
            sellerComment();
        }
    }


    /**
     * 首次评论
     */
    private void buyerCommentFirst() {
        JSONObject object = new JSONObject();
        object.put("userId", Constant.UserId);
        object.put("account", sharedPreferences.getString("login_name", ""));
        object.put("orderId", id);
        // This check runs before any dialog or request, so a missing rating just shows a toast and
        // returns.
        if (starLy.getSelection() == 0) {
            showToast(getString("star"));
            return;
        }
        object.put("content", contentEt.getText().toString());
        object.put("star", starLy.getSelection());
        // A checked box sends 0 (anonymous) and an unchecked box sends 1 (public).
        int commentType = typeCb.isChecked() ? 0 : 1; //评论类型 1:公开 0:匿名
        object.put("commentType", commentType);
        object.put("language", getLanguage());
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(THIS));
        // The progress dialog opens before the post, and both callbacks close it.
        showDialog();
        doPost(Urls.custemerComment(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String jsonRes, int totalNum) {
                closeDialog();
                // The reload now returns the review, so setData moves a buyer on to follow-up mode
                // (commit_type 2).
                getData();
            }

            @Override
            public void requestFailed(String cause, int totalNum) {
                closeDialog();
                showToast(cause);
            }
        });

    }


    /**
     * 买家二次评论
     */
    private void buyerCommentTwo() {
        JSONObject object = new JSONObject();
        object.put("userId", Constant.UserId);
        object.put("account", sharedPreferences.getString("login_name", ""));
        object.put("orderId", id);
        // This is the id captured by the most recent setData.
        object.put("commentId", commentId);
        object.put("content", contentEt.getText().toString());
        // The mapping is the same as for the first review: checked means 0.
        int commentType = typeCb.isChecked() ? 0 : 1; //评论类型 1:公开 0:匿名
        object.put("commentType", commentType);
        object.put("language", getLanguage());
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(THIS));
        showDialog();
        doPost(Urls.custemerCommentAgain(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String jsonRes, int totalNum) {
                closeDialog();
                // After the reload, buyAddComment is no longer null, so the follow-up form is
                // replaced by the posted text.
                getData();
            }

            @Override
            public void requestFailed(String cause, int totalNum) {
                closeDialog();
                showToast(cause);
            }
        });

    }



    /**
     * 商家回复评论
     */
    private void sellerComment() {
        JSONObject object = new JSONObject();
        object.put("userId", Constant.UserId);
        object.put("account", sharedPreferences.getString("login_name", ""));
        object.put("orderId", id);
        // The reply is attached to the review id loaded by setData.
        object.put("commentId", commentId);
        object.put("content", contentEt.getText().toString());
        // The same checkbox mapping applies to the seller's reply.
        int commentType = typeCb.isChecked() ? 0 : 1; //评论类型 1:公开 0:匿名
        object.put("commentType", commentType);
        object.put("language", getLanguage());
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(THIS));
        showDialog();
        doPost(Urls.replyComment(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String jsonRes, int totalNum) {
                closeDialog();
                // After the reload, sellerComment is set, so the reply form closes and the reply
                // is shown read-only.
                getData();
            }

            @Override
            public void requestFailed(String cause, int totalNum) {
                closeDialog();
                showToast(cause);
            }
        });

    }

}
