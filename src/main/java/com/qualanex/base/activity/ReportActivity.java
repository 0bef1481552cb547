/*
 * Shows which author and thread are being reported, then posts the user's typed reason with the
 * thread id and, when a uid is stored, its encrypted form. Views are bound in resetLayout and
 * filled from intent extras in loadReportInfo, and a blank reason only shows a toast.
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.common.data.api.net.PostRequestTask;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.qualanex.common.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity for report a post.
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extras; reportTid is sent as tid, while the author and title are only displayed.
     */
    private String reportAuthor, reportTid, reportTitle;
    private TextView authorView, reportTitleView;
    private EditText contentInput;
    private Button commitButton;
    private PostRequestTask.ResultCallback reportListener = new ReportCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        loadReportInfo();
    }

    /**
     * Uses authorView and reportTitleView, which only resetLayout assigns, so resetLayout has to
     * have run before this.
     */
    private void loadReportInfo() {
        Intent intent = getIntent();
        reportAuthor = intent.getStringExtra("report_author");
        reportTid = intent.getStringExtra("report_tid");
        reportTitle = intent.getStringExtra("report_title");
        StringBuffer authorString = new StringBuffer();
        authorString.append(getString(R.string.report_002));
        // The author name is HTML-escaped before being wrapped in a coloured font tag, so its
        // characters show literally; a missing author shows as the text null through
        // String.valueOf. The title below goes to Html.fromHtml unescaped, so markup in it is
        // rendered.
        authorString.append("<font color='#008f99'>").append(TextUtils.htmlEncode(String.valueOf(reportAuthor))).append("</font>");
        authorString.append(getString(R.string.report_003));
        authorView.setText(Html.fromHtml(authorString.toString()));
        reportTitleView.setText(Html.fromHtml(reportTitle));
    }

    @Override
    protected void resetLayout() {
        ScreenAdapter.adaptViewTree((RelativeLayout) findViewById(R.id.rl_report_background));
        setTitleOnlyBack(R.string.report_001);
        mLlBack.setOnClickListener(this);
        authorView = (TextView) findViewById(R.id.tv_report_author);
        reportTitleView = (TextView) findViewById(R.id.tv_report_title);
        contentInput = (EditText) findViewById(R.id.et_report_content);
        commitButton = (Button) findViewById(R.id.btn_report_commit);
        commitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_common_title_back:
                // Back closes at once with no confirmation; the typed reason is not kept.
                this.finish();
                break;
            case R.id.btn_report_commit:
                submitReport();
            default:
                break;
        }
    }

    private void submitReport() {
        // Trimmed, so whitespace-only input counts as blank and gets the toast instead of a
        // request.
        String reportContent = contentInput.getText().toString().trim();
        if (CommonUtils.isEmpty(reportContent)) {
            ToastUtils.showToast(ReportActivity.this, getString(R.string.report_007));
        } else {
            String userId = mIDataSPManager.getUid();
            Map<String, String> params = new HashMap<String, String>();
            params.put("tid", reportTid);
            // When no uid is stored, uid is left out and the report carries only tid and report.
            if (!CommonUtils.isEmpty(userId)) {
                params.put("uid", mEncryptDecrypt.encrypt(userId));
            }
            params.put("report", reportContent);
            CommonUtils.showLoading(this);
            PostRequestTask task = new PostRequestTask(
                "http://www.forum.example/plugin.php?id=android:thread&func=report&version=1.2", params, reportListener,
                61, this);
            // From Honeycomb on, the thread pool lets this task start without queueing behind
            // other AsyncTasks on the default serial executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
            } else {
                task.execute(new String[] {});
            }
        }
    }
}
