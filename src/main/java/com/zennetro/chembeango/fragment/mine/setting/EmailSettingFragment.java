/*
 * Shows the signed-in user's main email and their other emails in one list, and lets the user add
 * an address, resend confirmation to it, make it the main one or remove it. Addresses come from
 * shared preferences, where the other emails are stored as "address:status" strings; init loads
 * them into dataList and mainEmailStr before the adapter is attached. A row tap records
 * selectedPosition and opens a bottom popup, whose actions start a background request;
 * requestSuccess then updates dataList and preferences using the same selectedPosition, so that
 * field must not change between the tap and the reply. The request type constants let the shared
 * callbacks tell which request finished.
 */
package com.zennetro.chembeango.fragment.mine.setting;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.LoginResponse;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.MyToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@EFragment(R.layout.fragment_list_text)
public class EmailSettingFragment extends BaseBackFragment implements HttpRequestInterface {

    @ViewById Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    TextView toolbar_rightText;
    @ViewById ListView listView;

    /**
     * These three are taken from the host activity in init and stay null until then.
     */
    SharedPreferences  preferences;
    BaseActivity mainActivity;
    MyToast toast;

    EmailListAdapter emailListAdapter;

    /**
     * Main address without a status suffix; it is an empty string when there is none, and row 0
     * and the tap handler test against that.
     */
    String mainEmailStr;
    String language;

    /**
     * Other emails, each as "address:status"; because they are copied from a Set, their order
     * follows the set's iteration order.
     */
    List<String> dataList;
    /**
     * A new window is created on each tap, and the popup's click handlers dismiss whichever window
     * is current.
     */
    private PopupWindow pop = null;
    /**
     * Request tags passed to RequestService and switched on in requestSuccess, so a toggle reply
     * can be told apart from a resend reply.
     */
    private static final int TOGGLEEMAIL = 1;
    private static final int RESENDEMAIL = 2;

    /**
     * Sent as the toggle action, then matched against the action field of the reply to choose
     * deleteEmail or setToMainEmail.
     */
    private static final String REMOVE = "remove";
    private static final String PRIMARY = "primary";

    /**
     * Index into dataList of the tapped address (row position minus one); the background requests
     * and the success handlers read it later.
     */
    int selectedPosition;


