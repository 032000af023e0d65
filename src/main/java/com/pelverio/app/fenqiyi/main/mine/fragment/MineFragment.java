/*
 * Shows a greeting built from the stored phone, plus five menu rows that open other screens, and
 * reloads the personal-info record each time the fragment resumes. requestData posts the stored
 * token and userId to GETPERSONALINFONEW. MyHandler then stores the returned data in dataBean, and
 * the personal-info row does nothing until dataBean is set. A 602 reply clears the stored session
 * and restarts at the login screen.
 */
package com.pelverio.app.fenqiyi.main.mine.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pelverio.app.fenqiyi.R;
import com.pelverio.app.fenqiyi.app.Lo;
import com.pelverio.app.fenqiyi.app.MyApplication;
import com.pelverio.app.fenqiyi.base.BaseFragment;
import com.pelverio.app.fenqiyi.http.CallUrls;
import com.pelverio.app.fenqiyi.http.HttpUtils;
import com.pelverio.app.fenqiyi.main.mine.activity.ExhibitionActivity;
import com.pelverio.app.fenqiyi.main.mine.activity.GywmActivity;
import com.pelverio.app.fenqiyi.main.mine.activity.SettingActivity;
import com.pelverio.app.fenqiyi.main.mine.activity.SqjlActivity;
import com.pelverio.app.fenqiyi.main.mine.activity.YjfkActivity;
import com.pelverio.app.fenqiyi.main.mine.bean.MineBean;
import com.pelverio.app.fenqiyi.review.UserInfoActivity;
import com.pelverio.app.fenqiyi.start.activity.LoginActivity;
import com.pelverio.app.fenqiyi.utils.ButtonUtils;
import com.pelverio.app.fenqiyi.utils.StringUtils;
import com.pelverio.app.fenqiyi.utils.UserUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private TextView nameText;

    /**
     * Null until the first successful reply; while it is null, taps on the personal-info row are
     * ignored.
     */
    private MineBean.DataBean dataBean;

    private Handler handler = new MyHandler(this);

    @Override
    protected void initView(View view) {
        nameText = view.findViewById(R.id.name_text);
        // The greeting is set only here; the refresh in onResume does not update it.
        nameText.setText("您好，" + StringUtils.changPhoneNumber(UserUtils.getInstance().getPhone()));
    }

    @Override
    protected void initListener(View view) {
        view.findViewById(R.id.sqjl_layout).setOnClickListener(this);
        view.findViewById(R.id.grxx_layout).setOnClickListener(this);
        view.findViewById(R.id.gywm_layout).setOnClickListener(this);
        view.findViewById(R.id.yjfk_layout).setOnClickListener(this);
        view.findViewById(R.id.setting_layout).setOnClickListener(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sqjl_layout:
                // Each row ignores fast repeated taps, so one tap starts one screen.
                if (!ButtonUtils.isFastDoubleClick()) {
                    startActivity(new Intent(getActivity(), SqjlActivity.class));
                }
                break;
            case R.id.grxx_layout:
                if (!ButtonUtils.isFastDoubleClick()) {
                    // The screen depends on realAuth: "0" opens UserInfoActivity, and any other
                    // value opens ExhibitionActivity.
                    if (dataBean != null) {
                        if (dataBean.getRealAuth().equals("0")) {//未实名
                            startActivity(new Intent(getActivity(), UserInfoActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), ExhibitionActivity.class));
                        }
                    }
                }
                break;
            case R.id.gywm_layout:
                if (!ButtonUtils.isFastDoubleClick()) {
                    startActivity(new Intent(getActivity(), GywmActivity.class));
                }
                break;
            case R.id.yjfk_layout:
                if (!ButtonUtils.isFastDoubleClick()) {
                    startActivity(new Intent(getActivity(), YjfkActivity.class));
                }
                break;
            case R.id.setting_layout:
                if (!ButtonUtils.isFastDoubleClick()) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }
                break;
        }
    }

    /**
     * On a JSONException the failure is only logged and the request is still sent; the final
     * argument 1 is the value the handler's case 1 branch expects.
     */
    private void requestData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserUtils.getInstance().getToken());
            jsonObject.put("userId", UserUtils.getInstance().getUserId());
        } catch (JSONException e) {
            Lo.e("-----------", CallUrls.GETPERSONALINFONEW.getUrl() + "的参数出错");
            e.printStackTrace();
        }
        HttpUtils.doPost(getActivity(), CallUrls.GETPERSONALINFONEW, jsonObject, MineBean.class, handler, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting on every resume refreshes dataBean each time the user comes back from one of
        // the screens this fragment opens.
        requestData();
    }

    /**
     * Static with a weak reference, so pending replies don't keep the fragment alive; both null
     * checks below matter because toasts and startActivity need a live activity.
     */
    private static class MyHandler extends Handler {

        private WeakReference<Fragment> weakReference = null;

        public MyHandler(Fragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final MineFragment mineFragment = (MineFragment) weakReference.get();
            // the fragment may already have been collected, or have lost its activity
            if (mineFragment == null || mineFragment.getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 400:
                    Toast.makeText(mineFragment.getActivity(), "参数错误", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    if (msg != null && msg.obj != null) {
                        final MineBean mineBean = (MineBean) msg.obj;
                        // Only a 200 reply updates dataBean; other codes leave the earlier value,
                        // or null, in place.
                        if (mineBean.getCode().equals("200")) {
                            mineFragment.dataBean = mineBean.getData();
                        } else if (mineBean.getCode().equals("602")) {
                            // Blanking phone, userId and token drops the stored session before the
                            // login screen is started and all activities are finished.
                            UserUtils.getInstance().setPhone("");
                            UserUtils.getInstance().setUserId("");
                            UserUtils.getInstance().setToken("");
                            mineFragment.startActivity(new Intent(mineFragment.getActivity(), LoginActivity.class));
                            MyApplication.finishAllActivity();
                            Toast.makeText(mineFragment.getActivity(), "登录信息失效，请重新登录", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mineFragment.getActivity(), "" + mineBean.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                default:
                    // Any what other than 400 and 1 is handled as a network failure.
                    Toast.makeText(mineFragment.getContext(), "网络出现问题，请检查网络状态~", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

}
