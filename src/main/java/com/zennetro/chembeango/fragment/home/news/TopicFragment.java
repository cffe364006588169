/*
 * Shows a paged list of topics under a header row about the user's labels. init resets all state
 * and fetches labels, and the label reply triggers the first topic page; later pages come from
 * load-more. Both requests are marked @Background, and their replies come back through
 * requestSuccess or requestFailed, switched on GETLABELS or GETTOPICS. Each page is appended to
 * totalResponses, which the adapter reads, and pageNo advances only after a page is applied.
 * topicsLoading allows one topic request at a time, and topicsRefreshPending holds a
 * pull-to-refresh until that request ends, when the lists are emptied and paging restarts at page
 * zero.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.news.ReleaseTopicActivity;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.Label;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_question_floatbutton)
public class TopicFragment extends BaseBackFragment implements HttpRequestInterface {
    /**
     * Request codes are passed to RequestService and come back to requestSuccess and requestFailed
     * to tell the two replies apart, so they must stay distinct.
     */
    private static final int GETLABELS = 1;
    private static final int GETTOPICS = 2;
    private TopicAdapter adapter;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    TextView toolbar_rightText;
    @ViewById
    PaginationListView list;

    @ViewById
    ImageView iv_menu;

    @ViewById
    Button bt_question;

    @ViewById
    Button bt_answer;


    BaseActivity mainActivity;
    SharedPreferences preferences;
    String language;
    private List<Label> labels = new ArrayList<>();
    /**
     * Holds the last page parsed in requestSuccess; the adapter reads totalResponses, not this
     * list.
     */
    private List<RecentNewsResponse> response;
    /**
     * Holds every topic page loaded since the last reset, in arrival order; list row n shows
     * element n-1 because row 0 is the header.
     */
    private List<RecentNewsResponse> totalResponses = new ArrayList<>();
    /**
     * Set while a topic page request is in flight. A refresh asked for meanwhile is held in
     * topicsRefreshPending and sent once that request returns; the returned page is dropped.
     */
    private boolean topicsLoading;
    private boolean topicsRefreshPending;

    /**
     * Returns the TopicFragment_ subclass with an empty arguments bundle, so the annotated views
     * and threading are wired.
     */
    public static TopicFragment_ newInstance() {
        Bundle args = new Bundle();
        TopicFragment_ fragment = new TopicFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds the next page to request. It is static, so every instance shares it and it outlives
     * the fragment; init sets it back to 0 and resetPageNo writes it from outside.
     */
    public static int pageNo;

    /**
     * Adapter over totalResponses that inflates a fresh row on every getView call and never reuses
     * convertView, so no holder is kept on a view.
     */
    class TopicAdapter extends BaseAdapter {
        class HeadHolder {
            TextView tv_head;
            RelativeLayout ll_label;
        }

        class TopicHolder {
            RelativeLayout rl_topic;
            TextView title;
            TextView source;
            TextView tv_title;
            TextView tv_content;
            TextView tv_source;
            TextView tv_comment;
        }


        // position 0 is the label header row
        @Override
        public int getCount() {
            return totalResponses.size() + 1;
        }

        @Override
        public RecentNewsResponse getItem(int position) {
            // Row 0 yields null; row 3 yields totalResponses element 2.
            return position > 0 ? totalResponses.get(position - 1) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // The header text depends on the isLogined preference; when logged in it shows the
            // count of labels gathered by getLablesAction.
            if (position == 0) {
                HeadHolder headHolder = new HeadHolder();
                LayoutInflater mInflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = mInflater.inflate(R.layout.listitem_topic_head, null);
                headHolder.ll_label = (RelativeLayout) view.findViewById(R.id.ll_label);
                headHolder.tv_head = (TextView) view.findViewById(R.id.tv_head);
                if (!mainActivity.sharedPreferences.getBoolean("isLogined", false)) {
                    headHolder.tv_head.setText("来自热门标签");
                } else {
                    headHolder.tv_head.setText("来自你关注的" + labels.size() + "个标签");
                }
                headHolder.ll_label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the header opens the label list only for logged-in users;
                        // otherwise the tap does nothing.
                        if (mainActivity.sharedPreferences.getBoolean("isLogined", false)) {
                            LabelsFragment_ fragment = LabelsFragment_.newInstance();
                            fragment.setLabels(labels);
                            mainActivity.showFragment(fragment);
                        }
                    }
                });
            } else {
                final TopicHolder holder = new TopicHolder();
                final RecentNewsResponse response = getItem(position);
                LayoutInflater mInflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = mInflater.inflate(R.layout.listitem_topic, null);
                holder.rl_topic = (RelativeLayout) view.findViewById(R.id.rl_topic);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                holder.source = (TextView) view.findViewById(R.id.source);
                holder.tv_source = (TextView) view.findViewById(R.id.tv_source);
                holder.tv_comment = (TextView) view.findViewById(R.id.tv_comment);
                // The title is rendered as HTML so the reward and urgent icons built by getTitle
                // appear inline before the text.
                holder.tv_title.setText(Html.fromHtml(getTitle(response), CommonUtils.getImageGetterInstance(mainActivity), null));
                // Rows without a best answer hide the content line; because rows are never reused,
                // this never has to be undone.
                if (response.getBestAnswer() == null || response.getBestAnswer().isEmpty()) {
                    holder.tv_content.setVisibility(View.GONE);
                } else {
                    holder.tv_content.setText(mainActivity.getString(CommonUtils.getStringResId(mainActivity, "bestAnswer", language)) + response.getBestAnswer());
                }
                holder.tv_source.setText(response.getSource());
                holder.tv_comment.setText(response.getAnswerNo() + mainActivity.getString(CommonUtils.getStringResId(mainActivity, "answers", language)));
                holder.rl_topic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopicDetailFragment_ fragment = new TopicDetailFragment_();
                        // The detail fragment receives the same response object this row was built
                        // from.
                        fragment.setRecentNewsResponse(response);
                        mainActivity.showFragment(fragment);
                    }
                });
            }


            return view;
        }
    }

    @AfterViews
    public void init() {
        // Runs after views are bound. The activity must be a BaseActivity, whose shared
        // preferences supply the language (default en) used for every localized string below.
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "topic", language)));
        toolbar_rightText.setText(getString(CommonUtils.getStringResId(mainActivity, "release", language)));
        initToolbarNav(toolbar, mainActivity);
        if (null == response) {
            response = new ArrayList<>();
        }
        adapter = new TopicAdapter();
        list.setAdapter(adapter);
        list.setDivider(null);
        // The page list is replaced here whatever the null check above did, and all paging state
        // is reset, so each new view starts from page zero with no labels.
        response = new ArrayList<>();
        response.clear();
        totalResponses.clear();
        pageNo = 0;
        labels.clear();
        // Topics are not requested here; the first page is loaded when the label reply reaches
        // requestSuccess.
        getLablesAction();
        list.setOnLoadListener(new PaginationListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // The load runs two seconds after the list asks. loadTopics ignores the call while
                // a topic request is out, and loadComplete is called without waiting for any
                // reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadTopics();
                        // The null check covers a delayed run that fires after the view was
                        // destroyed, when the view fields are cleared.
                        if (list != null) {
                            list.loadComplete();
                        }
                    }
                }, 2000);
            }
        });
        list.setOnRefreshListener(new PaginationListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh is recorded first. If no topic request is out, it runs now;
                        // otherwise the GETTOPICS branch of requestSuccess or requestFailed runs
                        // it when that request ends.
                        topicsRefreshPending = true;
                        if (!topicsLoading) {
                            restartIfRefreshPending();
                        }
                        if (list != null) {
                            list.refreshComplete();
                        }
                    }
                }, 2000);
            }
        });
        toolbar_rightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainActivity, ReleaseTopicActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("TITLE_PARAM", "");
                bundle.putString("CONTENT_PARAM", "");
                // Title and content start empty; placeholders are Chinese only for zh, and English
                // for every other language.
                bundle.putString("TITLE_PLACEHOLDER_PARAM", "zh".equals(language) ? "写下你的问题(必选项)" : "Write down your questions(must)");
                bundle.putString("CONTENT_PLACEHOLDER_PARAM", "zh".equals(language) ? "问答说明" : "instructions of Question");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        bt_question.setText(getString(CommonUtils.getStringResId(mainActivity, "myQuestion", language)));
        bt_answer.setText(getString(CommonUtils.getStringResId(mainActivity, "myAnswer", language)));
        // Both buttons start hidden. iv_menu shows or hides them together, keyed on the question
        // button's visibility.
        bt_question.setVisibility(View.GONE);
        bt_answer.setVisibility(View.GONE);

        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bt_question.getVisibility() == View.GONE) {
                    bt_question.setVisibility(View.VISIBLE);
                    bt_answer.setVisibility(View.VISIBLE);
                } else {
                    bt_question.setVisibility(View.GONE);
                    bt_answer.setVisibility(View.GONE);
                }
            }
        });


        bt_question.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MyQuestionsFragment_ fragment = new MyQuestionsFragment_();
                // userId falls back to 0 when none is stored.
                fragment.setTargetId(preferences.getInt("userId", 0));
                mainActivity.showFragment(fragment);
            }
        });

        bt_answer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MyAnswersFragment_ fragment = new MyAnswersFragment_();
                fragment.setTargetId(preferences.getInt("userId", 0));
                mainActivity.showFragment(fragment);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Writes the shared static page counter, which the next topic request sends.
     */
    public void resetPageNo(int newPageNo) {
        pageNo = newPageNo;
    }

    /**
     * This is the single entry point for topic requests. The flag set here is cleared only in the
     * GETTOPICS branches of the reply handlers, so a second call while waiting is dropped.
     */
    private void loadTopics() {
        if (topicsLoading) {
            return;
        }
        topicsLoading = true;
        getNewsByTypeAction();
    }

    /**
     * Returns true only when a held refresh was started. It empties both lists and redraws before
     * restarting at page 0, so it must run with topicsLoading false, or loadTopics would skip the
     * request.
     */
    private boolean restartIfRefreshPending() {
        if (!topicsRefreshPending) {
            return false;
        }
        topicsRefreshPending = false;
        response.clear();
        totalResponses.clear();
        adapter.notifyDataSetChanged();
        pageNo = 0;
        loadTopics();
        return true;
    }

    @Background
    public void getLablesAction() {
        JSONObject json = new JSONObject();
        json.put("userId", preferences.getInt("userId", 0));
        json.put("type", 1);
        // Language is sent as 1 for zh and 2 for anything else; type and deviceType are fixed
        // values.
        json.put("language", language.equals("zh") ? 1 : 2);
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(mainActivity));
        RequestService requestService = new RequestService(Urls.getLabels(), json.toString(), TopicFragment.this, GETLABELS);
        requestService.startRequest();
    }

    @Background
    public void getNewsByTypeAction() {
        JSONObject json = new JSONObject();
        json.put("userId", preferences.getInt("userId", 0));
        json.put("type", 1);
        json.put("typeId", -1);
        // Sends the current pageNo. pageNo is advanced only when a reply is applied, so a failed
        // page is asked for again on the next load.
        json.put("pageNo", pageNo);
        json.put("language", language.equals("zh") ? 1 : 2);
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(mainActivity));
        RequestService requestService = new RequestService(Urls.getNewsByType(), json.toString(), TopicFragment.this, GETTOPICS);
        requestService.startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String body, int requestCode) {
        switch (requestCode) {
            case GETLABELS:
                // Labels from each reply are appended, then the first topic page is requested. A
                // failed label request only shows the error, so topics stay empty until a load or
                // refresh.
                labels.addAll(JSONObject.parseArray(body, Label.class));
                loadTopics();
                break;
            case GETTOPICS:
                // The flag is cleared before the refresh check so restartIfRefreshPending can send
                // a new request; when it does, this reply is dropped because it belongs to the
                // cleared list.
                topicsLoading = false;
                if (restartIfRefreshPending()) {
                    break;
                }
                response = JSON.parseArray(body, RecentNewsResponse.class);
                totalResponses.addAll(response);
                // Example: after pages 0 and 1 arrive, pageNo is 2 and the next load asks for page
                // 2.
                pageNo++;
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @UiThread
    @Override
    public void requestFailed(String errorMessage, int requestCode) {
        // Only a topic failure releases the loading flag and runs a held refresh; every failure
        // shows its message as a toast.
        if (requestCode == GETTOPICS) {
            topicsLoading = false;
            restartIfRefreshPending();
        }
        mainActivity.toast.show(errorMessage, Toast.LENGTH_SHORT);
    }

    // HTML title with inline icons; img sources are resource ids resolved by the image getter
    private String getTitle(RecentNewsResponse response) {
        // getReward must hold an integer string, since Integer.parseInt throws otherwise. Example:
        // reward 5 with urgent set gives 5, the reward icon, a space, the urgent icon, then the
        // title.
        String title = "";
        if (Integer.parseInt(response.getReward()) > 0) {
            title = title + response.getReward() + "<img src='2131624367'/>&nbsp;";
        }
        if (response.getIsUrgent()) {
            title = title + "<img src='2131624495'/>";
        }
        title = title + response.getTitle();
        return title;
    }

}
