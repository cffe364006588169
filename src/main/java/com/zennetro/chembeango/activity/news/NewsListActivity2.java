/*
 * Hosts the article home screen. It builds the title bar with a search button and, only when
 * getLanguage() returns 1, a second title button plus a row of article and topic shortcuts. The
 * article list itself is a NewsListFragment declared in the layout. The NewsI callbacks for
 * favourite, like and resume state are passed to that fragment by position.
 */
package com.zennetro.chembeango.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.CommonFragmentActivity;
import com.zennetro.chembeango.adapter.NewsI;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.fragment.home.news.NewsListFragment;
import com.zennetro.chembeango.fragment.home.news.TopicFragment_;

/**
 * 文章首页
 */
public class NewsListActivity2 extends BaseActivity2 implements View.OnClickListener,NewsI {

    /**
     * The shortcut row holding rl_article and rl_topic; it is shown only for language 1.
     */
    private LinearLayout new_titleRl;
    private LinearLayout rl_article;
    private LinearLayout rl_topic;
    private NewsListFragment newsListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData and initView run here, after the base setup, because nothing else in this class
        // calls them.
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_news_list2);
        setTitleText(getString("article"));
        setSimpleFinish();

        new_titleRl = (LinearLayout) findViewById(R.id.new_titleRl);
        rl_article = (LinearLayout) findViewById(R.id.rl_article);
        rl_topic = (LinearLayout) findViewById(R.id.rl_topic);

        setTitleRightBackground(R.mipmap.search_white);
        setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(THIS,NewsSearchActivity_.class);
                // Opened with request code 0.
                startActivityForResult(intent,0);
            }
        });

        // The second title button, which opens PersonalArticleActivity, exists only for language
        // 1. With any other language, setTitleRightClickListener2 is never called.
        if(getLanguage()==1){
            setTitleRightBackground2(R.mipmap.news_notice);
            setTitleRightClickListener2(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(PersonalArticleActivity.class);
                }
            });
        }
        setTextViewText(R.id.tv_artical, getString("article"));
        setTextViewText(R.id.tv_topic, getString("topic"));
        rl_article.setOnClickListener(this);
        rl_topic.setOnClickListener(this);
        if(getLanguage() == 1){
            new_titleRl.setVisibility(View.VISIBLE);
        }else{
            new_titleRl.setVisibility(View.GONE);
        }
        // Looked up from the inflated layout, so this must follow addContentView. The three
        // refresh methods below use this reference and need it to be non-null.
        newsListFragment = (NewsListFragment) getSupportFragmentManager().findFragmentById(R.id.newsListFragment);
    }

    @Override
    public void onClick(View v) {
        // Both shortcuts share this handler and are told apart by view id. Other ids fall through
        // without action.
        switch (v.getId()){
            case R.id.rl_article:
                startActivity(ArticleActivity.class);
                break;
            case R.id.rl_topic:
                CommonFragmentActivity.startCommonFragmentActivity(TopicFragment_.class,THIS,null);
                break;
        }
    }

    @Override
    public void refreshFavourite(int position, boolean isFavourite) {
        // The position is that of the row inside the fragment's list, passed on unchanged.
        newsListFragment.refreshFavourite(position,isFavourite);
    }

    @Override
    public void refreshLike(int position, boolean isLike,String likeCount) {
        newsListFragment.refreshLike(position,isLike,likeCount);
    }

    @Override
    public void refreshResumeState(int position) {
        newsListFragment.refreshResumeState(position);
    }
}
