/*
 * Builds a group avatar in the background from the members in a GroupInfoResponse and saves it as
 * a JPEG under ChemBeanGo on external storage. The file is named by the MD5 of the group id, the
 * same file that ChatContext.getGroupById reads. Only the first argument passed to execute is
 * used.
 */
package com.zennetro.chembeango.base.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import com.zennetro.chembeango.dto.GroupInfoResponse;
import com.zennetro.chembeango.util.BitmapUtils;
import com.zennetro.chembeango.util.CommonUtils;

import java.io.File;

public class CombineTask extends AsyncTask<GroupInfoResponse, Void, Bitmap> {

    private Context mContext;
    private int groupId;

    public CombineTask(Context context) {
        mContext = context;
    }

    @Override
    protected Bitmap doInBackground(GroupInfoResponse... groups) {
        // Kept in a field because onPostExecute, which runs after this on the UI thread, needs it
        // to name the file.
        groupId = groups[0].getGroupId();
        return CommonUtils.combineGroupImage(mContext, groups[0].getUsers());
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        String dirPath = Environment.getExternalStorageDirectory() + "/ChemBeanGo";
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdir();
        }
        File path = new File(dirPath + "/" + CommonUtils.md5(groupId + "") + ".jpg");
        String filePath = path.getAbsolutePath();
        try {
            BitmapUtils.saveFile(bitmap, filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
