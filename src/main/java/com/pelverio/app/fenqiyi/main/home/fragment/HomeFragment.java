/*
 * Loads the product list from the server when the view is built and again on pull-to-refresh, then
 * shows the largest amount of one product. Tapping the send button asks the server for the user's
 * status, and the answer picks which screen opens. Both requests post through HttpUtils to the
 * same MyHandler, which tells the replies apart by what: 1 for the list, 2 for the status, and 400
 * or anything else for errors. The fields homeList, clickNum and isClick work together so that
 * each return from a details screen moves the display on to the next product in the list.
 */
package com.pelverio.app.fenqiyi.main.home.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelverio.app.fenqiyi.R;
import com.pelverio.app.fenqiyi.app.Lo;
import com.pelverio.app.fenqiyi.app.MyApplication;
import com.pelverio.app.fenqiyi.base.BaseFragment;
import com.pelverio.app.fenqiyi.http.CallUrls;
import com.pelverio.app.fenqiyi.http.HttpUtils;
import com.pelverio.app.fenqiyi.main.home.activity.DetailsActivity;
import com.pelverio.app.fenqiyi.main.home.bean.HomeBean;
import com.pelverio.app.fenqiyi.pcl.bean.PclBean;
import com.pelverio.app.fenqiyi.review.BasicActivity;
import com.pelverio.app.fenqiyi.review.IdCardActivity;
import com.pelverio.app.fenqiyi.review.UserInfoActivity;
import com.pelverio.app.fenqiyi.start.activity.LoginActivity;
import com.pelverio.app.fenqiyi.utils.ButtonUtils;
import com.pelverio.app.fenqiyi.utils.StringUtils;
import com.pelverio.app.fenqiyi.utils.SystemUtils;
import com.pelverio.app.fenqiyi.utils.UserUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView moneyText;
    /**
     * Products from the last successful list reply. It is empty until that reply arrives and is
     * cleared when a refresh starts.
     */
    private List<HomeBean.DataBean.ProdListBean> homeList = new ArrayList<>();
    /**
     * Receives every HttpUtils reply for this fragment, and holds the fragment only weakly.
     */
    private Handler handler = new MyHandler(HomeFragment.this);
    /**
     * Set only when the details screen is opened. onResume consumes it to advance clickNum.
     */
    private boolean isClick = false;
    /**
     * Index into homeList of the product whose amount is shown and whose details the next tap
     * opens. It is reset to 0 on each successful list load.
     */
    private int clickNum = 0;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swiperefresh_layout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        moneyText = view.findViewById(R.id.money_text);
        moneyText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "banner_zt.otf"));
        // The first load starts as soon as the views exist. Its reply lands in MyHandler case 1.
        requestData();
    }

    @Override
    protected void initListener(View view) {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Because the list is cleared first, taps are ignored until case 1 fills it again.
                // If the refresh fails, the list stays empty and taps keep being ignored until a
                // later load succeeds.
                homeList.clear();
                requestData();
            }
        });
        view.findViewById(R.id.send_text).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_text:
                // Asks the user status; MyHandler case 2 then opens the next screen for the product
                // at clickNum. An empty list or a fast repeat tap is ignored.
                if (!ButtonUtils.isFastDoubleClick()) {
                    if (homeList.size() > 0) {
                        requestData1();
                    }
                }
                break;
        }
    }

    /**
     * Static, so a pending message keeps no strong reference to the fragment. Replies are dropped
     * once the fragment is collected or no longer attached to an activity.
     */
    private static class MyHandler extends Handler {

        private WeakReference<Fragment> weakReference = null;

        public MyHandler(Fragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeFragment homeFragment = (HomeFragment) weakReference.get();
            if (homeFragment == null || homeFragment.getActivity() == null) return;
            switch (msg.what) {
                case 1://首页内容

                    if (msg != null && msg.obj != null) {
                        HomeBean homeBean = (HomeBean) msg.obj;
                        // The spinner stops here when a list reply object arrives. The default
                        // branch stops it for network failures.
                        homeFragment.swipeRefreshLayout.setRefreshing(false);
                        // The list is replaced and the rotation starts again at the first product,
                        // whose amount is shown.
                        if (homeBean.getCode().equals("200")) {
                            homeFragment.homeList.clear();
                            homeFragment.homeList.addAll(homeBean.getData().getProdList());
                            homeFragment.clickNum = 0;
                            if (!homeFragment.homeList.isEmpty()) {
                                homeFragment.moneyText.setText(StringUtils.formatNumber(homeBean.getData().getProdList().get(0).getMaxMoney()));
                            }
                        } else {
                            Toast.makeText(homeFragment.getActivity(), "" + homeBean.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case 2://跳转页

                    if (msg != null && msg.obj != null) {
                        PclBean pclBean = (PclBean) msg.obj;
                        if (pclBean.getCode().equals("200")) {//正常
                            if (pclBean.getData().equals("1")) {//跳转到产品详情
                                // Set before the activity starts so that onResume, which runs when
                                // the user comes back, knows to move to the next product.
                                homeFragment.isClick = true;
                                Intent intent = new Intent(homeFragment.getActivity(), DetailsActivity.class);
                                intent.putExtra("title", homeFragment.homeList.get(homeFragment.clickNum).getProductName());
                                intent.putExtra("productId", homeFragment.homeList.get(homeFragment.clickNum).getProductId());
                                homeFragment.startActivity(intent);
                            } else if (pclBean.getData().equals("2")) {//跳转到登录页面
                                homeFragment.startActivity(new Intent(homeFragment.getActivity(), LoginActivity.class));
                                MyApplication.finishAllActivity();
                            } else if (pclBean.getData().equals("3")) {//跳转到用户信息界面
                                homeFragment.startActivity(new Intent(homeFragment.getActivity(), UserInfoActivity.class));
                            } else if (pclBean.getData().equals("4")) {//跳转到身份认证界面
                                homeFragment.startActivity(new Intent(homeFragment.getActivity(), IdCardActivity.class));
                            } else if (pclBean.getData().equals("5")) {//跳转到基础认证界面
                                homeFragment.startActivity(new Intent(homeFragment.getActivity(), BasicActivity.class));
                            }
                        } else if (pclBean.getCode().equals("602")) {
                            UserUtils.getInstance().setPhone("");
                            UserUtils.getInstance().setUserId("");
                            UserUtils.getInstance().setToken("");
                            homeFragment.startActivity(new Intent(homeFragment.getActivity(), LoginActivity.class));
                            MyApplication.finishAllActivity();
                            Toast.makeText(homeFragment.getActivity(), "登录信息失效，请重新登录", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(homeFragment.getActivity(), "" + pclBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 400:
                    Toast.makeText(homeFragment.getActivity(), "参数错误", Toast.LENGTH_SHORT).show();
                    break;
                // Any what other than 1, 2 and 400 is treated as a network failure.
                default:
                    homeFragment.swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(homeFragment.getActivity(), "网络出现问题，请检查网络状态~", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Always asks for page 1 with 15 items, and this fragment never requests a later page. If a
     * JSONException occurs, it is only logged, and the request still goes out with whatever keys
     * were put before it.
     */
    private void requestData() {
        JSONObject object = new JSONObject();
        try {
            object.put("appId", UserUtils.getInstance().getAppId());
            object.put("channelCode", MyApplication.getChannelName());
            object.put("version", SystemUtils.getVersionCode(getActivity()));
            object.put("pageSize", 15);
            object.put("pageNum", 1);
        } catch (JSONException e) {
            Lo.e("-----------", CallUrls.GETHOMEDATA.getUrl() + "的参数出错");
            e.printStackTrace();
        }
        HttpUtils.doPost(getActivity(), CallUrls.GETHOMEDATA, object, HomeBean.class, handler, 1);
    }

    /**
     * Sends the stored token and userId. The reply arrives as what 2, and its data value from "1"
     * to "5" chooses the next screen.
     */
    private void requestData1() {
        JSONObject object = new JSONObject();
        try {
            object.put("token", UserUtils.getInstance().getToken());
            object.put("userId", UserUtils.getInstance().getUserId());
        } catch (JSONException e) {
            Lo.e("-----------", CallUrls.GETUSERSTATUS.getUrl() + "的参数出错");
            e.printStackTrace();
        }
        HttpUtils.doPost(getActivity(), CallUrls.GETUSERSTATUS, object, PclBean.class, handler, 2);
    }

    /**
     * Moves the shown product only after a details screen was opened. With three products,
     * clickNum goes 0, 1, 2 and then back to 0 on successive returns, and the amount text follows
     * it. Returning from any other screen leaves it unchanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (homeList.size() > 0) {
            if (isClick) {
                isClick = false;
                if (clickNum < homeList.size() - 1) {
                    clickNum += 1;
                } else {
                    clickNum = 0;
                }
                moneyText.setText(StringUtils.formatNumber(homeList.get(clickNum).getMaxMoney()));
            }
        }
    }
}
