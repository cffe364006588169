/*
 * Base for fragments whose whole page is one vertical list. Each view creation builds a fresh
 * RecyclerView with a linear layout manager. The adapter over the data list is made only once, on
 * the first pass, and setData fills it then. Later view creations attach that same adapter again.
 */
package com.zennetro.chembeango.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 整页一个RecyclerView的表单fragment：子类在setData里加条目类型和数据
 */
public abstract class BaseRecyclerViewFragment<T> extends Fragment {
    /**
     * Given to the adapter when it is built, just before setData runs, so setData adds its entries
     * here.
     */
    protected List<T> data = new ArrayList<>();
    protected MultiItemTypeAdapter<T> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 条目只建一次，视图重建（如从返回栈回来）时沿用同一个adapter
        if (mAdapter == null) {
            mAdapter = new MultiItemTypeAdapter<>(getContext(), data);
            setData();
        }
        recyclerView.setAdapter(mAdapter);
        return recyclerView;
    }

    /**
     * Runs once per fragment instance, right after the adapter exists and before it is attached to
     * the view; the place to add item types and entries.
     */
    public abstract void setData();
}
