/*
 * Shows one article and lets the reader act on it. initData reads the intent extras, initView
 * builds the translucent toolbar and scrolling layout, and getData posts a request whose parsed
 * response replaces `bean`. setData then fills the views and loads the HTML body into the WebView.
 * When the page finishes loading, the keywords, references, reward strip, evidence list and
 * image-tap script are added. Like, favourite, comment, reward, share and the
 * original/translation/commentary tabs each start their own POST and update shared fields such as
 * `bean`, `isLike`, `isCollect`, `type` and the share strings. initData must run before initView,
 * because initView branches on `source` and `isDraft`, and initView must finish before getData,
 * because the callbacks write into the views it finds.
 */
package com.zennetro.chembeango.activity.message;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.CommonFragmentActivity;
import com.zennetro.chembeango.activity.news.AddEvidenceActivity;
import com.zennetro.chembeango.activity.news.EvidenceDetailActivity;
import com.zennetro.chembeango.activity.news.PublicshTranslation;
import com.zennetro.chembeango.activity.news.ShowWebImageActivity;
import com.zennetro.chembeango.activity.news.listener.MyUMShareListner;
import com.zennetro.chembeango.adapter.WenXianAdapter;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.ImageDetailActivity;
import com.zennetro.chembeango.base.chat.provider.ShareWebMessage;
import com.zennetro.chembeango.dto.NewsDeatailBean;
import com.zennetro.chembeango.dto.RecentNewsResponse;
import com.zennetro.chembeango.dto.RewardInfoResponse;
import com.zennetro.chembeango.dto.RewardPersonInfo;
import com.zennetro.chembeango.fragment.home.news.CommentFragment_;
import com.zennetro.chembeango.fragment.home.news.NewsSearchFragment_;
import com.zennetro.chembeango.fragment.home.news.UserCenterFragment_;
import com.zennetro.chembeango.http.BitmapCallback;
import com.zennetro.chembeango.http.OkServiceExecute;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.BitmapUtils;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.CircleImageView;
import com.zennetro.chembeango.widget.MyListView;
import com.zennetro.chembeango.widget.NewsDetailSrcollView;
import com.zennetro.chembeango.widget.TipDialog;
import com.zennetro.chembeango.wxapi.WXUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import io.rong.imkit.widget.AsyncImageView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;

