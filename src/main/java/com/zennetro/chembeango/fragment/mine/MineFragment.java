/*
 * Builds the user's profile screen as a three-column grid. A full-width header shows the name,
 * company state, photo and three point balances, all read from the host activity's shared
 * preferences. A full-width pair of tiles sits below it, followed by ten single-cell menu tiles.
 * init sets up the layout manager, reads the language preference, fills listData through
 * setSimpleData and attaches the adapter, whose click handler maps list positions to screens; the
 * order of items in setSimpleData and the case numbers must change together. The QR button opens a
 * popup and fetches the user's code off the main thread, and requestSuccess draws the reply into
 * that popup under the QR_CODE request code.
 */
package com.zennetro.chembeango.fragment.mine;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.CommonFragmentActivity;
import com.zennetro.chembeango.activity.MainActivity;
import com.zennetro.chembeango.activity.device.HelpAndFeedBackAc;
import com.zennetro.chembeango.activity.device.QRCodeActivity;
import com.zennetro.chembeango.activity.mine.MeActivity;
import com.zennetro.chembeango.activity.mine.MyAccountActivity;
import com.zennetro.chembeango.activity.mine.MySPFilesActivity;
import com.zennetro.chembeango.activity.mine.QianDaoPageActivity;
import com.zennetro.chembeango.activity.mine.partner.ApplyForPartnerActivity;
import com.zennetro.chembeango.activity.mine.partner.MyEarningsActivity;
import com.zennetro.chembeango.activity.mine.resume.ResumeListActivity;
import com.zennetro.chembeango.activity.news.MyColletionsActivity;
import com.zennetro.chembeango.activity.scanner.CaptureActivity_;
import com.zennetro.chembeango.activity.shotvideo.ShortVideoHomeActivity;
import com.zennetro.chembeango.dto.Company;
import com.zennetro.chembeango.dto.FlashColumnListBean;
import com.zennetro.chembeango.dto.ListBaseRes;
import com.zennetro.chembeango.dto.LoginResponse;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.fragment.function.contact.ContactFragment_;
import com.zennetro.chembeango.fragment.home.news.UserCenterFragment_;
import com.zennetro.chembeango.fragment.mine.pointsInfo.BeanCashFragment_;
import com.zennetro.chembeango.fragment.mine.pointsInfo.CBGScoreHistoryFragment_;
import com.zennetro.chembeango.fragment.mine.pointsInfo.CarPointHistoryFragment_;
import com.zennetro.chembeango.fragment.mine.setting.SettingFragment_;
import com.zennetro.chembeango.presenter.model.MultipleItem;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 个人Fragment:
 */
