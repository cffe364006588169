/*
 * A self-test menu: a vertical list of five buttons, each labelled from a string resource, where
 * tapping one opens the matching test screen. Adapter positions follow the order the items are
 * added, so the switch in onItemClick must stay aligned with that list. Adding or reordering an
 * entry means changing both places.
 */
package com.zennetro.chembeango.fragment.device;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.LevelSensorAc;
import com.zennetro.chembeango.activity.device.RoboticArmAc;
import com.zennetro.chembeango.presenter.model.event.ItemData;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_detection)
public class AutoDetectionFragment extends Fragment {
    @ViewById(R.id.recycler_view)
    RecyclerView recycler_view;

    @AfterViews
    public void af() {
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        // List order fixes the click positions: robot 0, start time 1, liquid level 2, column 3,
        // pump 4.
        List<ItemData> list = new ArrayList<>();
        list.add(new ItemData(getString(R.string.robot_self_test)));
        list.add(new ItemData(getString(R.string.start_time_self_check)));
        list.add(new ItemData(getString(R.string.self_check_of_liquid_level_sensor)));
        list.add(new ItemData(getString(R.string.column_self_inspection)));
        list.add(new ItemData(getString(R.string.pump_self_inspection)));

        CommonAdapter<ItemData> adapter = new CommonAdapter<ItemData>(getContext(), R.layout.item_button, list) {
            @Override
            protected void convert(ViewHolder holder, ItemData itemData, int position) {
                MaterialButton button = holder.getView(R.id.button3);
                // A fixed width of 10 ems gives every button the same width, whatever its label.
                button.setEms(10);
                holder.setText(R.id.button3, itemData.getTitle());
            }
        };
        recycler_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent;
                // Each position opens one test screen; any position outside 0 to 4 does nothing.
                switch (position) {
                    case 0:
                        intent = new Intent(getContext(), RoboticArmAc.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(getContext(), TimeDetectionAc.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(getContext(), LevelSensorAc.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(getContext(), PostSelfTestAc.class);
                        startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(getContext(), PumpSelfTestAc.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

}
