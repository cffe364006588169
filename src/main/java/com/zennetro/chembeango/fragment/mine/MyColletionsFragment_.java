/*
 * Hosts one SingleCollectionFragment_, built with newInstance(1), inside an otherwise empty
 * FrameLayout and adds it as a child fragment once the view exists; resetPageNo writes 0 straight
 * into that child's pageNo field.
 */
package com.zennetro.chembeango.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 我的收藏（文章）：内嵌文章收藏列表，resetPageNo 让它从第一页开始
 */
public final class MyColletionsFragment_ extends Fragment {
    private final SingleCollectionFragment_ collections = SingleCollectionFragment_.newInstance(1);

    public void resetPageNo() {
        collections.pageNo = 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        // The child transaction needs a container id, and generateViewId supplies one that is
        // unique at runtime.
        frameLayout.setId(View.generateViewId());
        return frameLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isAdded check keeps the same child instance from being added a second time when the
        // view is created again.
        if (!collections.isAdded()) {
            getChildFragmentManager().beginTransaction().add(view.getId(), collections).commit();
        }
    }
}
