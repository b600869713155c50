/*
 * Base fragment that clears its child FragmentManager on detach, sends click events to Umeng's
 * MobclickAgent, and turns request exceptions into toasts. handleException picks a message by
 * exception type and otherwise falls back to a no-network or generic string resource. In the
 * two-argument form, a caller-supplied message replaces that fallback. refresh is an empty
 * IRefresh hook for subclasses.
 */
package com.v1.toujiang.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.core.utils.NetworkUtils;
import com.common.core.utils.ToastUtils;
import com.common.http.basecore.bean.response.HttpBaseResponseUtils;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.R;

import java.lang.reflect.Field;

public class V1BaseFragment extends Fragment implements IRefresh {


    @Override
    public void onDetach() {
        super.onDetach();
        // 通过反射重置子FragmentManager
        try {
            // mChildFragmentManager is private in the support Fragment, so reflection clears it;
            // after re-attach, getChildFragmentManager creates a new manager. A missing field or
            // denied access is rethrown as RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void refresh(Object tag) {

    }


    /**
     * 统计点击Event事件
     *
     * @param key key
     */
    public void clickStatistics(String key) {
        MobclickAgent.onEvent(getActivity(), key);
    }

    /**
     * 统计点击Event事件
     */
    public void clickStatistics(String eventId, String lable) {
        MobclickAgent.onEvent(getActivity(), eventId, lable);
    }

    /**
     * The text variant calls Toast directly with the activity context, while the resource variant
     * goes through ToastUtils.
     */
    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int strRes) {
        ToastUtils.showToast(strRes);
    }

    public void handleException(Throwable e) {

        // Tip and token-invalid exceptions both show their own message; any other error shows the
        // no-network string when offline and the generic one otherwise.
        if (e instanceof HttpBaseResponseUtils.TipException) {
            showToast(e.getMessage());
        } else if (e instanceof HttpBaseResponseUtils.TokenInvalidException) {
            String message = e.getMessage();
            showToast(message);
        } else {
            if (!NetworkUtils.isNetworkAvailable()) {
                showToast(R.string.common_net_not_availabe);
            } else {
                showToast(R.string.none_tip_exception_message);
            }
        }
    }

    public void handleException(Throwable e, String displayMessage) {

        if (e instanceof HttpBaseResponseUtils.TipException) {

            showToast(e.getMessage());
        } else if (e instanceof HttpBaseResponseUtils.TokenInvalidException) {
            // Unlike the one-argument form, token-invalid shows a fixed string resource;
            // displayMessage is used only for other exception types.
            showToast(R.string.token_invalid_exception_message);
        } else {
            if (!TextUtils.isEmpty(displayMessage)) {
                showToast(displayMessage);
            } else {
                if (!NetworkUtils.isNetworkAvailable()) {
                    showToast(R.string.common_net_not_availabe);
                } else {
                    showToast(R.string.none_tip_exception_message);
                }
            }

        }
    }


}
