/*
 * Lists the plain files in the app's "methods" storage folder, showing each file's name, size and
 * last-modified day. Tapping a row opens a two-item menu, and each choice asks for confirmation
 * before it runs. Upload sends the file through the shared DeviceOperate instance. Delete removes
 * the file from disk and rescans the folder. getData fills the activity's list, and the adapter
 * renders rows straight from that list, so a row position is also an index into it.
 */
package com.zennetro.chembeango.activity.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.widget.TipDialog;
import com.zennetro.chembeango.widget.XRTextView;

import io.rong.imkit.utilities.OptionsPopupDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MachineMethodsActivity extends BaseActivity2 {
    /**
     * Backing store shared by getData, delete, upLoad and the adapter; it is the only source of
     * row data, so a ListView position indexes it directly.
     */
    private List<MySpFileBean> list = new ArrayList<>();

    private ListView listView;
    private MyMethodsAdapter adapter;
    private TextView noFileTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before getData, because getData touches listView, noFileTv and
        // adapter, which are only assigned in initView.
        initData();
        initView();
        getData();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_machine_methods);
        setTitleText("本机文件");
        setSimpleFinish();
        listView = (ListView) findViewById(R.id.methods_listView);
        noFileTv = (TextView) findViewById(R.id.methods_noFileTv);
        adapter = new MyMethodsAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu index drives the branch below: 0 is upload and 1 is delete, so
                // reordering this array swaps the actions.
                final String[] items = {"上传", "删除"};
                OptionsPopupDialog.newInstance(THIS, items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                    @Override
                    public void onOptionsItemClicked(int which) {
                        if (which == 0) {
                            new TipDialog.Builder(THIS)
                                    .setTitle(getString("tip"))
                                    .setContent(getString("tip_upload_confirm"))
                                    .setButton(getString("confirm"), new TipDialog.OnTipClickListener() {
                                        @Override
                                        public void onclick(TipDialog dialog) {
                                            // position is the tapped row as captured when the menu
                                            // opened, and upLoad reads list at that index once the
                                            // user confirms.
                                            upLoad(position);
                                        }
                                    })
                                    .create().show();
                        } else if (which == 1) {
                            new TipDialog.Builder(THIS)
                                    .setTitle(getString("tip"))
                                    .setContent(getString("tip_delete_confirm"))
                                    .setButton(getString("confirm"), new TipDialog.OnTipClickListener() {

                                        @Override
                                        public void onclick(TipDialog dialog) {
                                            // Same captured position, so the row deleted is the
                                            // one that was tapped.
                                            delete(position);
                                        }
                                    })
                                    .create().show();
                        }
                    }
                }).show();
            }
        });
    }

    private void getData() {
        // File.listFiles returns null when the path is not a readable directory, so a null result
        // and an empty folder both lead to the "no file" label.
        File directory = getStorageDieFile("methods");
        File[] files = directory.listFiles();
        if (files == null || files.length == 0) {
            listView.setVisibility(View.GONE);
            noFileTv.setVisibility(View.VISIBLE);
        } else {
            // Cleared before refilling so that a repeat call, such as the one at the end of
            // delete, does not append the same files twice.
            list.clear();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                // Subfolders are skipped; only plain files become rows.
                if (f.isDirectory()) continue;
                MySpFileBean bean = new MySpFileBean();
                bean.file = f;
                // The byte count is turned into a display string once here, so the adapter only
                // sets text.
                bean.size = getFileSize(f.length());
                // Only the day is kept; the time of day is dropped, so two files changed on the
                // same day show the same date.
                bean.time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(f.lastModified()));
                list.add(bean);
            }
            // Only the non-empty branch notifies the adapter, after the whole list has been
            // rebuilt.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The file is deleted before the bean is removed, and the folder is then rescanned. If
     * File.delete returns false, the rescan lists the file again.
     */
    private void delete(int postion) {
        MySpFileBean bean = list.get(postion);
        bean.file.delete();
        list.remove(bean);
        getData();
    }

    private void upLoad(int position) {
        // The File is checked again because it may have been removed from disk after the list was
        // built.
        File file = list.get(position).file;
        if (file.exists()) {
            // The dialog opened here is closed in both callbacks below, so success and failure
            // each end the wait.
            showDialog();
            showLog("file大小：" + file.length());
            // Both callback branches send their dialog and toast work through runOnUiThread rather
            // than touching views directly.
            DeviceOperate.getInstance().upLoad(308, file, new DeviceCallBack() {
                @Override
                public void onSuccess(String result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeDialog();
                            showToast("上传成功:");
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeDialog();
                            showToast(msg);
                        }
                    });
                }
            });
        } else {
            // No request is sent and no dialog is shown when the file has gone.
            showToast("文件不存在");
        }
    }


    /**
     * Reads the outer list directly with no copy, so any change to list must be followed by
     * notifyDataSetChanged. getItemId returns the position itself.
     */
    class MyMethodsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // View-holder pattern: the row is inflated and its child views are looked up only
            // once, and recycled rows reuse the cached Holder from the tag.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(THIS).inflate(R.layout.item_spfiles, null);
                holder.fileNameTv = (XRTextView) convertView.findViewById(R.id.spFile_fileNameTv);
                holder.fileSizeTv = (TextView) convertView.findViewById(R.id.spFile_fileSizeTv);
                holder.fileTimeTv = (TextView) convertView.findViewById(R.id.spFile_fileTimeTv);
                holder.selectIv = (ImageView) convertView.findViewById(R.id.spFile_selectIv);
                holder.detailTv = (TextView) convertView.findViewById(R.id.spFile_detailTv);
                holder.defaultIv = (ImageView) convertView.findViewById(R.id.spFile_defaultIv);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // size and time are preformatted strings, so binding is only setText calls.
            MySpFileBean bean = list.get(position);
            holder.fileNameTv.setText(bean.file.getName());
            holder.fileSizeTv.setText(bean.size);
            holder.fileTimeTv.setText(bean.time);
            // Every row gets the same icon and a hidden detail text. selectIv is cached but not
            // set here.
            holder.defaultIv.setImageResource(R.mipmap.xls);
            holder.detailTv.setVisibility(View.GONE);
            return convertView;
        }

        class Holder {
            XRTextView fileNameTv;
            TextView fileSizeTv;
            TextView fileTimeTv;
            ImageView selectIv;
            TextView detailTv;
            ImageView defaultIv;
        }
    }

    /**
     * One row's data. file is used for the name, upload and delete. The select flag is not read in
     * this file.
     */
    class MySpFileBean {
        public File file;
        public boolean select;
        public String size;
        public String time;
    }
}
