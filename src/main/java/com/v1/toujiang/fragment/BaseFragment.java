/*
 * Base fragment with empty setup hooks, toast helpers and shared handling of request errors. On
 * detach it sets the support Fragment's private mChildFragmentManager field to null by reflection.
 * handleException maps the HttpBaseResponseUtils exception types to toasts; the two-argument form
 * also toasts token errors and can show a caller-given text for other errors.
 */
package com.v1.toujiang.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.core.utils.NetworkUtils;
import com.common.http.basecore.bean.response.HttpBaseResponseUtils;
import com.v1.toujiang.R;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment implements IRefresh {
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The lookup depends on the support library keeping a private field of exactly this
            // name; if it is absent, detach throws.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            // Both reflection failures are rethrown unchecked, so a missing or locked field
            // crashes detach instead of being ignored.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 初始化控件view
     */
    protected void initView() {

    }

    /**
     * 设置监听器
     */
    protected void setListener() {

    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * 刷新
     *
     * @param tag
     */
    @Override
    public void refresh(Object tag) {

    }


    /**
     * 通用弹出消息
     */
    protected void showToast(String msg) {
        // getActivity is null when the fragment is detached; the message is then silently dropped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 通用弹出消息
     */
    protected void showToast(int resId) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 统一处理请求出错异常
     */
    public void handleException(Throwable ex) {
        // Checked in order: the three tip types toast the exception message, token errors show
        // nothing, and any other throwable gets a generic toast.
        if (ex instanceof HttpBaseResponseUtils.NetWorkTipException) {
            //有提示的网络错误，如超时、链接错误等，需要做UI提示
            showToast(ex.getMessage());
        } else if (ex instanceof HttpBaseResponseUtils.TipException) {
            //有提示的业务错误，如退号、验证码错误等，这里也做了UI提示
            if (ex != null) {
                showToast(ex.getMessage());
            }
        } else if (ex instanceof HttpBaseResponseUtils.NoneTipException) {
            //无提示的网络错误，一般为服务器出错等
            showToast(ex.getMessage());
        } else if (ex instanceof HttpBaseResponseUtils.TokenInvalidException) {
            //token验证错误，这里不做提示
        } else {
            // For an unknown error the stack trace is printed, then the toast depends on the
            // network: no connection shows the offline text, otherwise the generic error text.
            ex.printStackTrace();
            if (!NetworkUtils.isNetworkAvailable()) {
                showToast(R.string.common_net_not_availabe);
            } else {
                showToast(R.string.none_tip_exception_message);
            }
        }

    }

    /**
     * 统一处理请求出错异常
     */
    public void handleException(Throwable ex, String exDesc) {
        // ex must be non-null, since its message is read before any type check.
        final String exSoureMsg = ex.getMessage();
        // Same order as the one-argument form, except that token errors do toast: their own
        // message, or the token-invalid string when that message is empty.
        if (ex instanceof HttpBaseResponseUtils.NetWorkTipException) {
            //有提示的网络错误，如超时、链接错误等，需要做UI提示
            showToast(exSoureMsg);
        } else if (ex instanceof HttpBaseResponseUtils.TipException) {
            //有提示的业务错误，如退号、验证码错误等，这里也做了UI提示
            showToast(exSoureMsg);
        } else if (ex instanceof HttpBaseResponseUtils.NoneTipException) {
            //无提示的网络错误，一般为服务器出错等
            showToast(exSoureMsg);
        } else if (ex instanceof HttpBaseResponseUtils.TokenInvalidException) {
            //token验证错误
            showToast(TextUtils.isEmpty(exSoureMsg) ? getString(R.string.token_invalid_exception_message) : exSoureMsg);
        } else {
            //总之要尽可能的捕获异常，要不可能直接弹出系统错误框，让人看了莫名其妙
            ex.printStackTrace();
            // exDesc is shown only when it is non-empty and the network check returns true.
            // Otherwise the same resources as the one-argument overload are used.
            if (TextUtils.isEmpty(exDesc)) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    showToast(R.string.common_net_not_availabe);
                } else {
                    showToast(R.string.none_tip_exception_message);
                }
            } else {
                if (!NetworkUtils.isNetworkAvailable()) {
                    showToast(R.string.common_net_not_availabe);
                } else {
                    showToast(exDesc);
                }
            }
        }
    }

}
