/*
 * Sends delete and zip-export requests for history records to TempDatas.host on port 8012,
 * authenticated with MachineHomeActivity3.token, and reports outcomes only through EventBus. A
 * delete posts RefreshRecordEvent on code 200 and otherwise an ErrorEvent tagged
 * HistortyRecordFragment. An export streams the zip body into a randomly named file inside
 * finalFile and publishes a sticky MultiDownLoadItem for progress. It posts an ErrorEvent instead
 * when the server answers with JSON or the transfer fails.
 */
package com.zennetro.chembeango.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import com.zennetro.chembeango.activity.device.MachineHomeActivity3;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.presenter.http.Factory;
import com.zennetro.chembeango.presenter.model.BaseResponse;
import com.zennetro.chembeango.presenter.model.DelRecordRequest;
import com.zennetro.chembeango.presenter.model.MultiDownLoadItem;
import com.zennetro.chembeango.presenter.model.event.ErrorEvent;
import com.zennetro.chembeango.presenter.model.event.RefreshRecordEvent;
import com.zennetro.chembeango.util.GsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class DelRecordPresenter {


    /**
     * Runs on an IO thread and delivers on the main thread. An error event carries msg when
     * present, otherwise errorMsg.
     */
    @SuppressLint("CheckResult")
    public void delRecord(DelRecordRequest delRecordRequest) {
        Factory.provideStoreService()
                .delRecord("http://" + TempDatas.host + ":8012/SepaBean/history/delete", MachineHomeActivity3.token, delRecordRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        if (baseResponse.getCode() == 200) {
                            EventBus.getDefault().post(new RefreshRecordEvent());
                        } else {
                            EventBus.getDefault().post(new ErrorEvent("HistortyRecordFragment", baseResponse.getMsg() != null ? baseResponse.getMsg() : baseResponse.getErrorMsg()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport failures, and any exception thrown inside the success
                        // consumer, arrive here as an ErrorEvent with the throwable's message.
                        throwable.printStackTrace();
                        EventBus.getDefault().post(new ErrorEvent("HistortyRecordFragment", throwable.getMessage()));
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void exZip(final File finalFile, DelRecordRequest delRecordRequest) {
        // An empty project list is rejected locally, so no request is sent.
        if (delRecordRequest.getProjectList().size() == 0) {
            EventBus.getDefault().post(new ErrorEvent("HistortyRecordFragment", "not choose any record"));
            return;
        }
        // Results are also observed on IO because the success consumer writes the whole file,
        // which has to stay off the main thread.
        Factory.provideStoreService()
                .exZip("http://" + TempDatas.host + ":8012/SepaBean/history/exportzip", MachineHomeActivity3.token, delRecordRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseBody>() {
                               @Override
                               public void accept(ResponseBody responseBody) throws Exception {
                                   // The server signals failure with a JSON body in place of zip
                                   // data. Only this exact content-type string is recognized; any
                                   // other type, or none, is written to disk as the archive.
                                   if (responseBody.contentType() != null){
                                       if ("application/json;charset=UTF-8".equals(responseBody.contentType().toString())){
                                           BaseResponse baseResponse = GsonUtil.stringToClass(BaseResponse.class,new String(responseBody.bytes()));
                                           // A JSON reply with neither msg nor errorMsg posts
                                           // nothing. In both cases no file is written.
                                           if (baseResponse.getMsg()!=null || baseResponse.getErrorMsg()!=null){
                                               EventBus.getDefault().post(new ErrorEvent("HistortyRecordFragment",baseResponse.getMsg()!=null?baseResponse.getMsg():baseResponse.getErrorMsg()));
                                           }
                                           return;
                                       }
                                   }
                                   // File.mkdir creates only the last directory level, so the
                                   // parent of finalFile must already exist.
                                   if (!finalFile.exists()) {
                                       finalFile.mkdir();
                                   }
                                   // A random UUID name keeps repeated exports from overwriting
                                   // each other. The same value is stored as the item's id.
                                   String uuid = UUID.randomUUID().toString() + ".zip";

                                   InputStream is = null;
                                   byte[] buf = new byte[4096];
                                   int len = 0;
                                   FileOutputStream fos = null;
                                   try {
                                       is = responseBody.byteStream();
                                       final File file = new File(finalFile + File.separator + uuid);
                                       fos = new FileOutputStream(file);
                                       // contentLength is -1 when the size is unknown. The total >
                                       // 0 check below then holds the progress at 10 until the
                                       // final 100.
                                       long total = responseBody.contentLength();

                                       String name = file.getName();
                                       MultiDownLoadItem item = new MultiDownLoadItem();
                                       item.setName(name);
                                       item.setUUid(uuid);
                                       item.setProgress(10);
                                       // Posted sticky so a subscriber that registers later still
                                       // gets it. The loop then changes this same object, which is
                                       // posted again only when the copy finishes.
                                       EventBus.getDefault().postSticky(item);
                                       long sum = 0;
                                       while ((len = is.read(buf)) != -1) {
                                           fos.write(buf, 0, len);
                                           sum += len;
                                           item.setDownloadIng(true);
                                           if (total > 0) {
                                               // sum is a long, so sum * 100 does not overflow for
                                               // large files. For example, total 8192 after one
                                               // 4096-byte read gives 409600 / 8192 = 50.
                                               item.setProgress((int) (sum * 100 / total));
                                           }
                                           Log.d("okhttp", "file download: " + sum + " of " + total);
                                       }
                                       item.setProgress(100);
                                       EventBus.getDefault().postSticky(item);
                                       fos.flush();
                                   } catch (IOException e) {
                                       e.printStackTrace();
                                       // A failed copy deletes the partial file and reports the
                                       // IOException message. The finally block then closes both
                                       // streams.
                                       new File(finalFile + File.separator + uuid).delete();
                                       EventBus.getDefault().post(new ErrorEvent("HistortyRecordFragment", e.getMessage()));
                                   } finally {
                                       // An exception from close escapes accept and is delivered
                                       // to the error consumer below.
                                       if (is != null) {
                                           is.close();
                                       }
                                       if (fos != null) {
                                           fos.close();
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                EventBus.getDefault().post(new ErrorEvent("HistortyRecordFragment", throwable.getMessage()));
                            }
                        });
    }
}
