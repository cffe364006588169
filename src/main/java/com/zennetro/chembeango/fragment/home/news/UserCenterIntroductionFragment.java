/*
 * Shows one user's profile introduction: localized field labels, the company, role and degree from
 * a PersonalZoneInfo, and a preview card of that user's latest article. The caller must call
 * setPersonalZoneInfo and setTargetId before the view is created, because init reads both once the
 * views are bound. init fills the profile fields and then calls getArticlesAction, which sends a
 * request through RequestService with this fragment as the callback. requestSuccess fills the card
 * from the first article or hides it, and requestFailed shows a toast. Tapping the "more" row
 * opens UserCenterArticleFragment_ for the same user.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.message.NewsDetailActivity;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.PersonalZoneInfo;
import com.zennetro.chembeango.dto.RecentNewsResponse;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.CircleImageView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.view_usecenterintroduction)
public class UserCenterIntroductionFragment extends BaseBackFragment implements
        HttpRequestInterface {
    /**
     * Language code from shared preferences, "en" if unset; only "zh" switches roles and degrees
     * to translated text and sends language 1 in the request, and any other value sends 2.
     */
    private String language;
    private SharedPreferences preferences;
    /**
     * Id of the user whose articles are fetched; stays 0 if setTargetId is never called.
     */
    private int targetId;
    private BaseActivity mainActivity;
    @ViewById
    TextView tv_company, tv_role, tv_degree, company, role, degree, tv_latest,
            tv_more;
    @ViewById
    RelativeLayout rl_more, rl_article;
    @ViewById
    TextView title, tv_title, tv_content, tv_time, tv_author;
    @ViewById
    TextView tv_favourite, tv_comment, tv_like;
    @ViewById
    ImageView iv, iv_like, iv_favourite,iv_top;
    @ViewById
    CircleImageView iv_icon;
    /**
     * init reads this directly, so it must be set before the fragment's view is created.
     */
    private PersonalZoneInfo personalInfo;

    public void setPersonalZoneInfo(PersonalZoneInfo personalInfo) {
        this.personalInfo = personalInfo;

    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    /**
     * Runs after every annotated view field has been bound, so each view here is already looked
     * up.
     */
    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");
        // Labels are resolved by key plus language through CommonUtils.getStringResId, so each key
        // needs a string resource for every supported language.
        tv_company.setText(getString(CommonUtils.getStringResId(mainActivity, "company", language)));
        tv_role.setText(getString(CommonUtils.getStringResId(mainActivity, "role", language)));
        tv_degree.setText(getString(CommonUtils.getStringResId(mainActivity, "degree", language)));
        tv_latest.setText(getString(CommonUtils.getStringResId(mainActivity, "latestArticle", language)));
        tv_more.setText(getString(CommonUtils.getStringResId(mainActivity, "function", language)));
        company.setText(personalInfo.getCompany());
        // In Chinese, stored English codes are mapped to localized strings; in other languages the
        // raw stored values are shown as-is.
        if (language.equals("zh")) {
            String roles = personalInfo.getRole(), roleStr = "";
            if (roles != "") {
                // Roles are stored as semicolon-separated codes; for example "rd;sales" becomes
                // the researchers text, ";", the sales text and ";", and unrecognised codes add
                // nothing.
                for (int i = 0, length = roles.split(";").length; i < length; i++) {
                    if (roles.split(";")[i].equals("rd")) {
                        roleStr += getString(CommonUtils.getStringResId(mainActivity, "researchers", language)) + ";";
                    } else if (roles.split(";")[i].equals("sales")) {
                        roleStr += getString(CommonUtils.getStringResId(mainActivity, "sales", language)) + ";";
                    } else if (roles.split(";")[i].equals("procurement")) {
                        roleStr += getString(CommonUtils.getStringResId(mainActivity, "procurement", language)) + ";";
                    } else if (roles.split(";")[i].equals("market")) {
                        roleStr += getString(CommonUtils.getStringResId(mainActivity, "marketing", language)) + ";";
                    } else if (roles.split(";")[i].equals("managerment")) {
                        roleStr += getString(CommonUtils.getStringResId(mainActivity, "management", language)) + ";";
                    }
                }
            }

            // Drops the trailing separator, so "A;B;" becomes "A;B"; if no code matched, roleStr
            // stays empty and the role view shows nothing.
            if (roleStr.contains(";")) {
                roleStr = roleStr.substring(0, roleStr.lastIndexOf(";"));
            }
            role.setText(roleStr);

            // Starts from the localized "Other" text, which is kept when the degree matches none
            // of the four English values below.
            String degreeZH = getString(CommonUtils.getStringResId(mainActivity, "Other", language)), degreeContent = personalInfo
                    .getDegree();
            if (degreeContent.equals("university diploma")) {
                degreeZH = getString(CommonUtils.getStringResId(mainActivity, "university_diploma", language));

            } else if (degreeContent.equals("bachelor degree")) {
                degreeZH = getString(CommonUtils.getStringResId(mainActivity, "bachelor_degree", language));

            } else if (degreeContent.equals("master degree")) {
                degreeZH = getString(CommonUtils.getStringResId(mainActivity, "master_degree", language));

            } else if (degreeContent.equals("doctor degree")) {
                degreeZH = getString(CommonUtils.getStringResId(mainActivity, "doctor_degree", language));

            }
            degree.setText(degreeZH);
        } else {
            role.setText(personalInfo.getRole());
            degree.setText(personalInfo.getDegree());
        }
        // Starts the article fetch; the call runs on a background thread, so init returns before
        // any result arrives.
        getArticlesAction(targetId);
    }

    @Click
    public void rl_moreClicked() {
        // Opens the full article list for the same user, with its title bar shown.
        UserCenterArticleFragment_ fragment = new UserCenterArticleFragment_();
        fragment.setTargetId(targetId);
        fragment.setShowTitle(true);
        mainActivity.showFragment(fragment);
    }

    /**
     * Builds the JSON body that asks for page 0 of this user's articles, with deviceType 4 and the
     * app's version code; the reply comes back through requestSuccess or requestFailed.
     */
    @Background
    public void getArticlesAction(int targetId) {
        JSONObject json = new JSONObject();
        json.put("userId", targetId);
        json.put("pageNo", 0);
        json.put("language", language.equals("zh")?1:2);
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(mainActivity));
        new RequestService(Urls.getMyArticles(), json.toString(), this)
                .startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String data, int requestType) {
        // The response is parsed as a JSON array of RecentNewsResponse, and only its first element
        // is shown.
        List<RecentNewsResponse> responseList = JSON.parseArray(data,RecentNewsResponse.class);
        if (responseList.size()>0) {
            final RecentNewsResponse response=responseList.get(0);
            tv_title.setText(response.getTitle());
            tv_content.setText(response.getContent());
            tv_time.setText(CommonUtils.getStandardDate(response.getTime()));
            tv_author.setText(response.getAuthor());
            tv_favourite.setText(response.getFavouriteNo());
            tv_comment.setText(response.getCommentNo());
            tv_like.setText(response.getLikeNo());

            // An empty image URL hides the image; otherwise Glide loads the URL and shows icon330
            // if loading fails.
            if ("".equals(response.getImgUrl())) {
                iv.setVisibility(View.GONE);
            } else {
                Glide.with(getContext()).load(response.getImgUrl())
                        .error(R.mipmap.icon330).into(iv);
            }
            // This card never uses the avatar or the top marker, so both are hidden.
            iv_icon.setVisibility(View.GONE);
            if (response.getIsLike()) {
                iv_like.setBackgroundResource(R.mipmap.liked);
            } else {
                iv_like.setBackgroundResource(R.mipmap.like);
            }
            if (response.getIsFavourite()) {
                iv_favourite.setBackgroundResource(R.mipmap.favourited);
            } else {
                iv_favourite.setBackgroundResource(R.mipmap.favourite);
            }
            iv_top.setVisibility(View.GONE);
            // The listener keeps a reference to this response, so a tap opens NewsDetailActivity
            // with that article's id, source, title and type fields.
            rl_article.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //第一个参数表示从哪个类中跳转，第二个参数表示要跳转的类
                    Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                    intent.putExtra("id",response.getId());
                    intent.putExtra("source", response.getSource());
                    intent.putExtra("title", response.getTitle());
                    intent.putExtra("originalId", response.getOriginalId());
                    intent.putExtra("currentType", response.getCurrentType());
                    intent.putExtra("sourceId", response.getSourceId());
                    startActivity(intent);
                }
            });
        }else {
            // With no articles, the whole preview card is hidden.
            rl_article.setVisibility(View.GONE);
        }
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int requestType) {
        // Null or empty messages produce no toast.
        if (!TextUtils.isEmpty(errMessage)) {
            mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
        }
    }

}
