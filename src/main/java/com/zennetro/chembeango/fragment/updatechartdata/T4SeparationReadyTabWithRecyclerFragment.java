/*
 * Shows four setup steps as an icon-and-title grid and opens a matching activity when one is
 * tapped. afterViews builds the ImageAndTextModel list and binds it through a CommonAdapter that
 * loads each icon with Glide. It then attaches a click listener that maps the tapped position to
 * an activity. The switch in that listener relies on the order of the list, so the two must change
 * together.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.InstallShangYangZhuAc;
import com.zennetro.chembeango.activity.device.RunZhuAc;
import com.zennetro.chembeango.presenter.model.ImageAndTextModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The recycler_view field is bound from the only_recycler_view layout before afterViews runs, so
 * afterViews can use it directly.
 */
@EFragment(R.layout.only_recycler_view)
public class T4SeparationReadyTabWithRecyclerFragment extends Fragment {

    @ViewById(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @AfterViews
    void afterViews() {
        // Two columns, so the four entries sit in two rows of two.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        // The add order below fixes each entry's adapter position, 0 to 3, and onItemClick's cases
        // depend on that order.
        List<ImageAndTextModel> imageAndTextModels = new ArrayList<>();

        ImageAndTextModel imageAndTextModel = new ImageAndTextModel(getString(R.string.cleanpipe), R.mipmap.icon_cleanpipe);
        imageAndTextModels.add(imageAndTextModel);

        imageAndTextModel = new ImageAndTextModel(getString(R.string.installflz), R.mipmap.icon_azflz);
        imageAndTextModels.add(imageAndTextModel);

        imageAndTextModel = new ImageAndTextModel(getString(R.string.rz), R.mipmap.icon_rz);
        imageAndTextModels.add(imageAndTextModel);

        imageAndTextModel = new ImageAndTextModel(getString(R.string.installsyz), R.mipmap.icon_azsyz);
        imageAndTextModels.add(imageAndTextModel);


        final CommonAdapter<ImageAndTextModel> imageAndTextModelCommonAdapter =
                new CommonAdapter<ImageAndTextModel>(getContext(), R.layout.item_image_with_text, imageAndTextModels) {
                    @Override
                    protected void convert(ViewHolder holder, ImageAndTextModel imageAndTextModel, int position) {
                        holder.setText(R.id.tv_title, imageAndTextModel.getTitle());
                        // fitCenter scales the mipmap icon to fit inside iv_icon without cropping
                        // it.
                        Glide.with(getActivity()).load(imageAndTextModel.getImageRes()).fitCenter().into(((ImageView) holder.getView(R.id.iv_icon)));
                    }
                };
        // The adapter is set before the click listener is attached, but no tap can arrive until
        // the listener is in place.
        recyclerView.setAdapter(imageAndTextModelCommonAdapter);

        imageAndTextModelCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Each case starts the activity for the entry at that position. A position outside
                // 0 to 3 matches no case, and nothing is started.
                switch (position) {
                    case 0:
                        startActivity(new Intent(getContext(), CleanT4PipeAc.class));
                        break;
                    case 1:
                        startActivity(new Intent(getContext(), InstallFlashColumnT4Ac.class));
                        break;
                    case 2:
                        startActivity(new Intent(getContext(), RunZhuAc.class));

                        break;
                    case 3:
                        startActivity(new Intent(getContext(), InstallShangYangZhuAc.class));
                        break;
                }

            }

            // Returning false leaves the long click unhandled by this listener.
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }
}
