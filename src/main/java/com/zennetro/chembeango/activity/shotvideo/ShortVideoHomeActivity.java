/*
 * Hosts the short-video section as four fragments found in the layout (home, collection, message,
 * mine), switched by a bottom tab row, plus a button that opens the recorder. onCreate runs
 * initData, then initView. initView looks up the views and fragments, routes every tab and the add
 * button to onClick, and finally shows tab 0. onClick maps each tab to an index for setFragment,
 * which shows one fragment and its underline. The add button first asks for camera and microphone
 * access and opens ShortVideoRecordActivity once both are granted.
 */
package com.zennetro.chembeango.activity.shotvideo;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.fragment.shortvideo.ShortVideoCollectionFragment;
import com.zennetro.chembeango.fragment.shortvideo.ShortVideoHomeFragment;
import com.zennetro.chembeango.fragment.shortvideo.ShortVideoMessageFragment;
import com.zennetro.chembeango.fragment.shortvideo.ShortVideoMineFragment;

/**
 * 小视频的首页，包括有首页、关注、消息、我
 */
public class ShortVideoHomeActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Indexed 0 home, 1 collection, 2 message, 3 mine. The case labels in onClick and setFragment
     * depend on this order, and lines uses the same indexes.
     */
    private Fragment[] fragments;
    private TextView[] mTextViews;
    private View[] lines;

    /**
     * Typed references to the same objects held in fragments. mineFg is the target of the two
     * refresh methods at the end.
     */
    private ShortVideoHomeFragment homeFg;
    private ShortVideoCollectionFragment collectionFg;
    private ShortVideoMessageFragment messageFg;
    private ShortVideoMineFragment mineFg;

    private View homeRl, meRl, collectionRl, messageRl;
    private TextView homeTv, collectionTv, messageTv, meTv;
    private View homeLine, collectionLine, messageLine, meLine;
    private Button addBt;//发布小视频按钮

    /**
     * Is -1 until setFragment first runs at the end of initView. After that it holds the last
     * index shown.
     */
    private int nowPotiton = -1;//当前选择fg

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void initView() {
        // The layout must be in place before the findViewById calls below, which would otherwise
        // find nothing.
        addContentView(R.layout.activity_shotvideo_home);
        setTitleText(getString("shortVideo"));
        setSimpleFinish();
        homeRl = findViewById(R.id.shotVideo_home_homeRl);
        collectionRl = findViewById(R.id.shotVideo_home_collectionRl);
        messageRl = findViewById(R.id.shotVideo_home_messageRl);
        meRl = findViewById(R.id.shotVideo_home_meRl);
        homeTv = (TextView) findViewById(R.id.shotVideo_home_homeTv);
        collectionTv = (TextView) findViewById(R.id.shotVideo_home_collectionTv);
        messageTv = (TextView) findViewById(R.id.shotVideo_home_messageTv);
        meTv = (TextView) findViewById(R.id.shotVideo_home_meTv);
        homeLine = findViewById(R.id.shotVideo_home_homeLine);
        collectionLine = findViewById(R.id.shotVideo_home_collectionLine);
        messageLine = findViewById(R.id.shotVideo_home_messageLine);
        meLine = findViewById(R.id.shotVideo_home_meLine);
        addBt = (Button) findViewById(R.id.shotVideo_home_addBt);

        homeTv.setText(getString("home"));
        meTv.setText(getString("mine"));

        homeRl.setOnClickListener(this);
        collectionRl.setOnClickListener(this);
        messageRl.setOnClickListener(this);
        meRl.setOnClickListener(this);
        addBt.setOnClickListener(this);
        fragments = new Fragment[4];
        // The fragments are looked up, not created, so they must be declared in the layout with
        // these ids. Each cast below throws ClassCastException if a different fragment type sits
        // at that id.
        fragments[0] = getSupportFragmentManager().findFragmentById(R.id.shorVideo_homeFg);
        fragments[1] = getSupportFragmentManager().findFragmentById(R.id.shortVideo_collectionFg);
        fragments[2] = getSupportFragmentManager().findFragmentById(R.id.shortVideo_messageFg);
        fragments[3] = getSupportFragmentManager().findFragmentById(R.id.shortVideo_mineFg);
        homeFg = (ShortVideoHomeFragment) fragments[0];
        collectionFg = (ShortVideoCollectionFragment) fragments[1];
        messageFg = (ShortVideoMessageFragment) fragments[2];
        mineFg = (ShortVideoMineFragment) fragments[3];

        mTextViews = new TextView[]{homeTv, collectionTv, messageTv, meTv};
        lines = new View[]{homeLine, collectionLine, messageLine, meLine};
        // Comes last because setFragment reads both fragments and lines, so both arrays must
        // already be filled.
        setFragment(0);
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shotVideo_home_addBt:
                // If either permission is missing, both are requested. The answer arrives in
                // onRequestPermissionsResult under the same request code 0x200.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 0x200);
                } else {
                    startActivity(ShortVideoRecordActivity.class);
                }
                break;
            case R.id.shotVideo_home_collectionRl:
                setFragment(1);
                break;
            case R.id.shotVideo_home_homeRl:
                setFragment(0);
                break;
            case R.id.shotVideo_home_meRl:
                setFragment(3);
                break;
            case R.id.shotVideo_home_messageRl:
                setFragment(2);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0x200:
                // The length check covers an interrupted request, which delivers empty arrays. If
                // either permission is refused nothing happens, and the user has to tap the button
                // again.
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(ShortVideoRecordActivity.class);
                }
                break;
            default:
                break;
        }
    }

    /**
     * For example, setFragment(2) hides all four fragments and shows fragments[2] in one
     * transaction, so only the message tab is visible. It then makes only lines[2] visible.
     * position must be 0 to 3, or the array access throws.
     */
    private void setFragment(int position) {
        if (nowPotiton != position) {
            nowPotiton = position;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .hide(fragments[0])
                .hide(fragments[1])
                .hide(fragments[2])
                .hide(fragments[3])
                .show(fragments[position])
                .commit();
        for (int i = 0; i < lines.length; i++) {
            lines[i].setVisibility(View.INVISIBLE);
        }
        lines[position].setVisibility(View.VISIBLE);
    }

    /**
     * Both refresh methods pass straight through to the mine fragment. mineFg is set in initView,
     * so they must not be called before onCreate has finished.
     */
    public void refeshShortVideoDraft() {
        mineFg.refeshShortVideoDraft();
    }

    public void refreshShortVideoMine(){
        mineFg.refreshShortVideoMine();
    }





}
