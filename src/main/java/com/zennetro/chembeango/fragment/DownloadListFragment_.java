/*
 * Lists the files in a SantaiRecord directory at the top of external storage, each with its size.
 * A long press deletes one after a confirm dialog. The files list and the adapter's labels are
 * kept index-aligned by load. load rebuilds both from disk when the view is created and again
 * after each deletion.
 */
package com.zennetro.chembeango.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zennetro.chembeango.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 导出的运行记录压缩包（外部存储 SantaiRecord 目录）：列出文件名和大小，长按删除
 */
public final class DownloadListFragment_ extends Fragment {
    /**
     * Same order as the adapter rows, so a row position indexes straight into this list.
     */
    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new SweetAlertDialog(getContext())
                        .setTitleText(getString(R.string.delete))
                        .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The delete result is not checked; load rereads the directory, so
                                // a file that could not be removed simply stays listed.
                                files.get(position).delete();
                                sweetAlertDialog.dismiss();
                                load();
                            }
                        }).setCancelButton(getString(R.string.no), null)
                        .show();
                return true;
            }
        });
        load();
        return listView;
    }

    private void load() {
        files.clear();
        adapter.clear();
        // listFiles returns null when the directory is missing or unreadable, and the list then
        // stays empty.
        File[] list = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "SantaiRecord").listFiles();
        if (list != null) {
            files.addAll(Arrays.asList(list));
        }
        for (File file : files) {
            // Row text is the file name, two spaces, then its length in human-readable units from
            // Formatter.
            adapter.add(file.getName() + "  " + Formatter.formatFileSize(getContext(), file.length()));
        }
    }
}