/**
 * Activity-文章详情页
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {
    // 标题
    private TextView titleTv;
    /**
     * These three tabs exist only when initView inflates the translation title bar; in every other
     * case they stay null, so setFanyiTitle and setTitleChangeListener may run only under the same
     * condition.
     */
    private TextView yuanwenTv;
    private TextView yiwenTv;
    private TextView lunshuTv;
    // 是否原创
    private TextView originalTv;
    // 头像
    private AsyncImageView authorImgIv;
    // 作者
    private TextView authorTv;
    // 日期
    private TextView timeTv;
    // 文章来源
    private TextView sourceTv;
    // 浏览量
    private TextView viewsTv;
    // 编号
    private TextView serialNumberTv;
    // 文章主题图片  点击可放大查看
    private ImageView imgUrlIv;
    // 文章内容
    private WebView webView;
    /**
     * Tapping this hint-only text view opens the comment screen through commentClickEvent; it
     * takes no typing here.
     */
    private TextView tv_search;
    // 评论图标
    private ImageView iv_comment;
    // 评论数量
    private TextView tv_comment;
    /**
     * Its background shows the like state, and the adjacent tv_like shows the count returned by
     * the like request.
     */
    private ImageView iv_like;
    private TextView tv_like;
    // 收藏图标
    private ImageView iv_favourite;
    // 关键字
    private TextView keywordsTv;
    // 打赏布局
    private LinearLayout rewardMainLy;
    // 打赏图标 点击打赏
    private ImageView rewardIv;
    // 总打赏数量
    private TextView totalRewardTv;
    // 打赏动态布局 最多显示六个人及更多图标
    private LinearLayout rewardLy;
    // 分割线
    private View line2;
    // 出处布局 展示
    private LinearLayout referenceLy;

    /**
     * This scroll view receives the app bar, the title height and the floating button, and reacts
     * to scrolling with them.
     */
    private NewsDetailSrcollView scrollView;

    /**
     * The initial value is always overwritten in initData, which falls back to 0 when the intent
     * has no "id" extra. This id is used for the article, reward, like, favourite and comment
     * requests.
     */
    private int id = 7348;    // 本文在库中的id
    private String source;
    private String title;
    /**
     * Sent with the first published-article request; later language switches send
     * `bean.getOriginalId()` instead.
     */
    private int originalId;
    /**
     * Sent as "translateType" in the first request, so the caller picks which version (original,
     * translation or commentary) loads first.
     */
    private int currentType;
    private int sourceId;
    /**
     * When true, getData uses the preview endpoint, the share button is not shown, the translation
     * tabs are never built and reward info is never requested.
     */
    private boolean isDraft;
    private FloatingActionButton fab;

    /**
     * Starts as an empty bean and is replaced by each successful response from getData or
     * _changeSingleNewsLanguage. Every click handler reads the current instance at click time.
     */
    private NewsDeatailBean bean = new NewsDeatailBean();
    //打赏信息
    private RewardInfoResponse reward;

    /**
     * The selected translation tab: 1, 2 or 3. setData copies it from the response, and a tab
     * click sets it before its request is sent.
     */
    private int type;

    protected Toolbar toolbar;
    private TextView toolbar_leftTextView;
    private ImageView toolbar_rightImage;
    private TextView toolbar_title;
    private LinearLayout titleLy;
    private View titleV;

    private AppBarLayout appBarLy;

    /**
     * These flags mirror the server's favourite and like state from the last load. They are
     * inverted locally after each successful toggle request rather than re-read from the server.
     */
    private boolean isCollect;
    private boolean isLike;
    private LinearLayout newsLy;
    private TextView shizhengTv;
    private LinearLayout shizhengLy;
    private MyListView wenxianLv;
    private WenXianAdapter wenXianAdapter;
    private View wenxianDiliver;
    private TextView addEvidenceTv;

    //分享时的标题和图片
    private String shareTitle = "";
    /**
     * Stays empty unless a loaded article has a non-empty image URL. shareToWX treats empty as "no
     * thumbnail".
     */
    private String shareIconurl = "";
    //点击分享跳转到的链接
    private String shareUrl = "";
    private String shareText = "";

    /**
     * Hidden until setReward runs, so the bottom comment/like bar appears together with the reward
     * section.
     */
    private LinearLayout ll_comment;

    /**
     * The three calls must stay in this order: extras, then views, then the network load whose
     * callbacks fill those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        getData();
    }

    /**
     * Missing extras fall back to 0, null or false. A null `source` simply fails the
     * translation-title check in initView and setData.
     */
    protected void initData() {
        id = getIntent().getIntExtra("id", 0);
        source = getIntent().getStringExtra("source");
        title = getIntent().getStringExtra("title");
        originalId = getIntent().getIntExtra("originalId", 0);
        currentType = getIntent().getIntExtra("currentType", 0);
        isDraft = getIntent().getBooleanExtra("isDraft", false);
        sourceId = getIntent().getIntExtra("sourceId", 0);
    }

    // 初始化视图
    protected void initView() {

        // From API 21 the content is laid out under a transparent status bar and navigation bar.
        // The toolbar margin and content padding set further down add back the status bar height,
        // so nothing is hidden beneath it.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            //取消透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //添加属性FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS，用来表示这个窗口需要绘制StatusBar背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //调用setStatusBarColor方法，传入透明色
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        // The window flags are applied before the layout is inflated, so the decor view already
        // has its final system UI flags when the content is attached.
        setContentView(R.layout.activity_news_detail2);

        appBarLy = (AppBarLayout) findViewById(R.id.appBarLy);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_leftTextView = (TextView) findViewById(R.id.toolbar_leftTextView);
        toolbar_rightImage = (ImageView) findViewById(R.id.toolbar_rightImage);
        titleLy = (LinearLayout) findViewById(R.id.toolbar_titleLy);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        toolbar_leftTextView.setVisibility(View.GONE);

        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Drafts get no share button, which matches getData not filling the share fields for
        // drafts.
        if (!isDraft) {
            toolbar_rightImage.setVisibility(View.VISIBLE);
            toolbar_rightImage.setImageResource(R.mipmap.white_share);
            toolbar_rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();   //  分享
                }
            });
        }

        titleTv = ((TextView) findViewById(R.id.news_titleTv));  // 标题
        originalTv = ((TextView) findViewById(R.id.news_originalTv)); // 是否是原创
        authorImgIv = ((AsyncImageView) findViewById(R.id.news_authorImgIv)); // 头像
        authorTv = ((TextView) findViewById(R.id.news_authorTv)); // 作者
        timeTv = ((TextView) findViewById(R.id.news_timeTv)); // 时间
        sourceTv = ((TextView) findViewById(R.id.news_sourceTv)); // 文章来源
        viewsTv = ((TextView) findViewById(R.id.news_viewsTv)); // 浏览量
        serialNumberTv = ((TextView) findViewById(R.id.news_serialNumberTv)); // 编号
        imgUrlIv = ((ImageView) findViewById(R.id.news_imgUrlIv));  // 文章主题图片
        webView = ((WebView) findViewById(R.id.news_webView));  // 内容
        keywordsTv = ((TextView) findViewById(R.id.news_keywordsTv)); // 关键字
        rewardIv = ((ImageView) findViewById(R.id.news_rewardIv)); // 打赏标志
        totalRewardTv = ((TextView) findViewById(R.id.news_totalRewardTv)); // 打赏总数
        rewardLy = ((LinearLayout) findViewById(R.id.news_rewardLy)); // 打赏人的头像 展示6个
        ll_comment = ((LinearLayout) findViewById(R.id.ll_comment));
        tv_search = (TextView) findViewById(R.id.tv_search);
        iv_comment = (ImageView) findViewById(R.id.iv_comment);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        iv_like = (ImageView) findViewById(R.id.iv_like);
        tv_like = (TextView) findViewById(R.id.tv_like);
        iv_favourite = (ImageView) findViewById(R.id.iv_favourite);
        rewardMainLy = ((LinearLayout) findViewById(R.id.news_rewardMainLy));
        line2 = findViewById(R.id.news_line2);
        referenceLy = ((LinearLayout) findViewById(R.id.news_referenceLy)); // 引用
        scrollView = (NewsDetailSrcollView) findViewById(R.id.scrollView);  // 最外层的
        fab = ((FloatingActionButton) findViewById(R.id.news_fab));  // 悬浮按钮

        newsLy = (LinearLayout) findViewById(R.id.newsLy);

        shizhengTv = ((TextView) findViewById(R.id.news_shizhengTv));
        shizhengLy = ((LinearLayout) findViewById(R.id.news_shizhengLy));
        wenxianLv = ((MyListView) findViewById(R.id.news_wenxianLv));
        wenxianDiliver = findViewById(R.id.news_wenxianDiliver);
        addEvidenceTv = (TextView) findViewById(R.id.news_addEvidenceTv);

        // The three-tab title replaces the plain title only for a non-draft article whose source
        // is the literal "学术快讯" while DataUtils reports language 1. setData repeats exactly this
        // check before it styles the tabs, so the two conditions must stay identical.
        if (!TextUtils.isEmpty(source) && source.equals("学术快讯") &&
                DataUtils.getInstance().getLanguage() == 1 && !isDraft) {
            titleV = inflate(R.layout.news_title_fanyi);
            yuanwenTv = (TextView) titleV.findViewById(R.id.yuanwenTv);
            yiwenTv = (TextView) titleV.findViewById(R.id.yiwenTv);
            lunshuTv = (TextView) titleV.findViewById(R.id.lunshuTv);
            // The custom title is as wide as its content and 30dp tall, and replaces whatever
            // titleLy held before.
            resetTitle(titleV, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ScreenUtils.dp2px(THIS, 30));
            setTitleChangeListener();
        } else {
            toolbar_title.setText(title);
            toolbar_title.setVisibility(View.VISIBLE);
        }

        authorImgIv.setOnClickListener(this);
        authorTv.setOnClickListener(this);
        imgUrlIv.setOnClickListener(this);

        // These sections stay hidden until data arrives. setData shows the original label and
        // image, and setReward shows the reward section, comment bar and divider. References
        // appear in onPageFinished.
        originalTv.setVisibility(View.GONE);
        rewardMainLy.setVisibility(View.GONE);
        imgUrlIv.setVisibility(View.GONE);
        ll_comment.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        referenceLy.setVisibility(View.GONE);

        // The scroll view is given the app bar so it can show or hide the bar as the user scrolls.
        scrollView.setTitleView(appBarLy);

        // On API 21+ the toolbar gets a top margin equal to the status bar height, and the content
        // is padded by toolbar plus status bar. For example, 45dp at density 3 is 135px; with a
        // 72px status bar, the title height and the top padding are both 207px.
        if (Build.VERSION.SDK_INT >= 21) {
            AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dp2px(THIS, 45));
            params.setMargins(0, getStatusBarHeight(THIS), 0, 0);
            toolbar.setLayoutParams(params);
            scrollView.setTitleHeight(ScreenUtils.dp2px(this, 45) + getStatusBarHeight(THIS));
            newsLy.setPadding(0, ScreenUtils.dp2px(this, 45) + getStatusBarHeight(THIS), 0, 0);
        } else {
            scrollView.setTitleHeight(ScreenUtils.dp2px(this, 45));
            // Before API 21 the content is not drawn under the status bar. Instead, this callback
            // tints the status bar with the theme color when the scroll view reports the title as
            // shown, and makes it transparent when the title is hidden.
            scrollView.setNewsDetailSrcollViewI(new NewsDetailSrcollView.NewsDetailSrcollViewI() {
                @Override
                public void titleShow(boolean isShow) {
                    if (isShow) {
                        setStatusBarColor(ContextCompat.getColor(THIS, R.color.themeColor));
                    } else {
                        setStatusBarColor(Color.parseColor("#00ffffff"));
                    }
                }
            });
        }

        // The floating button is handed to the scroll view, which then controls it during
        // scrolling.
        scrollView.setFab(fab);
    }

    /**
     * 设置标题栏
     *
     * @param titleV  自定义标题栏视图
     * @param width   标题宽度 FILL_PARENT WRAP_CONTENT
     * @param height  标题高度
     */
    protected void resetTitle(View titleV, int width, int height) {
        // Clearing first makes the container hold only the new title view, even if this is called
        // more than once.
        titleLy.removeAllViews();
        titleLy.addView(titleV, new ViewGroup.LayoutParams(width, height));
    }

    /**
     * A tap on the tab that is already selected does nothing. Otherwise `type` is updated before
     * the request, and _changeSingleNewsLanguage resets it if that version does not exist.
     */
    private void setTitleChangeListener() {
        yuanwenTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 1) {
                    type = 1;
                    _changeSingleNewsLanguage(1);
                }
            }
        });
        yiwenTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (type != 2) {
                    type = 2;
                    _changeSingleNewsLanguage(2);
                }
            }
        });

        lunshuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (type != 3) {
                    type = 3;
                    _changeSingleNewsLanguage(3);
                }
            }
        });
    }

    /**
     * The selected tab gets the highlighted background and text, and the other two get a clear
     * background and plain text. The outer tabs use shaped drawables and the middle tab a plain
     * fill. A `type` other than 1, 2 or 3 leaves the styling unchanged.
     */
    private void setFanyiTitle() {
        if (type == 1) {
            yuanwenTv.setBackgroundResource(R.drawable.news_title_left);
            yuanwenTv.setTextColor(Color.parseColor("#1C94EA"));
            yiwenTv.setBackgroundColor(Color.parseColor("#00000000"));
            yiwenTv.setTextColor(Color.parseColor("#ffffff"));
            lunshuTv.setBackgroundColor(Color.parseColor("#00000000"));
            lunshuTv.setTextColor(Color.parseColor("#ffffff"));
        } else if (type == 2) {
            yiwenTv.setBackgroundColor(Color.parseColor("#ffffff"));
            yiwenTv.setTextColor(Color.parseColor("#1C94EA"));
            yuanwenTv.setBackgroundColor(Color.parseColor("#00000000"));
            yuanwenTv.setTextColor(Color.parseColor("#ffffff"));
            lunshuTv.setBackgroundColor(Color.parseColor("#00000000"));
            lunshuTv.setTextColor(Color.parseColor("#ffffff"));
        } else if (type == 3) {
            lunshuTv.setBackgroundResource(R.drawable.news_title_right);
            lunshuTv.setTextColor(Color.parseColor("#1C94EA"));
            yuanwenTv.setBackgroundColor(Color.parseColor("#00000000"));
            yuanwenTv.setTextColor(Color.parseColor("#ffffff"));
            yiwenTv.setBackgroundColor(Color.parseColor("#00000000"));
            yiwenTv.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * 从网络获取文章数据
     */
    private void getData() {
        // Published articles are fetched with the originalId, sourceId and requested
        // translateType, and the response also seeds the share title, text and URL. Drafts go to
        // the preview endpoint with currentType fixed at 2 and leave the share fields empty.
        if (!isDraft) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", Constant.UserId);
            jsonObject.put("originalId", originalId);
            jsonObject.put("sourceId", sourceId);
            jsonObject.put("language", getLanguage());
            jsonObject.put("deviceType", 4);
            jsonObject.put("version", Version.getVersionCode(THIS));
            jsonObject.put("translateType", currentType);
            jsonObject.put("id", id);

            doPost(Urls.getNewsById(), jsonObject.toString(), new HttpRequestInterface() {
                @Override
                public void requestSuccess(String responseStr, int statusCode) {
                    // The whole bean is replaced, so every field shown afterwards comes from this
                    // response.
                    bean = JSON.parseObject(responseStr, NewsDeatailBean.class);
                    shareTitle = bean.getTitle();
                    shareText = bean.getContent();
                    shareUrl = bean.getUrl();

                    setData();
                }

                @Override
                public void requestFailed(String message, int statusCode) {
                    showToast(message);

                }
            });
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", Constant.UserId);
            jsonObject.put("id", id);
            jsonObject.put("sourceId", sourceId);
            jsonObject.put("language", getLanguage());
            jsonObject.put("deviceType", 4);
            jsonObject.put("version", Version.getVersionCode(THIS));
            jsonObject.put("currentType", 2);

            // On failure both branches only show the server message and keep the previous bean,
            // which on first load is the empty one.
            doPost(Urls.getPreviewNewsById(), jsonObject.toString(), new HttpRequestInterface() {
                @Override
                public void requestSuccess(String responseStr, int statusCode) {
                    bean = JSON.parseObject(responseStr, NewsDeatailBean.class);
                    setData();
                }

                @Override
                public void requestFailed(String message, int statusCode) {
                    showToast(message);

                }
            });

        }


    }

    // 给控件填充数据
    private void setData() {
        // Runs after every successful load, including tab switches and refresh(). It rebinds
        // listeners and rebuilds the reference list from scratch, so repeated calls do not stack
        // duplicate rows.
        titleTv.setText(bean.getTitle());

        // Same condition as in initView. The tabs only exist under it, and the highlight follows
        // the version the server actually returned.
        if (!TextUtils.isEmpty(source) && source.equals("学术快讯") &&
                DataUtils.getInstance().getLanguage() == 1 && !isDraft) {
            type = bean.getCurrentType();
            setFanyiTitle();
        }

        // An original value of 1 shows the "original" label, 2 shows "reprint", and any other
        // value hides the label.
        if (bean.getOriginal() == 1) {
            originalTv.setText(getString(R.string.original));
            originalTv.setVisibility(View.VISIBLE);
        } else if (bean.getOriginal() == 2) {
            originalTv.setVisibility(View.VISIBLE);
            originalTv.setText(getString(R.string.reprint));
        } else {
            originalTv.setVisibility(View.GONE);
        }

        // 这里设置头像
        authorImgIv.setAvatar(bean.getAuthorImg(), R.mipmap.de_default_portrait);
        authorTv.setText(bean.getAuthor());
        timeTv.setText(bean.getTime());
        // For any app language other than "zh", the "学术快讯" source label is rewritten in the bean
        // itself. Later checks against "文献说说" are unaffected.
        if (!"zh".equals(CBGApplication.language)) {
            if ("学术快讯".equals(bean.getSource()))
                bean.setSource("Academic News");
        }
        sourceTv.setText(bean.getSource());
        // Appending "" turns the count into a String. Passing the int directly would select the
        // setText overload that treats the value as a string resource id.
        viewsTv.setText(bean.getViews() + "");
        setTextViewText(R.id.news_textView4, getString("reading"));
        setTextViewText(R.id.news_lineTv, "|");
        serialNumberTv.setText(bean.getSerialNumber());

        // The share icon is only overwritten when the new article has an image, so after a tab
        // switch to a version without one, the previous icon URL remains.
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            shareIconurl = bean.getImgUrl();
            imgUrlIv.setVisibility(View.VISIBLE);
            ImageLoderUtil.displayImage(bean.getImgUrl(), imgUrlIv);
        } else {
            imgUrlIv.setVisibility(View.GONE);
        }


        // Counts are shown as text for the same reason as the view count: to avoid the resource-id
        // overload of setText.
        tv_comment.setText("" + bean.getCommentNo());
        tv_like.setText("" + bean.getLikeNo());

        // `isLike` is seeded from the response; addFavouriteAction inverts it after each
        // successful toggle.
        isLike = bean.isLike();
        if (bean.isLike()) {
            iv_like.setBackgroundResource(R.mipmap.liked);
        } else {
            iv_like.setBackgroundResource(R.mipmap.like_blue);
        }

        isCollect = bean.isFavourite();
        if (isCollect) {
            iv_favourite.setBackgroundResource(R.mipmap.favourited);
        } else {
            iv_favourite.setBackgroundResource(R.mipmap.favourite);
        }

        tv_search.setHint(getString("newsCommentHint"));
        tv_search.setOnClickListener(this);
        iv_like.setOnClickListener(this);
        iv_favourite.setOnClickListener(this);

        // The body is loaded before references are built, but the reference section stays hidden
        // until the page-finished callback decides to show it.
        setWebViewData();

        referenceLy.removeAllViews();
        // Each reference becomes an underlined, numbered row. For example, the entry at index 0
        // reads "1. " followed by its content, and tapping it opens its link in WebViewActivity.
        final List<NewsDeatailBean.Provenance> provenances = bean.getProvenance();
        for (int index = 0; index < provenances.size(); index++) {
            View itemView = inflate(R.layout.item_news_procenance);
            referenceLy.addView(itemView);

            TextView nameTv = ((TextView) itemView.findViewById(R.id.provenance_nameTv));
            nameTv.setText((index + 1) + ". " + provenances.get(index).getContent());
            nameTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            nameTv.getPaint().setAntiAlias(true);
            // A final copy of the index is captured by the click listener, which needs a fixed
            // position for its row.
            final int position = index;
            nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(THIS, WebViewActivity.class);
                    intent.putExtra("url", provenances.get(position).getLink());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Called only from onPageFinished. The evidence heading and the add-evidence button are shown
     * for every article with HTML content. The evidence list, its count and its click handlers are
     * set only when the source equals "文献说说". For three evidences the count reads "(3)".
     */
    private void setWenXian() {

        findViewById(R.id.news_shizheng_mTv).setVisibility(View.VISIBLE);
        addEvidenceTv.setVisibility(View.VISIBLE);

        if (bean.getSource().equals("文献说说")) {
            shizhengLy.setVisibility(View.VISIBLE);
            wenxianDiliver.setVisibility(View.VISIBLE);

            shizhengTv.setText("(" + bean.getEvidences().size() + ")");

            wenXianAdapter = new WenXianAdapter(bean.getEvidences(), THIS);
            wenxianLv.setAdapter(wenXianAdapter);

            wenxianLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The evidence is looked up in the current bean when the row is tapped.
                    openEvidence(bean.getEvidences().get(position));
                }
            });

            addEvidenceTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(THIS, AddEvidenceActivity.class);
                    // The add-evidence screen receives the loaded article's id rather than the
                    // intent id.
                    intent.putExtra("id", bean.getId());
                    startActivity(intent);
                }
            });


        } else {
            shizhengLy.setVisibility(View.GONE);
            wenxianDiliver.setVisibility(View.GONE);
        }


    }

    /**
     * A payment prompt appears only when the evidence belongs to another user and has not been
     * bought. The evidence owner, or anyone who already paid, goes straight to the detail screen.
     * Both paths pass the same four extras.
     */
    private void openEvidence(final NewsDeatailBean.Evidence evidence) {
        if (evidence.getUserId() != Constant.UserId && !evidence.isBought()) {
            TipDialog.Builder dialogBuilder = new TipDialog.Builder(THIS);
            // The prompt text includes the evidence's payment amount, and confirming it sends the
            // payment request.
            dialogBuilder.setContent("您需要支付" + evidence.getPayment() +
                    "个化学币才能查看完整的实证过程信息")
                    .setButton(null, new TipDialog.OnTipClickListener() {
                        @Override
                        public void onclick(TipDialog dialog) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("userId", Constant.UserId);
                            jsonObject.put("id", evidence.getId());
                            jsonObject.put("payment", evidence.getPayment());
                            jsonObject.put("language", getLanguage());
                            jsonObject.put("deviceType", 4);
                            jsonObject.put("version", Version.getVersionCode(THIS));

                            // A progress dialog covers the screen while payment is in flight; both
                            // callbacks close it.
                            showDialog();

                            doPost(Urls.payEvidence(), jsonObject.toString(), new HttpRequestInterface() {
                                @Override
                                public void requestSuccess(String responseStr, int statusCode) {
                                    closeDialog();
                                    showToast(getString("pay_sucess"));
                                    // Marking the evidence bought in memory means the next tap on
                                    // the same row skips the prompt without reloading the article.
                                    evidence.setBought(true);
                                    Intent intent = new Intent(THIS, EvidenceDetailActivity.class);
                                    intent.putExtra("id", evidence.getId());
                                    intent.putExtra("isAccept", bean.isAccept());
                                    intent.putExtra("evidenceUserId", bean.getUserId());
                                    intent.putExtra("commentNo", evidence.getCommentNo());
                                    startActivity(intent);
                                }

                                @Override
                                public void requestFailed(String message, int statusCode) {
                                    closeDialog();
                                    showToast(message);
                                }
                            });

                        }
                    })
                    .create().show();
        } else {
            Intent intent = new Intent(THIS, EvidenceDetailActivity.class);
            intent.putExtra("id", evidence.getId());
            intent.putExtra("isAccept", bean.isAccept());
            intent.putExtra("evidenceUserId", bean.getUserId());
            intent.putExtra("commentNo", evidence.getCommentNo());
            startActivity(intent);
        }

    }

    /**
     * The JavaScript bridge is registered as "imagelistener" before the content loads, so the
     * injected image script can call it. With empty content nothing is loaded, no page-finished
     * callback is installed, and the reward info is fetched directly (unless it is a draft).
     * Keywords, references and evidence are not shown in that case.
     */
    private void setWebViewData() {
        initWebView(webView);
        webView.addJavascriptInterface(new JavascriptInterface(THIS), "imagelistener");
        loadWebViewData(webView, bean.getWebContent());
        if (TextUtils.isEmpty(bean.getWebContent())) {
            if (!isDraft) {
                getRewardInfoAction();
            }
        } else {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                    // 设置关键字
                    setKeywords();

                    // 设置引用
                    if (bean.getProvenance().size() > 0) {
                        setTextViewText(R.id.news_reference_mTv,
                                getString("reference_m"));
                        referenceLy.setVisibility(View.VISIBLE); // 显示引用布局
                    }

                    if (!isDraft) {
                        // 获赏布局函数
                        getRewardInfoAction();
                    }

                    setWenXian();

                    // The image-tap script is injected both when the page finishes and on every
                    // resource load, so images that load late are also covered.
                    addImageClickListener(webView);
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                    addImageClickListener(webView);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true stops the WebView from navigating itself. Every link tapped
                    // inside the article is routed through dealUrl instead.
                    dealUrl(url);
                    return true;
                }
            });
        }
    }

    // 获取 显示打赏信息
    private void getRewardInfoAction() {
        // Requests the reward summary for the intent `id` and the article's flag. It runs once the
        // page has loaded, or directly when there is no body, and again after a successful reward
        // so the totals refresh.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("articleId", id);
        jsonObject.put("language", getLanguage());
        jsonObject.put("flag", bean.getFlag());
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(THIS));
        doPost(Urls.getRewardInfo(), jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String responseStr, int statusCode) {
                reward = JSON.parseObject(responseStr, RewardInfoResponse.class);
                setReward();
            }

            @Override
            public void requestFailed(String message, int statusCode) {
                showToast(message);
            }
        });
    }

    // 设置 打赏布局
    private void setReward() {
        // The reward info response is what reveals the bottom comment/like bar, the reward section
        // and its divider.
        ll_comment.setVisibility(View.VISIBLE);
        rewardMainLy.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);
        rewardIv.setBackgroundResource(R.mipmap.reward_article);
        rewardIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRewardWindow(); // 打赏窗口
            }
        });
        // The total count string from the response is concatenated directly with the localized
        // "rewarded" text.
        totalRewardTv.setText(reward.getNumber() + getString("rewarded"));

        // The avatar row is cleared first, so refreshing after a new reward replaces the avatars
        // instead of appending to them.
        rewardLy.removeAllViews();
        if (reward.getAvatarList().size() > 0) {
            // At most six avatars are drawn. With nine entries in the list, count is 6; with four,
            // count is 4. Each avatar is a 30dp circle with 3dp side margins that opens that
            // user's profile.
            int count;
            if (reward.getAvatarList().size() >= 6) {
                count = 6;
            } else {
                count = reward.getAvatarList().size();
            }

            for (int index = 0; index < count; index++) {
                final RewardPersonInfo info = reward.getAvatarList().get(index);
                CircleImageView cv = new CircleImageView(THIS);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dp2px(THIS, 30), ScreenUtils.dp2px(THIS, 30));
                lp.setMargins(ScreenUtils.dp2px(THIS, 3), 0, ScreenUtils.dp2px(THIS, 3), 0);
                cv.setLayoutParams(lp);

                ImageLoderUtil.displayImage(info.getAvatar(), cv, R.mipmap.de_default_portrait);
                rewardLy.addView(cv);

                cv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonFragmentActivity.startCommonFragmentActivity(UserCenterFragment_.class, THIS, info.getUserId() + "");
                    }
                });
            }

            // The "more" icon depends on the total reward number, not on the list size. A number
            // of "7" adds the icon even if only five avatars came back.
            if (Integer.parseInt(reward.getNumber()) > 6) {
                ImageView moreIv = new ImageView(THIS);
                moreIv.setBackgroundResource(R.mipmap.more_reward);
                rewardLy.addView(moreIv);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both the author avatar and the author name open the user center for the loaded bean's
        // userId. The header image opens the full-size image viewer.
        switch (v.getId()) {
            case R.id.news_authorImgIv:
                // 跳转到用户界面
                CommonFragmentActivity.startCommonFragmentActivity(UserCenterFragment_.class, THIS,
                        bean.getUserId() + "");
                break;
            case R.id.news_authorTv:
                CommonFragmentActivity.startCommonFragmentActivity(UserCenterFragment_.class, THIS,
                        bean.getUserId() + "");
                break;
            case R.id.news_imgUrlIv:
                ImageDetailActivity.startImageDetailActivity(THIS, bean.getImgUrl());
                break;
            case R.id.tv_search:
                commentClickEvent();
                break;
            case R.id.iv_like:
                likeClickEvent();
                break;
            case R.id.iv_favourite:
                addCollectionAction();
                break;
        }
    }

    /**
     * The login state is read from the "isLogined" preference. A logged-out user gets a dialog
     * that only dismisses itself. A logged-in user opens the comment screen with a serialized
     * RecentNewsResponse carrying this article id and flag 1.
     */
    private void commentClickEvent() {
        if (!sharedPreferences.getBoolean("isLogined", false)) {
            new SweetAlertDialog(THIS)
                    .setTitleText(getString("loginFirst"))
                    .setConfirmText(getString("confirm"))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .show();
        } else {
            RecentNewsResponse newsResponse = new RecentNewsResponse();
            newsResponse.setId(id);
            newsResponse.setFlag(1);
            CommonFragmentActivity.startCommonFragmentActivity(CommentFragment_.class, THIS, JSON.toJSONString(newsResponse));
        }
    }

    /**
     * Same login gate as commenting. The like toggle itself is performed by addFavouriteAction.
     */
    private void likeClickEvent() {
        if (!sharedPreferences.getBoolean("isLogined", false)) {
            new SweetAlertDialog(THIS)
                    .setTitleText(getString(CommonUtils.getStringResId(THIS, "loginFirst", language)))
                    .setConfirmText(getString(CommonUtils.getStringResId(THIS, "confirm", language)))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .show();
        } else {
            addFavouriteAction();
        }
    }

    /**
     * While the progress dialog is showing, a second tap returns at once, so only one favourite
     * request is in flight. On success the local flag is inverted, not read from the response, and
     * ActivityManager is told the new state for this id.
     */
    public void addCollectionAction() {
        if (isDialogShow()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("type", "1");
        jsonObject.put("id", id);
        jsonObject.put("language", getLanguage());
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(THIS));
        showDialog();
        doPost(Urls.addCollection(), jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String responseStr, int statusCode) {
                closeDialog();
                isCollect = !isCollect;
                showToast(getString("success"));
                if (isCollect) {
                    iv_favourite.setBackgroundResource(R.mipmap.favourited);
                } else {
                    iv_favourite.setBackgroundResource(R.mipmap.favourite);
                }

                ActivityManager.getInstance().refreshFavourite(id, isCollect);
            }

            @Override
            public void requestFailed(String message, int statusCode) {
                closeDialog();
                showToast(message);
            }
        });
    }

    /**
     * Toggles the like with the same one-request-at-a-time guard. Note the capitalised "Id" key
     * and commentId 0 in the body. The displayed count is taken from the response's "likeNo",
     * while the icon is flipped locally. If "likeNo" is missing, the JSONException leaves the
     * icon, flag and count unchanged.
     */
    private void addFavouriteAction() {
        if (isDialogShow()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("Id", id);
        jsonObject.put("commentId", 0);
        jsonObject.put("language", getLanguage());
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(THIS));
        jsonObject.put("flag", 1);

        showDialog();

        doPost(Urls.addFavourite(), jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String responseStr, int statusCode) {
                closeDialog();
                try {
                    // This response is read with org.json, while fastjson is used for the request
                    // bodies and the other responses.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(responseStr);
                    String count = jsonObject.getString("likeNo");

                    if (isLike) {
                        iv_like.setBackgroundResource(R.mipmap.like_blue);
                        isLike = false;
                    } else {
                        iv_like.setBackgroundResource(R.mipmap.liked);
                        isLike = true;
                    }
                    tv_like.setText(count);
                    ActivityManager.getInstance().refreshLike(id, isLike, count);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailed(String message, int statusCode) {
                closeDialog();
                showToast(message);
            }
        });

    }

    // 切换原文、译文、论述
    private void _changeSingleNewsLanguage(final int language) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("originalId", bean.getOriginalId());
        jsonObject.put("language", getLanguage());
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(THIS));
        jsonObject.put("translateType", language);
        jsonObject.put("id", id);

        doPost(Urls.getNewsById(), jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String responseStr, int statusCode) {
                NewsDeatailBean result = JSON.parseObject(responseStr, NewsDeatailBean.class);

                if (result.getId() == 0) {
                    // Only the `type` value is restored here; the tab styling was never changed
                    // because setFanyiTitle runs only from setData.
                    type = bean.getCurrentType();
                    if (result.getCurrentType() == 2) {

                        TipDialog.Builder tipBuilder = new TipDialog.Builder(THIS);
                        tipBuilder.setContent("暂无译文，是否需要翻译该文章？")
                                .setButton(null, new TipDialog.OnTipClickListener() {
                                    @Override
                                    public void onclick(TipDialog dialog) {
                                        isTanslateAvable(bean.getOriginalId());
                                    }
                                })
                                .create()
                                .show();
                    } else if (result.getCurrentType() == 3) {
                        showToast("没有论述");
                    }
                } else {
                    bean = result;
                    setData();
                }
            }

            @Override
            public void requestFailed(String message, int statusCode) {
                showToast(message);

            }
        });
    }

    /**
     * The server is asked whether a translation may be published for this original. Success opens
     * the publish screen with the originalId, and failure shows the server's message.
     */
    private void isTanslateAvable(final int originalId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("originalId", originalId);
        jsonObject.put("language", getLanguage());
        jsonObject.put("translateType", 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(THIS));
        doPost(Urls.checkPublishTranslation(), jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String responseStr, int statusCode) {
                Intent intent = new Intent(THIS, PublicshTranslation.class);
                intent.putExtra("originalId", originalId);
                startActivity(intent);
            }

            @Override
            public void requestFailed(String message, int statusCode) {
                showToast(message);
            }
        });
    }

    /**
     * Kept as a field so rewardArticleAction can dismiss the popup after a successful reward. Each
     * tap on the reward icon creates a new window.
     */
    private PopupWindow rewardWindow = null;

    /**
     * Shows a full-screen, focusable popup centred on the decor view. Its background drawable
     * together with outside-touchable lets a tap outside the content dismiss it.
     */
    private void initRewardWindow() {
        View popUpView = getLayoutInflater().inflate(R.layout.view_reward, null); // inflating popup layout
        rewardWindow = new PopupWindow();
        ColorDrawable backgroundColor = new ColorDrawable(0xB0000000);
        rewardWindow.setBackgroundDrawable(backgroundColor);
        rewardWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        rewardWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rewardWindow.setFocusable(true);
        rewardWindow.setOutsideTouchable(true);
        rewardWindow.setContentView(popUpView);
        rewardWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        TextView tvReward = (TextView) popUpView.findViewById(R.id.tv_reward);
        CircleImageView civAvatar = (CircleImageView) popUpView.findViewById(R.id.civ_avatar);
        TextView tvAuthor = (TextView) popUpView.findViewById(R.id.tv_author);
        TextView tvRewardAmount = (TextView) popUpView.findViewById(R.id.tv_rewardAmount);
        final EditText et_amountHint = (EditText) popUpView.findViewById(R.id.et_amountHint);
        final CheckBox cb_anonymous = (CheckBox) popUpView.findViewById(R.id.cb_anonymous);
        Button button = (Button) popUpView.findViewById(R.id.bt_reward);
        TextView tvBeanCashBalance = (TextView) popUpView.findViewById(R.id.tv_beanCashBalance);
        TextView tvWarmPrompt = (TextView) popUpView.findViewById(R.id.tv_warmPrompt);
        TextView tvAnonymousHint = (TextView) popUpView.findViewById(R.id.tv_anonymousHint);

        tvReward.setText(getString("rewardArticle"));
        ImageLoderUtil.displayImage(bean.getAuthorImg(), civAvatar, R.drawable.de_default_portrait);
        tvAuthor.setText(bean.getAuthor());
        tvRewardAmount.setText(getString("rewardAmount"));
        et_amountHint.setHint(getString("amountHint"));
        cb_anonymous.setText(getString("anonymous"));
        button.setText(getString("rewardArticle"));
        // The displayed balance is the integer stored under preference key "A", the same value
        // checked before sending and overwritten after a successful reward.
        tvBeanCashBalance.setText(getString(CommonUtils.getStringResId(THIS, "beanCashBalance", language)) + sharedPreferences
                .getInt("A", 0));
        tvWarmPrompt.setText(getString("warmPrompt"));
        tvAnonymousHint.setText(getString("anonymousHint"));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order. Empty input shows the "withdrawHint" toast. Otherwise the
                // amount must lie between 10 and 1000, must not exceed the stored balance, and
                // must be a multiple of 10. For example, 35 shows "amountHint"; 50 with a balance
                // of 40 shows "beanCashNotEnough"; 50 with a balance of 100 is submitted,
                // anonymous as 1 if the box is checked and 0 otherwise.
                if (!et_amountHint.getText().toString().equals("")) {
                    int amount = Integer.parseInt(et_amountHint.getText().toString());
                    if (amount < 10 || amount > 1000) {
                        showToast(getString("amountHint"));
                    } else if (amount > sharedPreferences.getInt("A", 0)) {
                        showToast(getString("beanCashNotEnough"));
                    } else if (amount % 10 == 0) {
                        int isAnonymous = 0;
                        if (cb_anonymous.isChecked()) {
                            isAnonymous = 1;
                        }
                        rewardArticleAction(amount, isAnonymous);
                    } else {
                        showToast(getString("amountHint"));
                    }
                } else {
                    showToast(getString("withdrawHint"));
                }
            }
        });
    }

    /**
     * Sends the reward for the loaded bean's id. On success, the "beanCash" value in the response
     * becomes the new stored balance, the reward strip is refetched and the popup is closed. If
     * the response lacks "beanCash", nothing after the parse runs and the popup stays open.
     */
    private void rewardArticleAction(int amount, int isAnonymous) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("articleId", bean.getId());
        jsonObject.put("amount", amount);
        jsonObject.put("isAnonymity", isAnonymous);
        jsonObject.put("language", getLanguage());
        jsonObject.put("flag", bean.getFlag());
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", DataUtils.getInstance().getVersionCode());
        doPost(Urls.rewardArticle(), jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String responseStr, int statusCode) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(responseStr);
                    String beancash = jsonObject.getString("beanCash");
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("A", Integer.parseInt(beancash));
                    editor.apply();

                    getRewardInfoAction();
                    rewardWindow.dismiss();
                    showToast(getString("success"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailed(String message, int statusCode) {
                showToast(message);

            }
        });
    }

    /**============================分享==============================*/
    private void share() {
        // Sharing needs both storage permissions. If either is missing, they are requested with
        // code 123, and onRequestPermissionsResult calls share() again once both are granted. With
        // no share URL yet (drafts or before the first load), nothing happens.
        if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
        } else {
            if (TextUtils.isEmpty(shareUrl))
                return;
            final MyUMShareListner myUMShareListner = new MyUMShareListner(THIS);
            UMImage image = new UMImage(THIS, shareIconurl);
            ShareAction shareAction = new ShareAction(THIS);
            // The board lists four built-in platforms plus four custom buttons. The second
            // argument of each addButton is the keyword the board callback uses to tell the custom
            // buttons apart.
            shareAction.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.LINKEDIN)
                    .withText(shareText)
                    .withMedia(image)
                    .setCallback(myUMShareListner);

            shareAction.addButton(getString("weixin"), "weixin", "umeng_socialize_wechat", "umeng_socialize_wechat");
            shareAction.addButton(getString("weixin_circle"), "weixin_circle", "umeng_socialize_wxcircle", "umeng_socialize_wxcircle");
            shareAction.addButton(getResources().getString(R.string.app_name), "app_name", "appicon", "appicon");
            shareAction.addButton(getResources().getString(R.string.browser), "browser", "browser", "browser");
            shareAction.setShareboardclickCallback(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                    // Custom buttons arrive with a null SHARE_MEDIA and are dispatched by keyword.
                    // Built-in platforms fall to the else branch, which shares a web card.
                    if (share_media == null) {
                        if (snsPlatform.mKeyword.equals("app_name")) {
                            // Sharing inside the app forwards a message that carries the title,
                            // URL, icon, the article type and the whole bean as JSON, so the
                            // receiving side can rebuild the article.
                            ShareWebMessage shareWebMessage = new ShareWebMessage();
                            shareWebMessage.setTitle(shareTitle);
                            shareWebMessage.setUrl(shareUrl);
                            shareWebMessage.setImgUrl(shareIconurl);
                            shareWebMessage.setType(bean.getType() + "");
                            shareWebMessage.setResponse(JSON.toJSONString(bean));
                            ShareConversationListActivity.startForwordListActivity(THIS, shareWebMessage);
                        } else if (snsPlatform.mKeyword.equals("browser")) {
                            // The "browser" button opens the share URL with the system VIEW
                            // action.
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(shareUrl);
                            intent.setData(content_url);
                            startActivity(intent);
                        } else if (snsPlatform.mKeyword.equals("weixin")) {
                            shareToWX(0);   // 微信会话
                        } else if (snsPlatform.mKeyword.equals("weixin_circle")) {
                            shareToWX(1);   // 微信朋友圈
                        }
                    } else {
                        // For built-in platforms, a link card with the share title, text and icon
                        // is sent to the platform the user picked, using the same callback
                        // listener.
                        UMWeb web = new UMWeb(shareUrl);
                        web.setTitle(shareTitle);//标题
                        web.setDescription(shareText);
                        web.setThumb(new UMImage(THIS, shareIconurl));
                        new ShareAction(THIS).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(myUMShareListner).share();
                    }
                }
            });

            shareAction.open();

        }
    }

    /**
     * Only request code 123 is handled, and only when both permissions are granted; a denial
     * leaves the user without a share board and without any message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 123) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {//同意权限
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        share();
                    }
                });
            }
        }
    }

    /**
     * The progress dialog opened here is closed by shareResult. Text longer than 50 characters is
     * cut to its first 49; 80 characters become 49, while exactly 50 are kept. With no icon URL, a
     * failed download or a null bitmap, the link is shared without a thumbnail; otherwise the
     * image is resized to 50 by 50.
     */
    private void shareToWX(final int scene) {
        showDialog();
        if (TextUtils.isEmpty(shareIconurl)) {
            WXUtils.shareWeb(shareUrl, shareTitle, (shareText.length() > 50 ? shareText.substring(0, 49) : shareText),
                    null, scene);
            return;
        }
        OkServiceExecute.getInstance().getImage(shareIconurl, new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e) {
                WXUtils.shareWeb(shareUrl, shareTitle, (shareText.length() > 50 ? shareText.substring(0, 49) : shareText),
                        null, scene);
            }

            @Override
            public void onResponse(Bitmap response) {

                if (response == null) {
                    WXUtils.shareWeb(shareUrl, shareTitle, (shareText.length() > 50 ? shareText.substring(0, 49) : shareText),
                            null, scene);
                } else {
                    WXUtils.shareWeb(shareUrl, shareTitle, (shareText.length() > 50 ? shareText.substring(0, 49) : shareText)
                            , BitmapUtils.resizeImage(response, 50, 50), scene);
                }
            }
        });
    }

    /**
     * Result 0 reports success, 2 reports a cancel, and 1 or any other value reports failure. Each
     * case closes the dialog opened by shareToWX first.
     */
    public void shareResult(int result) {
        closeDialog();
        if (result == 0) {
            showToast(getString("shareSuccess"));
        } else if (result == 1) {
            showToast(getString("shareFailed"));
        } else if (result == 2) {
            showToast(getString("shareCancel"));
        } else {
            showToast(getString("shareFailed"));
        }
    }

    /**
     * Activity results are forwarded to UMShareAPI so the share SDK receives the outcome of the
     * platform screens it launched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }
    /*============================分享==============================*/

    // 文档类链接交给系统打开，其余链接在内置浏览器中打开
    private void dealUrl(String url) {
        // Links with a document suffix go to the system VIEW action, and every other link opens in
        // WebViewActivity. The suffix check is case-sensitive, so "report.PDF" opens in
        // WebViewActivity.
        if (url.endsWith(".docx") || url.endsWith(".doc") || url.endsWith(".pdf")
                || url.endsWith(".txt") || url.endsWith(".xls") || url.endsWith(".doc")
                || url.endsWith(".docx") || url.endsWith(".ppt") || url.endsWith(".pptx")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
            return;
        }
        Intent intent = new Intent(THIS, WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    // 设置标签文字
    private void setKeywords() {
        // With empty keywords the row is hidden. Otherwise the text is split on "、", and each word
        // becomes a clickable span that opens the search screen with that word. For "A、B" the row
        // reads prefix, A, "、 ", B, and no separator follows the last word.
        if (TextUtils.isEmpty(bean.getKeywords())) {
            keywordsTv.setVisibility(View.GONE);
        } else {
            keywordsTv.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder("");

            SpannableString prefix = new SpannableString(getString("news_keyword"));
            prefix.setSpan(new ForegroundColorSpan(0xFF666666), 0, prefix.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(prefix);

            String[] words = bean.getKeywords().split("、");
            for (int i = 0; i < words.length; i++) {
                final String keyWord = words[i];

                SpannableString ss = new SpannableString(keyWord);
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(0xFFFA8E37);
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View widget) {
                        CommonFragmentActivity.startCommonFragmentActivity(NewsSearchFragment_.class,
                                THIS, keyWord);
                    }
                }, 0, keyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                builder.append(ss);

                if (i < words.length - 1) {
                    SpannableString sepStr = new SpannableString("、 ");
                    sepStr.setSpan(new ForegroundColorSpan(0xFF666666), 0, sepStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(sepStr);
                }
            }

            keywordsTv.setText(builder);
            // LinkMovementMethod must be set for the ClickableSpans to receive taps; without it
            // the keywords would only be styled.
            keywordsTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Exposed to the page as "imagelistener" in setWebViewData. The annotation on openImage is
     * what makes that method callable from the page's script on API 17 and above.
     */
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * 点击 图片 放大效果
         */
        @SuppressLint("JavascriptInterface")
        @android.webkit.JavascriptInterface
        public void openImage(String img, int position) {
            // The image string and position from the script are passed unchanged to
            // ShowWebImageActivity, started through the stored context.
            Intent intent = new Intent();
            intent.putExtra("image_urls", img);
            intent.putExtra("position", position);
            intent.setClass(context, ShowWebImageActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * JavaScript must be enabled for both the injected image script and the bridge. Pressing back
     * first steps back through the WebView's own history, and the key goes to the activity only
     * when there is no earlier page.
     */
    protected void initWebView(WebView mWebView) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }


    /**
     * Empty content returns before anything loads, so no page-finished event occurs;
     * setWebViewData relies on this by not installing a client in that case. Otherwise the HTML is
     * loaded with "about:blank" as its base URL.
     */
    protected void loadWebViewData(WebView mWebView, String webContent) {
        if (TextUtils.isEmpty(webContent))
            return;
        mWebView.loadDataWithBaseURL("about:blank", webContent, "text/html", "utf-8", null);
    }

    // 添加点击图片监听
    protected void addImageClickListener(WebView view) {
        // The asset is re-read on every call, which happens on each resource load. If reading
        // fails, the empty result skips the loadUrl call.
        String js = getFromAssets("imageload2.js");
        if (!TextUtils.isEmpty(js))
            view.loadUrl(js);
    }

    // 从assets目录下读取js
    private String getFromAssets(String fileName) {
        // Lines are concatenated without line breaks, so the script has to work as a single line;
        // a line comment in the asset would swallow everything after it. Any exception, such as a
        // missing asset, yields the empty string.
        try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(getResources().getAssets().open(fileName)))) {
            String line;
            String result = "";
            while ((line = bufReader.readLine()) != null)
                result += line;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Re-runs the full initial fetch with the intent's original parameters, so the whole screen is
     * rebuilt through setData.
     */
    public void refresh() {
        getData();
    }
}
