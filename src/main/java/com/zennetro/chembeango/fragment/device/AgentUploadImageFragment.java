/*
 * Shows six image slots for a device and uploads replacements to it over FTP. Slots start as the
 * device's /opt/rotationpicture/p1.png to p6.png, loaded through Glide; picking images from the
 * gallery replaces the slot list with local files. The upload button hands a copy of the slots to
 * a worker thread, which deletes the remote files for slots with a local path, copies each local
 * image into the cache as pN.png and starts an Aria FTP upload. Aria's progress and completion
 * callbacks, registered in init and removed in onDestroy, match the file name back to its slot and
 * update that slot's progress bar.
 */
package com.zennetro.chembeango.fragment.device;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.utils.StorageUtils;

import com.arialyy.annotations.Upload;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.FtpOption;
import com.arialyy.aria.core.task.UploadTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.presenter.modelloader.FtpType;
import com.zennetro.chembeango.util.FtpUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

//药剂上传图片
public class AgentUploadImageFragment extends Fragment {



    RecyclerView mRecyclerView;
    /**
     * Binds datas to item_image rows; notified after gallery picks and upload progress.
     */
    private CommonAdapter<MediaBean> madapter;
    /**
     * Slot list where index i stands for file p(i+1).png on the device, so index 0 is p1.png;
     * upload callbacks change entries in place.
     */
    ArrayList<MediaBean> datas;
    ImageView btn_choose,help;
    /**
     * Root view; init looks up every child view through it.
     */
    private View contentView_;
    // Cache directory for upload copies, taken on the main thread in btn2machine.
    private File uploadDir;
    /**
     * Built once when the fragment object is created, from the host in TempDatas at that moment; a
     * later host change is not seen here.
     */
    String ftpurl = "ftp://" + TempDatas.host + ":21/opt/rotationpicture";//FTP地址



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_agent_image, container, false);
        }
        // init needs contentView_ set, so it runs after inflation, and again for each new view.
        init();
        return contentView_;
    }
    /**
     * Sets up the Universal Image Loader singleton that the gallery picker uses through
     * ImageLoaderType.UNIVERSAL.
     */
    private void initImageLoader() {
        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getContext());
        // Loader threads run two steps below normal priority; LIFO order serves the most recent
        // request first.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoader.getInstance().init(config.build());
    }
    /**
     * Views are looked up before any listener is set, and the adapter exists before a pick or
     * callback can notify it.
     */
    void init() {
        initImageLoader();
        mRecyclerView=(RecyclerView) contentView_.findViewById(R.id.recyclerView);
        btn_choose = (ImageView) contentView_.findViewById(R.id.btn_choose);
        help=(ImageView) contentView_.findViewById(R.id.imageView9);
        contentView_.findViewById(R.id.btn_ftp2machine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn2machine();
            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 new UploadImagesDialogFragment().show(getFragmentManager(),"UploadImagesDialogFragment");
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        datas=new ArrayList<>();
            // Six placeholder beans pointing at the remote files, so the list shows the device's
            // current pictures before anything is picked.
            for (int i = 0; i < 6; i++) {
                MediaBean p = new MediaBean();
                p.setIsShowRemoteImages(true);
                p.setRemoteImagePath("/opt/rotationpicture/p" + (i + 1) + ".png");
                datas.add(p);
            }

        mRecyclerView.setAdapter(madapter = new CommonAdapter<MediaBean>(getContext(),R.layout.item_image,datas) {
            @Override
            protected void convert(ViewHolder holder,final MediaBean mediaBean, int position) {
                // Progress bar state comes from the bean, which running and taskComplete update.
                holder.setProgress(R.id.progressBar2,mediaBean.getProgress());
                holder.setVisible(R.id.progressBar2,mediaBean.isShowProgress());
                // Remote slots get a new random signature on every bind, so Glide skips its cache
                // and each notifyDataSetChanged reloads them from the device.
                if(mediaBean.getIsShowRemoteImages()) {
                    // 每次都添加一个不同的签名就可以获取最新的图片了
                    Glide.with(getContext())
                            .load(new FtpType(mediaBean.getRemoteImagePath()))
                            .error(R.drawable.shape_gray)
                            .signature(new StringSignature(UUID.randomUUID().toString()))
                            .into(((ImageView) holder.getView(R.id.imageView8)));

                }else{
                File f=new File(mediaBean.getThumbnailBigPath());//this mediaBean path is absolute path
                Glide.with(getContext())
                        .load(f)
                        .error(R.drawable.shape_gray)
                        .into(((ImageView) holder.getView(R.id.imageView8)));
                }
            }
        });

        btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Multi-select gallery capped at six images; the result arrives in onEvent.
                RxGalleryFinal
                        .with(getActivity())
                        .image()
                        .multiple()
                        .maxSize(6)
                        .imageLoader(ImageLoaderType.UNIVERSAL)
                        .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                            @Override
                            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                // The picked images replace every slot, so indexes, and with them
                                // the pN names, follow the pick order.
                                datas.clear();
                                datas.addAll(imageMultipleResultEvent.getResult());
                                // Trims to six by removing index 5 repeatedly: with eight picks,
                                // picks 1 to 5 and pick 8 remain.
                                while (datas.size()>6)
                                    datas.remove(5);

                                madapter.notifyDataSetChanged();
                            }
                        })
                        .openGallery();
                    }
        });
        // Registers this fragment for the upload callbacks below; onDestroy undoes it.
        Aria.upload(this).register();
    }

    void btn2machine() {
            // The worker reads this snapshot, so later gallery picks do not change the list it
            // iterates.
            final ArrayList<MediaBean> items = new ArrayList<>(datas);
            // The application context stays usable for the toast even if the fragment is detached
            // by then.
            final Context appContext = getContext().getApplicationContext();
            // Read on the worker through renameFileName; set here because getContext needs the
            // attached fragment.
            uploadDir = StorageUtils.getCacheDirectory(getContext());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FtpUtils ftp = new FtpUtils();
                    ftp.setHostname(TempDatas.host);
                    // Only slots with a local path have their remote file deleted; a slot still
                    // showing the device's picture keeps it.
                    for(int i=0;i<items.size();i++){
                        if(!TextUtils.isEmpty(items.get(i).getThumbnailBigPath()))
                        ftp.deleteFile("/opt/rotationpicture","p" + (i + 1) + ".png");
                    }
                    ftp.logout();
                    for (int i = 0; i < items.size(); i++) {
                        MediaBean m =items.get(i);
                        File destDir = uploadDir;
                        // Drops a copy left from an earlier upload; when there is none the delete
                        // fails and is only logged.
                        File fileDele=new File(destDir,"p" + (i + 1) + ".png");
                        //delete file from cache
                        if(fileDele.delete())
                            Log.d("aaa","del png success  "+fileDele.getAbsolutePath());
                        else
                            Log.d("aaa","del png  fail"+fileDele.getAbsolutePath());
                        // Copies the picked file into the cache as pN.png so the server receives
                        // it under the slot name. Slots without a local path, or whose copy
                        // fails, return null and are skipped.
                        String fileName = renameFileName(m.getThumbnailBigPath(),"p" + (i + 1));

                        if(fileName==null) {
                            Log.d("aaa", "fileName  null" + fileDele.getAbsolutePath());
                            continue;
                        }
                        // The bean keeps the picked path, which still exists after the copy.
                        Log.d("aaa","upload fileName  "+fileName);
                        try {
                            // Example: index 1 uploads (cache)/p2.png into ftpurl, and its
                            // progress later lands on datas.get(1).
                            upload(fileName);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A Toast needs a thread with a Looper, so it is posted to the main
                            // thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(appContext, R.string.operation_failed, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            }).start();
        }


    /**
     * Copies file into the upload cache as newFileName.png (a directory is renamed in place) and
     * returns the new path. Returns null for an empty path, a missing file, a blank name or a
     * failed copy or rename. Example: "/pics/a.jpg" with "p2" gives "(cache)/p2.png".
     */
    private String renameFileName(String file, String newFileName) {

        // 远程图片没有本地路径
        if (TextUtils.isEmpty(file)) {
            return null;
        }

        File f = new File(file);
        if (!f.exists()) { // 判断源文件是否存在

            return null;
        }

        // Surrounding spaces are dropped, so " p1 " becomes "p1".
        newFileName = newFileName.trim();
        if ("".equals(newFileName)) { // 文件名不能为空

            return null;
        }
        String newFilePath = null;

        // A directory takes the bare new name; a file becomes newFileName.png in the upload cache.
        if (f.isDirectory()) { // 判断是否为文件夹

            // Example: directory "/sdcard/dir" with "p2" becomes "/sdcard/p2".
            newFilePath = file.substring(0,file.lastIndexOf("/"))
                    + "/" + newFileName;
        } else {
            newFilePath = new File(uploadDir, newFileName + ".png").getAbsolutePath();
        }

        File nf = new File(newFilePath);
        try {
            if (f.isDirectory()) {
                if (!f.renameTo(nf)) {
                    return null;
                }
            } else {
                // An IOException from the copy makes this return null, so the caller skips that
                // slot.
                copyFile(f, nf);
            }
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
        return newFilePath;
    }

    private void copyFile(File src, File dst) throws IOException {
        // Both streams close even when a read or write fails, and the exception still reaches the
        // caller; opening dst truncates any earlier copy.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
    }

    /**
     * Uploads the local file at path into the ftpurl directory with the device account; progress
     * and results come back through the callback methods below.
     */
    void upload(String path){
            Aria.upload(this)
                    .loadFtp(path)
                    .setUploadUrl(ftpurl)
                    .option(new FtpOption().login("root", com.zennetro.chembeango.presenter.api.RemoteServiceUrls.DEVICE_FTP_PSW))
                    .create(); //开始上传
        }

        @Upload.onPre
        protected void onPre (UploadTask task){
            Log.d("tag", "onPre");
        }

        @Upload.onTaskStart
        void taskStart (UploadTask task){
            Log.d("tag", "onStart");
        }

        /**
         * Maps the file name suffix to a slot, for example "p3.png" ends with "3.png" and updates
         * datas.get(2), then redraws the list with the task's percent.
         */
        @Upload.onTaskRunning
        protected void running (UploadTask task){
            Log.d("tag", "running");
            Log.d("tag", "progress" + task.getEntity().getCurrentProgress());
            //notify the progress bar
            String name =task.getEntity().getFileName();
            int p=task.getPercent();
            Log.d("aaa",name+"  p: "+p);
           if(name.endsWith("1.png")){
               datas.get(0).setShowProgress(true);
               datas.get(0).setProgress(p);

            }else if(name.endsWith("2.png")){
               datas.get(1).setShowProgress(true);
               datas.get(1).setProgress(p);
            }else if(name.endsWith("3.png")){
               datas.get(2).setShowProgress(true);
               datas.get(2).setProgress(p);
            }else if(name.endsWith("4.png")){
               datas.get(3).setShowProgress(true);
               datas.get(3).setProgress(p);
            }else if(name.endsWith("5.png")){
               datas.get(4).setShowProgress(true);
               datas.get(4).setProgress(p);
            }else if(name.endsWith("6.png")){
               datas.get(5).setShowProgress(true);
               datas.get(5).setProgress(p);
           }

           // Rebinding all rows also reloads any slot still showing a remote image.
           madapter.notifyDataSetChanged();

        }

        @Upload.onTaskResume
        void taskResume (UploadTask task){
            Log.d("tag", "resume");
        }

        @Upload.onTaskStop
        void taskStop (UploadTask task){
            Log.d("tag", "stop");
        }

        @Upload.onTaskCancel
        void taskCancel (UploadTask task){
            Log.d("tag", "cancel");
        }

        @Upload.onTaskFail
        void taskFail (UploadTask task){
            Log.d("tag", "fail");
        }

        /**
         * Same suffix-to-slot mapping as running, but sets the slot's bar to 100.
         */
        @Upload.onTaskComplete
        void taskComplete (UploadTask task){
            Log.d("tag", "taskComplete path ==> " + task.getEntity().getFilePath());
            //notify the adapter data
            String name =task.getEntity().getFileName();
            if(name.endsWith("1.png")){
                datas.get(0).setShowProgress(true);
                datas.get(0).setProgress(100);

            }else if(name.endsWith("2.png")){
                datas.get(1).setShowProgress(true);
                datas.get(1).setProgress(100);
            }else if(name.endsWith("3.png")){
                datas.get(2).setShowProgress(true);
                datas.get(2).setProgress(100);
            }else if(name.endsWith("4.png")){
                datas.get(3).setShowProgress(true);
                datas.get(3).setProgress(100);
            }else if(name.endsWith("5.png")){
                datas.get(4).setShowProgress(true);
                datas.get(4).setProgress(100);
            }else if(name.endsWith("6.png")){
                datas.get(5).setShowProgress(true);
                datas.get(5).setProgress(100);
            }
            madapter.notifyDataSetChanged();
        }
        void unRegister() {
            Aria.upload(this).unRegister();
        }


        /**
         * Stops Aria callbacks from reaching this fragment once it is destroyed.
         */
        @Override
        public void onDestroy () {
            super.onDestroy();
            unRegister();
        }
    }
