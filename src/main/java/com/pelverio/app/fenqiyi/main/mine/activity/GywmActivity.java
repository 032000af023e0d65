/*
 * Builds an about screen with a contact string that copies to the clipboard on tap and an
 * underlined registration line that opens a public filing site in the browser. Four rows each open
 * AgreementActivity with a title and a page address: two pages are bundled in the app's assets and
 * two are on the web. Every navigation tap is filtered by ButtonUtils.isFastDoubleClick, but the
 * copy action is not.
 */
package com.pelverio.app.fenqiyi.main.mine.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.pelverio.app.fenqiyi.R;
import com.pelverio.app.fenqiyi.base.BaseActivity;
import com.pelverio.app.fenqiyi.pcl.activity.AgreementActivity;
import com.pelverio.app.fenqiyi.utils.ButtonUtils;
import com.pelverio.app.fenqiyi.utils.UserUtils;

/**
 * 关于我们
 */
public class GywmActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolBar;
    /**
     * lxyxText is read back in onClick, so it must be found in initView before any tap can reach
     * the copy handler.
     */
    private TextView lxyxText, icpText;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_gywm;
    }

    @Override
    protected void initView() {
        initToolbar();
        lxyxText = findViewById(R.id.lxyx_text);
        // The contact comes from UserUtils once, at creation, and the copy handler later reads it
        // back from this view.
        lxyxText.setText(UserUtils.getInstance().getContact());
        icpText = findViewById(R.id.icp_text);
        SpannableString spannableString = new SpannableString("湘ICP备2023022789号-3A");
        // The underline covers the whole string, from 0 to its length, to mark it as the link that
        // initListener makes clickable.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        icpText.setText(spannableString);
    }

    @Override
    protected void initListener() {
        // Keeps whatever listeners the base activity registers before adding this screen's own.
        super.initListener();
        findViewById(R.id.lxyx_layout).setOnClickListener(this);
        findViewById(R.id.yhxy_layout).setOnClickListener(this);
        findViewById(R.id.yszc_layout).setOnClickListener(this);
        findViewById(R.id.grxxsqs_layout).setOnClickListener(this);
        findViewById(R.id.fxgzs_layout).setOnClickListener(this);
        findViewById(R.id.icp_text).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.lxyx_layout:
                // Copies the view's current text, trimmed, rather than reading UserUtils again.
                String lxyxData = lxyxText.getText().toString().trim();
                ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // "Label" is only the clip's description; the text placed on the clipboard is
                // lxyxData.
                ClipData data = ClipData.newPlainText("Label", lxyxData);
                manager.setPrimaryClip(data);
                Toast.makeText(GywmActivity.this, "复制成功~", Toast.LENGTH_LONG).show();
                break;
            case R.id.grxxsqs_layout:
                // The fast-tap check stops a quick second tap from opening the same agreement
                // twice.
                if (!ButtonUtils.isFastDoubleClick()) {
                    intent = new Intent(GywmActivity.this, AgreementActivity.class);
                    intent.putExtra("title", "个人信息授权书");
                    intent.putExtra("url", "file:///android_asset/个人信息共享授权协议.html");
                    startActivity(intent);
                }
                break;
            case R.id.yhxy_layout:
                if (!ButtonUtils.isFastDoubleClick()) {
                    intent = new Intent(GywmActivity.this, AgreementActivity.class);
                    intent.putExtra("title", "用户服务协议");
                    intent.putExtra("url", "http://agreements.example/yhxy-fqy.html");
                    startActivity(intent);
                }
                break;
            case R.id.yszc_layout:
                if (!ButtonUtils.isFastDoubleClick()) {
                    intent = new Intent(GywmActivity.this, AgreementActivity.class);
                    intent.putExtra("title", "隐私政策");
                    intent.putExtra("url", "http://agreements.example/yszc-fqy.html");
                    startActivity(intent);
                }
                break;
            case R.id.fxgzs_layout:
                if (!ButtonUtils.isFastDoubleClick()) {
                    intent = new Intent(GywmActivity.this, AgreementActivity.class);
                    intent.putExtra("title", "风险告知书");
                    intent.putExtra("url", "file:///android_asset/风险告知书.html");
                    startActivity(intent);
                }
                break;
            case R.id.icp_text:
                if (!ButtonUtils.isFastDoubleClick()) {
                    // ACTION_VIEW with an https URI lets the system choose a browser to open the
                    // filing site. If no app can handle it, startActivity throws
                    // ActivityNotFoundException.
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://beian.miit.gov.cn/"));
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * The back arrow only finishes this screen.
     */
    private void initToolbar() {
        toolBar = findViewById(R.id.tool_bar);
        toolBar.setNavigationIcon(R.mipmap.back_black);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
