/*
 * Lists the comments for one news item, given by setResponse, in pages, and lets the user post a
 * comment, reply to one, or like one. Each request goes through a background method that sends a
 * JSON body built from preferences and the response's id and flag, tagged GETCOMMENTS, COMMENT or
 * LIKE. requestSuccess and requestFailed switch on that tag on the main thread. Each page is
 * appended to totalComments, which backs CommentAdapter, while pageNo, hasData and isLoading
 * control pull-up loading. A successful post or like calls refresh, which clears the list, resets
 * paging and the reply target, and reloads page 0.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.Comment;
import com.zennetro.chembeango.dto.RecentNewsResponse;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.PaginationListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_comment)
public class CommentFragment extends BaseBackFragment  implements HttpRequestInterface {

    @ViewById
    PaginationListView plv;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    TextView tv_replyer;
    @ViewById
    EditText et_content;
    @ViewById
    CheckBox cb_anonymity;
    @ViewById
    TextView tv_submit;

    private CommentAdapter adapter;
    private boolean isLiked;
    /**
     * Starts at 0 and takes a comment's id when its reply icon is tapped. The next submit
     * sends it as commentId; refresh resets it to 0.
     */
    private int commentId = 0;
    /**
     * Holds only the most recently received page; it is replaced on each GETCOMMENTS success.
     */
    private List<Comment> comments;
    /**
     * Every page received since the last reset, in arrival order; this is the list the adapter
     * shows.
     */
    private List<Comment> totalComments=new ArrayList<>();

    /**
     * Tags passed to RequestService and returned as requestFlag, so one pair of callbacks can tell
     * the three request kinds apart.
     */
    private static final int GETCOMMENTS = 1;
    private static final int COMMENT = 2;
    private static final int LIKE = 3;

    private RecentNewsResponse response;

    BaseActivity mainActivity;
    SharedPreferences preferences;
    String language;
    /**
     * The next page to request; it advances only after a full page of 10 arrives.
     */
    public int pageNo = 0;
    /**
     * Becomes false after a short page or after a later page fails; the load listener then only
     * shows a toast.
     */
    private boolean hasData=true;
    /**
     * Set by the load listener and cleared in both GETCOMMENTS handlers, so only one page request
     * is in flight at a time.
     */
    private boolean isLoading=false;
    /**
     * Must be called before init, because every request reads the id and flag from this response.
     */
    public void setResponse(RecentNewsResponse response){
        this.response=response;
    }

    public static CommentFragment_ newInstance() {
        Bundle args = new Bundle();
        CommentFragment_ fragment = new CommentFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "comment", language)));
        initToolbarNav(toolbar, mainActivity);
        tv_submit.setText(getString(CommonUtils.getStringResId(mainActivity, "commit", language)));
        // Keeps an existing list when the views are rebuilt.
        if(comments==null){
            comments=new ArrayList<>();
        }
        // Hidden until a reply icon is tapped, since no reply target is set yet.
        tv_replyer.setVisibility(View.GONE);
        adapter = new CommentAdapter();
        plv.setAdapter(adapter);
        // Requests page pageNo, which is 0 for a new fragment.
        getCommentsByIdAction(pageNo);
        // set listeners
        plv.setOnLoadListener(new PaginationListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // 模拟加载延时
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view may be gone when the 2-second delay ends, so nothing runs then.
                        if (plv == null) return;
                        // 加载下一页数据

                        if (hasData == false){
                            mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "noMoreData", language)),Toast.LENGTH_SHORT);
                            plv.loadComplete();
                            return;
                        }
                        // Skips the request while an earlier page is still loading.
                        if (!isLoading) {
                            isLoading = true;
                            getCommentsByIdAction(pageNo);
                        }
                        // The request above is asynchronous, so this check sees the hasData value
                        // from an earlier response, not from this one.
                        if (!hasData) {
                            mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "noMoreData", language)), Toast.LENGTH_SHORT);
                        }
                        plv.loadComplete();
                    }
                }, 2000);
            }
        });
        plv.setOnRefreshListener(new PaginationListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 模拟加载延时
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (plv == null) return;
                        // 重新加载第一页数据
                        comments.clear();
                        totalComments.clear();
                        adapter.notifyDataSetChanged();
                        pageNo = 0;
                        getCommentsByIdAction(pageNo);
                        // The refresh indicator is closed right after the request is sent, not
                        // when its reply arrives.
                        plv.refreshComplete();
                    }
                }, 2000);
            }
        });
    }

    @Background
    public void getCommentsByIdAction(int page){
        JSONObject jobj = new JSONObject();
        jobj.put("userId", preferences.getInt("userId", 0));
        // Relies on setResponse having been called.
        jobj.put("Id", response.getId());
        jobj.put("flag", response.getFlag());
        jobj.put("pageNo", page);
        jobj.put("language", language.equals("zh") ? 1 : 2);
        jobj.put("deviceType", 4);
        jobj.put("version", Version.getVersionCode(mainActivity));
        new RequestService(Urls.getCommentsById(), jobj.toString(), this, GETCOMMENTS).startRequest();
    }

    @Background
    public void addCommentAction(int commentId) {
        JSONObject jobj = new JSONObject();
        jobj.put("userId", preferences.getInt("userId", 0));
        jobj.put("Id", response.getId());
        jobj.put("flag", response.getFlag());
        // 0 posts a top-level comment; a comment id posts a reply to that comment.
        jobj.put("commentId", commentId);
        jobj.put("content", et_content.getText().toString());
        // The checkbox is sent as 1 when checked and 0 otherwise.
        jobj.put("isAnonymity", cb_anonymity.isChecked() ? 1 : 0);
        jobj.put("language", language.equals("zh") ? 1 : 2);
        jobj.put("deviceType", 4);
        jobj.put("version", Version.getVersionCode(mainActivity));
        new RequestService(Urls.addComment(), jobj.toString(), this, COMMENT).startRequest();
    }

    @Background
    public void addFavouriteAction(int commentId) {
        JSONObject jobj = new JSONObject();
        jobj.put("userId", preferences.getInt("userId", 0));
        jobj.put("Id", response.getId());
        jobj.put("commentId", commentId);
        jobj.put("language", language.equals("zh") ? 1 : 2);
        jobj.put("deviceType", 4);
        jobj.put("version", Version.getVersionCode(getActivity()));
        jobj.put("flag", response.getFlag());
        new RequestService(Urls.addFavourite(), jobj.toString(), this, LIKE).startRequest();
    }

    @Click
    public void tv_submitClicked() {
        // Empty input shows a hint instead of sending.
        if (CommonUtils.isTextNull(et_content)) {
            mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "withdrawHint", language)), Toast.LENGTH_SHORT);
        } else {
            addCommentAction(commentId);
        }
    }

    @UiThread
    @Override
    public void requestSuccess(String result, int requestFlag) {
        switch (requestFlag) {
            case GETCOMMENTS:
                isLoading = false;
                // An empty page leaves pageNo and hasData unchanged.
                comments = JSON.parseArray(result, Comment.class);
                if (comments.size() == 0)
                    break;
                else {
                    totalComments.addAll(comments);
                    adapter.notifyDataSetChanged();
                    // A page of 10 moves pageNo from, say, 0 to 1 and keeps loading on; a page of
                    // 7 sets hasData false and leaves pageNo as it is.
                    if (comments.size() < 10) {
                        hasData = false;
                    } else {
                        pageNo++;
                        hasData = true;
                    }
                }
                break;
            case COMMENT:
                refresh();
                // After a new comment, other screens are told through the ActivityManager
                // singleton so they can update themselves.
                ActivityManager.getInstance().refreshNewsDetail();
                ActivityManager.getInstance().addComment();
                break;
            case LIKE:
                   refresh();
                   break;
            }
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int requestFlag) {
        switch(requestFlag)
            {
                case GETCOMMENTS:
                    isLoading = false;
                    // Only a failure on the first page is shown; a failure on a later page is
                    // treated as the end of the list.
                    if (pageNo == 0) {
                        mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
                    }else{
                        hasData = false;
                    }
                    break;
                case COMMENT:
                    mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
                    break;
                case LIKE:
                    mainActivity.toast.show(errMessage,Toast.LENGTH_SHORT);
                    break;
            }
    }

    /**
     * Clears the reply target, the input and the anonymity box as well as the list, so the next
     * post starts as a fresh top-level comment.
     */
    private void refresh(){
        pageNo = 0;
        commentId = 0;
        comments.clear();
        totalComments.clear();
        adapter.notifyDataSetChanged();
        getCommentsByIdAction(pageNo);
        et_content.setText("");
        cb_anonymity.setChecked(false);
        tv_replyer.setVisibility(View.GONE);
        // The keyboard is hidden only if the window already has a decor view to take a token from.
        View v = mainActivity.getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager im = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
    class CommentAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // The count comes from the accumulated list, not from the last page.
            return totalComments.size();
        }

        @Override
        public Comment getItem(int arg0) {
            return totalComments.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The position doubles as the row id.
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // general ViewHolder subclass
            ViewHolder holder;
            // A recycled row reuses its stored holder, so findViewById runs only when a row is
            // first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.listitem_comment, parent, false);
                holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.user_reply = (TextView) convertView.findViewById(R.id.user_reply);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_like = (TextView) convertView.findViewById(R.id.tv_like);
                holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
                holder.iv_reply = (ImageView) convertView.findViewById(R.id.iv_reply);
                holder.iv_like = (ImageView) convertView.findViewById(R.id.iv_like);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Comment comment = getItem(position);
            // The avatar is loaded from the comment's image; a fixed icon is shown if loading
            // fails.
            Glide.with(getContext()).load(comment.getUserImg()).error(R.mipmap.icon330).into(holder.iv_avatar);
            holder.tv_name.setText(comment.getUserName());

            holder.tv_content.setText(comment.getContent());
            holder.tv_time.setText(comment.getTime());
            holder.tv_like.setText(comment.getLikeNo());
            holder.tv_reply.setText(comment.getReplyNo());
            // The reply line is hidden when the comment has no source, or when that source is
            // empty.
            if(comment.getCommentFrom() == null || comment.getCommentFrom().isEmpty()){
                holder.user_reply.setVisibility(View.GONE);

            }else{
                holder.user_reply.setVisibility(View.VISIBLE);
                holder.user_reply.setText(comment.getCommentFrom());
            }
             // The like icon is set on every bind because rows are recycled and would otherwise
             // keep the previous row's state.
             if(comment.getIsLike()){
                 holder.iv_like.setBackgroundResource(R.mipmap.liked);
             }else{
                 holder.iv_like.setBackgroundResource(R.mipmap.like);
             }

            // A new listener is attached on each bind so it holds this row's comment and not a
            // recycled one.
            holder.iv_reply.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Records the reply target; the next submit sends this id, until refresh
                    // resets it to 0.
                    commentId = comment.getId();
                    tv_replyer.setVisibility(View.VISIBLE);
                    tv_replyer.setText(new StringBuilder("@").append(comment.getUserName()).append(":").toString());
                }
            });
            holder.iv_like.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Liking sends this comment's id without changing the reply target.
                    addFavouriteAction(comment.getId());
                }
            });
            return convertView;
        }

        // this class is designed for holding the view in Listview, helps
        // prevent multiple costly findViewById calls
        class ViewHolder {
            ImageView iv_avatar, iv_like, iv_reply;
            TextView tv_name, tv_content, user_reply;
            TextView tv_time, tv_like, tv_reply;
        }
    }
}
