/*
 * Trims list-backed tables from the end and refreshes their adapter. The size argument is a floor
 * on the last index, not on the item count.
 */
package com.zennetro.chembeango.fragment.device;

import android.content.Context;
import android.widget.Toast;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class TableControlUtils {
    /**
     * Removes from the end until the last index equals size: with five items and size 2, three
     * remain. The adapter is refreshed even when nothing was removed.
     */
    public static void tableClearPoint(List list,int size, MultiItemTypeAdapter adapter) {
        int position = list.size() - 1;
        while ((list.size() - 1) > size) {
            list.remove(position);
            position--;
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Removes one trailing item only while the last index exceeds size; otherwise it shows a toast
     * instead.
     */
    public static void tableRmovePoint(Context context,List list,int size,  MultiItemTypeAdapter adapter) {
        if ((list.size() - 1) > size) {
            list.remove(list.size() - 1);

            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(context, CBGApplication.getContext().getString(R.string.cant_update_point), Toast.LENGTH_SHORT).show();
        }
    }
}
