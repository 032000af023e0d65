/*
 * Shows a sample identity card picture. initView looks up the mipmap named idcard_see by name at
 * runtime, decodes it to a bitmap and places it in the image view, and the toolbar's back icon
 * finishes the activity.
 */
package com.pelverio.app.fenqiyi.review;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.pelverio.app.fenqiyi.R;
import com.pelverio.app.fenqiyi.base.BaseActivity;

public class SeeIdCardActivity extends BaseActivity {

    private Toolbar toolBar;
    private ImageView seeidcardImg;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_see_idcard;
    }

    @Override
    protected void initView() {
        initToolbar();
        seeidcardImg=findViewById(R.id.seeidcard_img);
        int imgId = getResources().getIdentifier("idcard_see", "mipmap", getPackageName());
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imgId);
        seeidcardImg.setImageBitmap(bitmap);
    }
    private void initToolbar() {
        toolBar = findViewById(R.id.tool_bar);
        toolBar.setNavigationIcon(R.mipmap.back_black);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
