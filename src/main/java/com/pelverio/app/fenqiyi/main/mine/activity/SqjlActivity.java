/*
 * Lists the user's records from CallUrls.GETPRODUCTORDERLIST in a ByRecyclerView with
 * pull-to-refresh. initView finds the views, builds SqjlAdapter over sqjlList and sends the first
 * request. initListener then wires refresh, which sends the same request again, and load-more,
 * which ends at once, so only page 1 of 15 is ever asked for. MyHandler stops the refresh spinner
 * on every message. On a "200" reply it picks the empty layout or the list by totalSize, refills
 * sqjlList in place and notifies the adapter. On "602" it logs the user out to LoginActivity.
 */
package com.pelverio.app.fenqiyi.main.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelverio.app.fenqiyi.R;
import com.pelverio.app.fenqiyi.app.Lo;
import com.pelverio.app.fenqiyi.app.MyApplication;
import com.pelverio.app.fenqiyi.base.BaseActivity;
import com.pelverio.app.fenqiyi.http.CallUrls;
import com.pelverio.app.fenqiyi.http.HttpUtils;
import com.pelverio.app.fenqiyi.main.mine.adapter.SqjlAdapter;
import com.pelverio.app.fenqiyi.main.mine.bean.SqjlBean;
import com.pelverio.app.fenqiyi.start.activity.LoginActivity;
import com.pelverio.app.fenqiyi.utils.UserUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请记录界面
 */
public class SqjlActivity extends BaseActivity {

    private Toolbar toolBar;
    private LinearLayout emptyLayout;
    private ByRecyclerView sqjlRecyclerview;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SqjlAdapter sqjlAdapter;
    /**
     * Only this one instance is ever used. Reassigning the field would leave the adapter holding
     * the list it was given at construction.
     */
    private List<SqjlBean.DataBean.ContentBean> sqjlList = new ArrayList<>();
    /**
     * Holds the totalSize from the last "200" reply, and stays 0 until one arrives.
     */
    private int totalSize = 0;
    private Handler handler =new MyHandler(this);

    @Override
    protected void initView() {
        initToolbar();

        swipeRefreshLayout = findViewById(R.id.swiperefresh_layout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));// 顶部刷新的样式

        emptyLayout = findViewById(R.id.empty_layout);

        sqjlRecyclerview = findViewById(R.id.sqjl_recyclerview);
        sqjlRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        sqjlAdapter = new SqjlAdapter(SqjlActivity.this, sqjlList);
        sqjlRecyclerview.setAdapter(sqjlAdapter);
        // This label is shown once loadMoreEnd marks that nothing more will load.
        sqjlRecyclerview.setTvNoMore("全部加载完成~");

        // The request goes out only after every view field is assigned, because the handler
        // touches swipeRefreshLayout, emptyLayout, the recycler view and the adapter.
        requestData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Uses views found in initView, so initListener must run after initView or these calls
        // meet null fields.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The handler replaces the rows when the reply arrives; until then the
                        // old rows stay.
                        requestData();
                    }
                }
        );
        //Byrecyclerview设置加载更多方法
        sqjlRecyclerview.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more attempt is ended immediately with the no-more label, so no page
                // beyond the first is requested.
                sqjlRecyclerview.loadMoreEnd();
            }
        });
    }

    private void requestData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserUtils.getInstance().getToken());
            jsonObject.put("userId", UserUtils.getInstance().getUserId());
            jsonObject.put("appId", UserUtils.getInstance().getAppId());
            // Every request, including a refresh, asks for page 1 with 15 rows. A refresh
            // therefore reloads the same first page.
            jsonObject.put("pageSize", 15);
            jsonObject.put("pageNum", 1);
        } catch (JSONException e) {
            Lo.e("-----------", CallUrls.GETPRODUCTORDERLIST.getUrl() + "的参数出错");
            e.printStackTrace();
        }
        // What code 1 marks this reply for handleMessage, which casts obj to SqjlBean.
        HttpUtils.doPost(this, CallUrls.GETPRODUCTORDERLIST,
                jsonObject,
                SqjlBean.class,
                handler, 1);
    }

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

    @Override
    protected int getLayoutID() {
        return R.layout.activity_sqjl;
    }

    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        //使用弱引用
        public MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Casts to SqjlActivity. If the activity has been collected, the message is ignored
            // and the spinner is left as it was.
            SqjlActivity activity = (SqjlActivity) weakReference.get();
            if (activity == null) return;
            // Runs before the switch and before the missing-obj return, so the spinner stops for
            // success, server errors, 400 and network failures alike.
            activity.swipeRefreshLayout.setRefreshing(false);// 加载动画消失
            switch (msg.what) {
                case 1:
                    if (msg == null || msg.obj == null) return;
                    SqjlBean contentsBean = (SqjlBean) msg.obj;

                    if (contentsBean.getCode().equals("200")) {

                        // For example, totalSize 0 hides the list and shows emptyLayout, while
                        // totalSize 3 does the reverse. The list is still cleared and refilled
                        // below in both cases.
                        if (contentsBean.getData().getTotalSize() > 0){
                            activity.emptyLayout.setVisibility(View.GONE);
                            activity.sqjlRecyclerview.setVisibility(View.VISIBLE);
                        }else{
                            activity.emptyLayout.setVisibility(View.VISIBLE);
                            activity.sqjlRecyclerview.setVisibility(View.GONE);
                        }

                        activity.totalSize = contentsBean.getData().getTotalSize();
                        // The rows replace the ones shown.
                        activity.sqjlList.clear();
                        activity.sqjlList.addAll(contentsBean.getData().getContent());
                        activity.sqjlAdapter.notifyDataSetChanged();
                        // Resets the load-more footer after the new rows are shown.
                        activity.sqjlRecyclerview.loadMoreComplete();
                    } else if (contentsBean.getCode().equals("602"))
                        //登录失效，清除用户信息并重新登录
                    {
                        // Blanks the stored phone, userId and token before leaving, so the login
                        // screen starts without the old session.
                        UserUtils.getInstance().setPhone("");
                        UserUtils.getInstance().setUserId("");
                        UserUtils.getInstance().setToken("");
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        MyApplication.finishAllActivity();
                        Toast.makeText(activity, "登录信息失效，请重新登录", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(activity, "" + contentsBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 400:
                    // What 400 only shows a toast. The old rows stay visible.
                    Toast.makeText(activity, "参数错误", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(activity, "网络出现问题，请检查网络状态~", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