    /**
     * Returns the subclass with an empty argument bundle; the subclass binds the views and calls
     * init.
     */
    public static EmailSettingFragment_ newInstance(){
        Bundle args = new Bundle();
        EmailSettingFragment_ fragment =  new EmailSettingFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void init() {
        // The host must be a BaseActivity, because its shared preferences, toast and fragment
        // navigation are reused here.
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        // Language code, defaulting to "en"; it picks localized strings through CommonUtils and
        // feeds the language field of requests.
        language = mainActivity.sharedPreferences.getString("language","en");
        toast = mainActivity.toast;
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity,"emailSetting",language)));
        toolbar_rightText.setText(getString(CommonUtils.getStringResId(mainActivity,"add",language)));


        // Tapping the right toolbar text opens the add-email screen.
        toolbar_rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.showFragment(AddEmailFragment_.newInstance());
            }
        });

        initToolbarNav(toolbar,mainActivity);

        // Must run before the adapter is created, since getCount and getView read dataList and
        // mainEmailStr.
        initData();

        emailListAdapter = new EmailListAdapter();
        listView.setAdapter(emailListAdapter);


    }

    private void initData() {
        // Defaults to an empty string, so later length and equals checks never see null.
        mainEmailStr = preferences.getString(LoginResponse.MAINEMAIL,"");
        dataList = new ArrayList<>();
        // A missing or empty set leaves dataList empty, and the adapter then shows a single
        // placeholder row.
        Set<String> listset = preferences.getStringSet("emails",null);
        if(listset != null && listset.size() > 0){
          dataList.addAll(listset);
        }
    }

    /**
     * Maps list rows onto data: row 0 is the main email, and each row from 1 on is the dataList
     * entry one index lower.
     */
    public class EmailListAdapter extends BaseAdapter{
        @Override
        public int getCount() {

            // With no other emails there are still two rows: the main row and a "not added"
            // placeholder under the other-emails header. With 3 emails there are 4 rows.
            if(dataList.size() == 0){
                return 2;
            }
            return dataList.size() +1;
        }

        @Override
        public String getItem(int position) {

            // Row 0 and the placeholder row return an empty string; row 3 returns dataList index
            // 2.
            String str = "";
            if(position > 0 && dataList.size()>0){
                str = dataList.get(position -1);
            }
            return str;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Inflates the key-value row once and caches its child views in a ViewHolder tag for
            // recycled rows.
            if(convertView == null){
                holder = new ViewHolder();

                convertView = getActivity().getLayoutInflater().inflate(R.layout.listitem_keyvalue,parent,false);

                holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);

                holder.sectionView = (TextView) convertView.findViewById(R.id.sectionTitle);
                holder.titleText = (TextView) convertView.findViewById(R.id.textKey);
                holder.infoText = (TextView) convertView.findViewById(R.id.textValue);

                holder.arrowImage = (ImageView) convertView.findViewById(R.id.arrowImage);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            String emailStr = getItem(position);
            // Row 0 carries the main-email header and row 1 the other-emails header; every later
            // row hides the header, which must be reset because recycled views keep their old
            // state.
            if(position==0 || position==1){
                holder.sectionView.setVisibility(View.VISIBLE);
                String sectionLabel = getString(CommonUtils.getStringResId(mainActivity,"mainEmail",language));
                if(position == 1){
                    sectionLabel = getString(CommonUtils.getStringResId(mainActivity,"otherEmails",language));
                }
                holder.sectionView.setText(sectionLabel);
            }else{
                holder.sectionView.setText("");
                holder.sectionView.setVisibility(View.GONE);
            }


            // A non-empty main email is always labeled confirmed; an empty one shows the "not
            // added" text instead.
            if(position == 0){
                if(mainEmailStr.length() > 0 ){
                    holder.titleText.setText(mainEmailStr);
                    holder.infoText.setText(getString(CommonUtils.getStringResId(mainActivity,"confirmed",language)));
                }else{
                    holder.titleText.setText(getString(CommonUtils.getStringResId(mainActivity,"notAdd",language)));
                    holder.infoText.setText("");
                }
            }else{
                if(emailStr == null || emailStr.length()<=0){
                    holder.titleText.setText(getString(CommonUtils.getStringResId(mainActivity,"notAdd",language)));
                    holder.infoText.setText("");

                }else{
                    // Splits "address:status" so the address becomes the title and the status
                    // picks the localized label; any status other than the two known ones leaves
                    // the label blank.
                    String[] emailArray = emailStr.split(":");
                    holder.titleText.setText(emailArray[0]);
                    if(emailArray[1].equals("confirmed")){
                        holder.infoText.setText(getString(CommonUtils.getStringResId(mainActivity,"confirmed",language)));
                    }else if(emailArray[1].equals("unConfirmed")){
                        holder.infoText.setText(getString(CommonUtils.getStringResId(mainActivity,"unConfirmed",language)));
                    }else{
                        holder.infoText.setText("");
                    }

                }
            }


            // A new listener is set on every bind so that it captures this row's position.
            holder.rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Taps do nothing while the list is empty, so the placeholder row opens no
                    // popup; the position check keeps row 0 from opening one too.
                    if(dataList.size()>0){
                        if(mainEmailStr.equals("")&&position>0){
                            selectedPosition = position -1;
                            // The status after the colon decides which popup actions appear;
                            // showDialog runs first so that pop is assigned before it is shown.
                            boolean isConfirmed = dataList.get(selectedPosition).split(":")[1].equals("confirmed");
                            showDialog(isConfirmed);
                            pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                        }
                        if(!mainEmailStr.equals("")&&position>0){
                            selectedPosition = position -1;
                            boolean isConfirmed = dataList.get(selectedPosition).split(":")[1].equals("confirmed");
                            showDialog(isConfirmed);
                            pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                        }
                    }
                }
            });
            return convertView;

        }

        public class ViewHolder{
            RelativeLayout rl_content;
            TextView sectionView;
            TextView titleText;
            TextView infoText;
            ImageView arrowImage;

        }
    }


    /**
     * Builds a new bottom sheet each time, with resend, set-as-main, delete and cancel; every
     * action dismisses it, and the first three start a request for the entry at selectedPosition.
     */
    private void showDialog(boolean isConfirmed) {
        pop = new PopupWindow(mainActivity.getApplication());
        View view = mainActivity.getLayoutInflater().inflate(R.layout.bottomsheet_editemail,
                null);

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        pop.setBackgroundDrawable(dw);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background set, focusable and outside-touchable let a tap outside the popup close
        // it.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);

        pop.setContentView(view);

        TextView resendEmail = (TextView)view.findViewById(R.id.resendEmail);
        TextView setToMain = (TextView)view.findViewById(R.id.setToMain);
        TextView delete = (TextView)view.findViewById(R.id.delete);
        TextView cancel = (TextView)view.findViewById(R.id.cancel);

        resendEmail.setText(getString(CommonUtils.getStringResId(mainActivity,"resendEmail",language)));
        setToMain.setText(getString(CommonUtils.getStringResId(mainActivity,"setToMain",language)));
        delete.setText(getString(CommonUtils.getStringResId(mainActivity,"delete",language)));
        cancel.setText(getString(CommonUtils.getStringResId(mainActivity,"cancel",language)));
        resendEmail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                //点击后的操作
                resendEmail();
                pop.dismiss();
            }
        });
        setToMain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                //点击后的操作
                toggleEmail(PRIMARY);
                pop.dismiss();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                //点击后的操作
                toggleEmail(REMOVE);
                pop.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                //点击后的操作
                pop.dismiss();
            }
        });

        // A confirmed address can be made the main one but gets no resend option; an unconfirmed
        // one can only be resent or deleted.
        if(isConfirmed == true){
            setToMain.setVisibility(View.VISIBLE);
            resendEmail.setVisibility(View.GONE);
        }else{
            setToMain.setVisibility(View.GONE);
            resendEmail.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Runs off the UI thread. It posts the user id, the action, the stored entry at
     * selectedPosition as is, a language code (1 for "zh", otherwise 2) and the app version code.
     */
    @Background
    public void toggleEmail(String action) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId",preferences.getInt("userId",0));
        jsonObject.put("action",action);
        jsonObject.put("email",dataList.get(selectedPosition));
        jsonObject.put("language",preferences.getString("language","en").equals("zh")?1:2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version",Version.getVersionCode(getActivity()));

        // The reply comes back through requestSuccess or requestFailed, tagged TOGGLEEMAIL.
        RequestService service = new RequestService(Urls.toggleEmailUrl(), jsonObject.toString(), this, TOGGLEEMAIL);
        service.startRequest();
    }

    /**
     * Sends only the address part of the entry, before the colon, to the activation-mail endpoint.
     */
    @Background
    public void resendEmail() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId",preferences.getInt("userId",0));
        jsonObject.put("email",dataList.get(selectedPosition).split(":")[0]);
        jsonObject.put("language",preferences.getString("language","en").equals("zh")?1:2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version",Version.getVersionCode(getActivity()));
        RequestService service = new RequestService(Urls.sendActiveEmail(), jsonObject.toString(), this, RESENDEMAIL);
        service.startRequest();
    }

    /**
     * Runs on the UI thread. For a toggle reply, the JSON is parsed and its action field decides
     * the local change. An empty reply or an unknown action changes nothing, and a parse error is
     * only printed.
     */
    @UiThread
    @Override
    public void requestSuccess(String result, int requestType) {

        switch (requestType){
            case TOGGLEEMAIL:
                try {
                    if(result.length()>0){
                        org.json.JSONObject object = new org.json.JSONObject(result);
                        String action = object.getString("action");
                        if(action.equals(REMOVE)){
                            deleteEmail();
                        }else if(action.equals(PRIMARY)){
                            setToMainEmail();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case RESENDEMAIL:
                // A resend reply only shows a success toast; the list does not change.
                toast.show(CommonUtils.getStringResId(mainActivity,"sendSuccess",language),Toast.LENGTH_SHORT);
                break;

        }
    }

    /**
     * Shows the error text as given, for either request type.
     */
    @UiThread
    @Override
    public void requestFailed(String error, int requestType) {
        toast.show(error, Toast.LENGTH_SHORT);
    }

    /**
     * Removes the tapped entry, rewrites the whole remaining list as the "emails" set, then
     * redraws; turning the list into a HashSet also merges duplicate entries.
     */
    private void deleteEmail(){
        dataList.remove(selectedPosition);

        SharedPreferences.Editor emailEditor = preferences.edit();
        Set<String> listset = new HashSet<String>(dataList);
        emailEditor.putStringSet("emails", listset);
        emailEditor.apply();
        emailListAdapter.notifyDataSetChanged();
    }

    private void setToMainEmail(){
        // Reads the entry before removing it. The old main email, if any, goes back into the list marked
        // confirmed, and the new main is stored without its status suffix.
        String mainEmail = dataList.get(selectedPosition);
        dataList.remove(selectedPosition);
        if(mainEmailStr.length() > 0){
            dataList.add(mainEmailStr.concat(":confirmed"));
        }
        mainEmailStr = mainEmail.split(":")[0];

        // Example: with main "m@x", list ["a@x:confirmed", "b@x:unConfirmed"] and entry 0 chosen,
        // the list becomes ["b@x:unConfirmed", "m@x:confirmed"] and the main email becomes "a@x";
        // both are written before the redraw.
        SharedPreferences.Editor emailEditor = preferences.edit();
        Set<String> emailSet = new HashSet<String>(dataList);
        emailEditor.putStringSet(LoginResponse.EMAILS, emailSet);
        emailEditor.putString(LoginResponse.MAINEMAIL,mainEmailStr);
        emailEditor.apply();
        emailListAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Cancels any toast still showing so it does not stay on screen after the user leaves.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(toast != null){
            toast.cancel();
        }
    }
}
