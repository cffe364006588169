package com.zennetro.chembeango.fragment.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.CleanPipeAc;
import com.zennetro.chembeango.activity.device.InstallFlashColumnAc;
import com.zennetro.chembeango.activity.device.InstallShangYangZhuAc;
import com.zennetro.chembeango.activity.device.RunZhuAc;
import com.zennetro.chembeango.presenter.model.ImageAndTextModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 分离准备（非T4）：清洗管路、安装快速柱、润柱、安装上样柱四个入口
 */
public final class SeparationReadyTabWithRecyclerFragment_ extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.only_recycler_view, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        List<ImageAndTextModel> models = new ArrayList<>();
        models.add(new ImageAndTextModel(getString(R.string.cleanpipe), R.mipmap.icon_cleanpipe));
        models.add(new ImageAndTextModel(getString(R.string.installflz), R.mipmap.icon_azflz));
        models.add(new ImageAndTextModel(getString(R.string.rz), R.mipmap.icon_rz));
        models.add(new ImageAndTextModel(getString(R.string.installsyz), R.mipmap.icon_azsyz));
        CommonAdapter<ImageAndTextModel> adapter = new CommonAdapter<ImageAndTextModel>(getContext(), R.layout.item_image_with_text, models) {
            @Override
            protected void convert(ViewHolder holder, ImageAndTextModel model, int position) {
                holder.setText(R.id.tv_title, model.getTitle());
                Glide.with(getActivity()).load(model.getImageRes()).fitCenter().into(((ImageView) holder.getView(R.id.iv_icon)));
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Class<?>[] screens = {CleanPipeAc.class, InstallFlashColumnAc.class, RunZhuAc.class, InstallShangYangZhuAc.class};
                startActivity(new Intent(getContext(), screens[position]));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        return view;
    }
}