@EFragment(R.layout.fragment_me)
public class MineFragment extends BaseFragment implements HttpRequestInterface {
  /**
   * Host activity, cast in init; its shared preferences supply the stored user values read
   * throughout this fragment.
   */
  private MainActivity mainActivity;
  /**
   * Rows in display order: index 0 is the header, 1 the tile pair, and 2 to 11 the menu tiles that
   * onItemClick maps by position.
   */
  private List<MultipleItem> listData;
  /**
   * Request code passed to RequestService and checked in requestSuccess to recognise the personal
   * QR code reply.
   */
  private final int QR_CODE = 22;
  /**
   * Language code from preferences, defaulting to "en"; it picks localized strings and decides the
   * language number sent with the QR request.
   */
  private String language;
  @ViewById
  Toolbar toolbar;
  @ViewById(R.id.recycler_view)
  RecyclerView recycler_view;
  /**
   * Image view inside the most recently opened QR popup. getPersonalQRCodeAction sets it before
   * the request starts so requestSuccess knows where to draw; a popup opened before an earlier
   * reply arrives takes over the target.
   */
  private ImageView iv_qrcode;
  /**
   * Returns the annotated subclass with an empty argument bundle; that subclass is what binds the
   * views and runs init.
   */
  public static MineFragment_ newInstance() {
    Bundle args = new Bundle();
    MineFragment_ fragment = new MineFragment_();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Runs once views are bound, so toolbar and recycler_view are non-null here; mainActivity and
   * language must be set before setSimpleData, which reads both.
   */
  @AfterViews
  public void init() {
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // Positions 0 and 1 span all three columns and every later item takes one, so the ten menu
        // tiles fill rows of 3, 3, 3 and 1.
        return position <= 1 ? 3 : 1;
      }

    });
    recycler_view.setLayoutManager(gridLayoutManager);
    // Throws ClassCastException if any other activity hosts this fragment.
    mainActivity = (MainActivity) getActivity();
    language = mainActivity.sharedPreferences.getString("language", "en");
    toolbar.setVisibility(View.GONE);
    //底部的东西：
    listData = new ArrayList<>();
    // Must run before the adapter is built, since the adapter is handed this list.
    setSimpleData();
    MultipleItemQuickAdapter mQuickAdapter = new MultipleItemQuickAdapter(listData);
    // Positions follow setSimpleData; for example, position 5 is the softCheckUpdate tile and
    // opens the device chooser dialog. Positions 0 and 1 fall to default because their views
    // handle their own clicks.
    mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (position) {
          case 2:
            startActivity(new Intent(mainActivity, MyAccountActivity.class));
            break;
          case 3:
            startActivity(new Intent(mainActivity, MyColletionsActivity.class));
            break;
          case 4:
            // Contacts open only when the first stored company has status 0, the same status for
            // which the header shows the company name; otherwise a localized alert asks the user
            // to join a company first.
            List<Company> companys = JSON.parseArray(mainActivity.sharedPreferences.getString(LoginResponse.COMPANYS, ""), Company.class);
            if (companys != null && companys.size() > 0 && companys.get(0).status == 0) {
              CommonFragmentActivity.startCommonFragmentActivity(ContactFragment_.class, mainActivity, null);
            } else {
              new SweetAlertDialog(mainActivity).setTitleText(getString(CommonUtils.getStringResId(mainActivity, "joinCompanyFirst", language)))
                      .setConfirmText(getString(CommonUtils.getStringResId(mainActivity, "confirm", language)))
                      .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                          sDialog.dismiss();
                        }
                      })
                      .show();
            }
            break;
          case 5:
            DialogFragment_ChooseDevices_ dialogFragment_chooseDevices_ = new DialogFragment_ChooseDevices_();
            dialogFragment_chooseDevices_.show(getFragmentManager(), "DialogFragment_ChooseDevices_");
            break;
          case 6:
            startActivity(new Intent(mainActivity, MySPFilesActivity.class));
            break;
          case 7:
            startActivity(new Intent(mainActivity, ResumeListActivity.class));
            break;
          case 8:
            startActivity(HelpAndFeedBackAc.class);
            break;
          case 9:
            startActivity(QRCodeActivity.class);
            break;
          case 10:
            CommonFragmentActivity.startCommonFragmentActivity(SettingFragment_.class, mainActivity, null);
            break;
          case 11:
            startActivity(MeActivity.class);
            break;
          default:
            break;
        }
      }
    });
    recycler_view.setAdapter(mQuickAdapter);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Builds the header from preferences. The user name falls back to the localized noUserName text.
   * The company line depends on the first company's status: 0 shows its name, 1 the waitingConfirm
   * text, and anything else or no companies the noCompany text. Point balances are stored as ints
   * and turned into strings, 0 when missing.
   */
  private void setSimpleData() {
    MultipleItem topItem = new MultipleItem();
    topItem.setUserName(mainActivity.sharedPreferences.getString(LoginResponse.USER_NAME, getString(CommonUtils.getStringResId(getActivity(), "noUserName", language))));
    topItem.setType(MultipleItem.HEAD);
    String companysStr = mainActivity.sharedPreferences.getString(LoginResponse.COMPANYS, "");
    // An empty preference string skips parsing and leaves companies null, which selects the
    // noCompany text.
    int length = null != companysStr ? companysStr.length() : 0;
    List<Company> companies = length > 0 ? JSON.parseArray(companysStr, Company.class) : null;
    if (companies != null && companies.size() > 0 && 0 == companies.get(0).status) {
      topItem.setCompany(companies.get(0).comName);
    } else if (companies != null && companies.size() > 0 && 1 == companies.get(0).status) {
      topItem.setCompany(getString(CommonUtils.getStringResId(getActivity(), "waitingConfirm", language)));
    } else {
      topItem.setCompany(getString(CommonUtils.getStringResId(getActivity(), "noCompany", language)));
    }
    topItem.setPhoto(mainActivity.sharedPreferences.getString("photo", ""));
    topItem.setBeanCash(mainActivity.sharedPreferences.getInt(LoginResponse.AP, 0) + "");//豆子
    topItem.setCarbonPiont(mainActivity.sharedPreferences.getInt(LoginResponse.BP, 0) + "");//碳铂
    topItem.setCbgScore(mainActivity.sharedPreferences.getInt(LoginResponse.EXP, 0) + "");
    // Header and tile-pair rows are added first so they land on positions 0 and 1, the full-width
    // spans.
    listData.add(topItem);
    MultipleItem item2 = new MultipleItem();
    item2.setType(MultipleItem.BELOW_HEAD);
    listData.add(item2);
    // Each menu tile gets a localized title and an icon; adding, removing or reordering one shifts
    // the positions handled in onItemClick.
    MultipleItem item3 = new MultipleItem();
    item3.setTitle(getString(CommonUtils.getStringResId(getActivity(), "my_account", language)));
    item3.setImageRes(R.mipmap.icon_account);
    listData.add(item3);
    MultipleItem item4 = new MultipleItem();
    item4.setTitle(getString(CommonUtils.getStringResId(getActivity(), "myCollection", language)));
    item4.setImageRes(R.mipmap.icon_sc);
    listData.add(item4);
    MultipleItem item5 = new MultipleItem();
    item5.setTitle(getString(R.string.buss_book));
    item5.setImageRes(R.mipmap.icon_mem);
    listData.add(item5);
    MultipleItem item6 = new MultipleItem();
    item6.setTitle(getString(CommonUtils.getStringResId(getActivity(), "softCheckUpdate", language)));
    item6.setImageRes(R.mipmap.icon_uploadimg);
    listData.add(item6);
    MultipleItem item7 = new MultipleItem();
    item7.setTitle(getString(R.string.file_des));
    item7.setImageRes(R.mipmap.icon_myfile);
    listData.add(item7);
    MultipleItem item8 = new MultipleItem();
    item8.setTitle(getString(CommonUtils.getStringResId(getActivity(), "my_resume", language)));
    item8.setImageRes(R.mipmap.icon_myfile);
    listData.add(item8);
    MultipleItem item9 = new MultipleItem();
    item9.setTitle(getString(CommonUtils.getStringResId(getActivity(), "helpAndFeedback", language)));
    item9.setImageRes(R.mipmap.icon_help);
    listData.add(item9);
    MultipleItem item10 = new MultipleItem();
    item10.setTitle(getString(R.string.qrcode_des));
    item10.setImageRes(R.mipmap.icon_qrcode);
    listData.add(item10);
    MultipleItem item11 = new MultipleItem();
    item11.setTitle(getString(CommonUtils.getStringResId(getActivity(), "setting", language)));
    item11.setImageRes(R.mipmap.icon_setting);
    listData.add(item11);
    MultipleItem item12 = new MultipleItem();
    item12.setTitle(getString(CommonUtils.getStringResId(getActivity(), "myProfile", language)));
    item12.setImageRes(R.mipmap.icon_myinfo);
    listData.add(item12);
  }

  /**
   * Runs on a background thread through the subclass. It stores the target view, then sends the
   * user id, account, a language number (1 for "zh", 2 for anything else) and the device type to
   * the personal QR code endpoint, with this fragment receiving the reply under QR_CODE.
   */
  @Background
  public void getPersonalQRCodeAction(ImageView iv) {
    iv_qrcode = iv;
    JSONObject json = new JSONObject();
    json.put("userId", mainActivity.sharedPreferences.getInt("userId", 0));
    json.put("account", mainActivity.sharedPreferences.getString("login_name", ""));
    json.put("language", language.equals("zh") ? 1 : 2);
    json.put("deviceType", 4);
    new RequestService(Urls.getPersonalQRCode(), json.toString(), this, QR_CODE).startRequest();
  }

  /**
   * Delivered on the UI thread, and only QR_CODE replies are handled; the reply's qrCode field is
   * loaded as an image into iv_qrcode, with the app icon shown if loading fails.
   */
  @UiThread
  @Override
  public void requestSuccess(String json, int code) {
    if (code == QR_CODE) {
      JSONObject jo = JSON.parseObject(json);
      if (jo != null) {
        String qrCodeString = jo.getString("qrCode");
        Glide.with(getContext()).load(qrCodeString).error(R.mipmap.appicon).into(iv_qrcode);
      }
    }

  }

  /**
   * Shows the error text for any request code, the QR request included.
   */
  @UiThread
  @Override
  public void requestFailed(String error, int code) {
    mainActivity.toast.show(error, Toast.LENGTH_SHORT);
  }

  /**
   * Re-reads only the language field; rows already in listData keep their earlier text, while
   * later string lookups and QR requests use the new value.
   */
  public void refresh() {
    language = mainActivity.sharedPreferences.getString("language", "en");
  }

  /**
   * Posts a first-page report request tagged with the current user id, language and app version.
   * On success it marks the first column-history fetch as done and records whether the returned
   * list has any entries, both under preference keys prefixed with Constant.UserId. Failures
   * change neither flag.
   */
  private void getAllReportInfo() {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("userId", Constant.UserId);
    jsonObject.put("page", 1);
    jsonObject.put("language", ActivityManager.getInstance().getLanguage());
    jsonObject.put("deviceType", 4);
    jsonObject.put("version", Version.getVersionCode(mainActivity));
    //去后台服务器获取数据
    doPost(Urls.getAllReportInfo(), jsonObject.toString(), new HttpRequestInterface() {
      @Override
      public void requestSuccess(String json, int code) {
        mainActivity.sharedPreferences.edit().putBoolean(Constant.UserId + "first_get_column_history", false).apply();
        ListBaseRes<FlashColumnListBean> listBaseRes = new Gson().fromJson(json, new TypeToken<ListBaseRes<FlashColumnListBean>>() {
        }.getType());
        if (listBaseRes.getList() != null && listBaseRes.getList().size() > 0) {
          mainActivity.sharedPreferences.edit().putBoolean(Constant.UserId + "has_column_history", true).apply();
        } else {
          mainActivity.sharedPreferences.edit().putBoolean(Constant.UserId + "has_column_history", false).apply();
        }
      }

      @Override
      public void requestFailed(String error, int code) {
      }
    });
  }

  /**
   * Maps each MultipleItem type to its layout, so the type set in setSimpleData decides which case
   * convert takes.
   */
  class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {
    public MultipleItemQuickAdapter(List<MultipleItem> data) {
      super(data);
      addItemType(MultipleItem.HEAD, R.layout.view_login_header);
      addItemType(MultipleItem.BELOW_HEAD, R.layout.below_head);
      addItemType(MultipleItem.ITEM_IMAGE, R.layout.item_topbelow_mine);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultipleItem item) {
      switch (holder.getItemViewType()) {
        case MultipleItem.HEAD:
          //用户名：
          holder.setText(R.id.tv_name, item.getUserName());
          holder.setText(R.id.tv_company, item.getCompany());
          // Three balances: tv_score shows AP, tv_c shows EXP and tv_money shows BP, and each
          // opens its matching history screen below.
          holder.setText(R.id.tv_score, item.getBeanCash());
          holder.setText(R.id.tv_c, item.getCbgScore());
          holder.setText(R.id.tv_money, item.getCarbonPiont());
          holder.setOnClickListener(R.id.tv_score, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              CommonFragmentActivity.startCommonFragmentActivity(BeanCashFragment_.class, mainActivity, null);
            }
          });
          holder.setOnClickListener(R.id.tv_money, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              CommonFragmentActivity.startCommonFragmentActivity(CarPointHistoryFragment_.class, mainActivity, null);
            }
          });
          holder.setOnClickListener(R.id.tv_c, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              CommonFragmentActivity.startCommonFragmentActivity(CBGScoreHistoryFragment_.class, mainActivity, null);
            }
          });
          holder.setOnClickListener(R.id.textKey, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent = new Intent(MineFragment.this.getContext(), QianDaoPageActivity.class);
              MineFragment.this.startActivity(intent);
            }
          });
          // Opens a full-screen focusable popup and starts the QR fetch before showing it; the
          // image view is filled later, when requestSuccess runs.
          holder.setOnClickListener(R.id.iv_code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              View view = mainActivity.getLayoutInflater().inflate(R.layout.view_myqrcode, null);
              PopupWindow pop = new PopupWindow();
              pop.setBackgroundDrawable(new ColorDrawable(0xb0000000));
              pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
              pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
              // Focusable and outside-touchable with a background drawable set, so a tap outside
              // or the back key dismisses the popup.
              pop.setFocusable(true);
              pop.setOutsideTouchable(true);
              pop.setContentView(view);
              ImageView iv = view.findViewById(R.id.iv_qrcode);
              getPersonalQRCodeAction(iv);
              pop.showAtLocation(mainActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
          });
          holder.setOnClickListener(R.id.iv_loginedIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              MainActivity main = mainActivity;
              // Passes the stored user id, 0 when absent, as a string argument to the user center
              // screen.
              int id = mainActivity.sharedPreferences.getInt("userId", 0);
              CommonFragmentActivity.startCommonFragmentActivity(UserCenterFragment_.class, main, id + "");
            }
          });
          holder.setOnClickListener(R.id.tv_company, view -> MineFragment.this.startActivity(MeActivity.class));
          holder.setOnClickListener(R.id.imageView22, view -> MineFragment.this.startActivity(CaptureActivity_.class));
          Glide.with(MineFragment.this.getContext()).load(item.getPhoto())
                  .error(R.mipmap.de_default_portrait)
                  .into((ImageView) holder.getView(R.id.iv_loginedIcon));
          holder.setText(R.id.textKey, MineFragment.this.getString(CommonUtils.getStringResId(MineFragment.this.mainActivity,
                  "punch_the_clock", MineFragment.this.language)));
          break;
        case MultipleItem.BELOW_HEAD:
          holder.setOnClickListener(R.id.left, view -> {
            // Both tiles only show a notice when the app-wide language is "en"; this check reads
            // CBGApplication.language, not the fragment's language field.
            if (TextUtils.equals(CBGApplication.language, "en")) {
              Toast.makeText(MineFragment.this.getContext(), "in English version, the function is under development...", Toast.LENGTH_SHORT).show();
              return;
            }
            MineFragment.this.startActivity(ShortVideoHomeActivity.class);
          });
          holder.setOnClickListener(R.id.right, view -> {
            if (TextUtils.equals(CBGApplication.language, "en")) {
              Toast.makeText(MineFragment.this.getContext(), "in English version, the function is under development...", Toast.LENGTH_SHORT).show();
              return;
            }
            // Partners go to their earnings screen, and everyone else to the partner application.
            if (mainActivity.sharedPreferences.getBoolean(LoginResponse.PARTNER, false)) {
              mainActivity.startActivity(new Intent(mainActivity, MyEarningsActivity.class));
            } else {
              mainActivity.startActivity(new Intent(mainActivity, ApplyForPartnerActivity.class));
            }
          });
          break;
        case MultipleItem.ITEM_IMAGE:
          // Menu tiles load their local icon resource through Glide and show the title set in
          // setSimpleData.
          Glide.with(MineFragment.this.getContext()).load(item.getImageRes())
                  .into((ImageView) holder.getView(R.id.imageView20));
          holder.setText(R.id.textView66, item.getTitle());
          break;
        default:
          break;
      }
    }
  }
}
