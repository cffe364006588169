/*
 * Hosts QuestionFeedbackFragment_ in the questionFl container, and passes permission results for
 * request code 1024 to it.
 */
package com.zennetro.chembeango.activity.mine;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.fragment.mine.QuestionFeedbackFragment_;

/**
 * 问题反馈
 */
public class QuestionFeedbackActivity extends BaseActivity {

    QuestionFeedbackFragment_ fragment_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_feedback);

        fragment_ = QuestionFeedbackFragment_.newInstance();
        // commitAllowingStateLoss lets the transaction commit even if state was already saved, at
        // the cost of losing it if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.questionFl, fragment_).commitAllowingStateLoss();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1024) {
            // The fragment is called only when exactly one permission came back granted; a denial
            // never reaches the fragment.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fragment_.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
