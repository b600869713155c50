/*
 * Abstract base fragment that puts a subclass layout inside a shared frame holding a title bar and
 * a CommonStateLayout. onCreateView inflates the frame, initBaseView inflates getContentLayoutID
 * into the state layout and looks up the title views, and only then does initViewsAndEvents run,
 * so subclasses can use those fields there. Its exception handling shows the state layout's error
 * view instead of toasting, and its toasts skip empty text and non-positive ids. It also clears
 * the child FragmentManager on detach and records Umeng click events the same way V1BaseFragment
 * does.
 */
package com.v1.toujiang.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.core.utils.NetworkUtils;
import com.common.core.utils.ToastUtils;
import com.common.core.view.CommonStateLayout;
import com.common.http.basecore.bean.response.HttpBaseResponseUtils;
import com.common.http.basecore.utils.Exceptions;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.R;

import java.lang.reflect.Field;

/**
 * 项目用的最新BaseFragment
 */
public abstract class V1NewBaseFragment extends Fragment implements View.OnClickListener, IRefresh {

    protected CommonStateLayout mStateLayout;

    protected ImageView centerIv, leftIv, rightIv;

    protected TextView middTv, rightTv;

    protected View topTile, view_header, ll_back, ll_right;

    protected View rootView, contentView;

    /**
     * Must return a positive layout id; otherwise Exceptions.illegalArgument is called and none of
     * the view fields are assigned.
     */
    protected abstract int getContentLayoutID();

    /**
     * Called after initBaseView, so contentView, mStateLayout and the title bar fields are already
     * set.
     */
    protected abstract void initViewsAndEvents(View rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vl_video_base_activity_layout, container, false);
        initBaseView();
        initViewsAndEvents(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * 初始化View
     */
    private void initBaseView() {
        int contentViewId = getContentLayoutID();
        if (contentViewId <= 0) {
            Exceptions.illegalArgument("contentViewId is null");
        } else {

            // Inflated without a parent, then added to mStateLayout, which supplies its layout
            // params.
            contentView = LayoutInflater.from(getActivity()).inflate(contentViewId, null, false);
            mStateLayout = (CommonStateLayout) rootView.findViewById(R.id.baseStateLayout);
            mStateLayout.addView(contentView);

            topTile = rootView.findViewById(R.id.publicTitle);
            view_header = rootView.findViewById(R.id.view_header);
            ll_back = topTile.findViewById(R.id.ll_back);
            // The back button and view_header start hidden.
            ll_back.setVisibility(View.GONE);
            view_header.setVisibility(View.GONE);
            ll_right = topTile.findViewById(R.id.ll_right);

            centerIv = (ImageView) topTile.findViewById(R.id.iv_main_center);
            leftIv = (ImageView) topTile.findViewById(R.id.iv_back);
            middTv = (TextView) topTile.findViewById(R.id.tv_main_title);

            rightTv = (TextView) topTile.findViewById(R.id.tv_right);
            rightIv = (ImageView) topTile.findViewById(R.id.ll_right_iv);

        }
    }

    @Override
    public void refresh(Object tag) {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * These three action setters need onCreateView to have run, since mStateLayout is assigned
     * there.
     */
    protected void setErrorAction(View.OnClickListener onErrorButtonClickListener) {
        mStateLayout.setErrorAction(onErrorButtonClickListener);
    }

    protected void setEmptyAction(View.OnClickListener onEmptyButtonClickListener) {
        mStateLayout.setEmptyAction(onEmptyButtonClickListener);
    }

    protected void setErrorAndEmptyAction(View.OnClickListener errorAndEmptyAction) {

        mStateLayout.setErrorAndEmptyAction(errorAndEmptyAction);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // 通过反射重置子FragmentManager
        try {
            // The same child FragmentManager reset as in V1BaseFragment.onDetach, with the same
            // RuntimeException on failure.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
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

    protected void showToast(String msg) {
        // Empty text and, below, non-positive resource ids are skipped, so no blank toast appears.
        if(!TextUtils.isEmpty(msg)){
            ToastUtils.showToast(msg);
        }
    }

    protected void showToast(int strRes) {
        if(strRes > 0){
            ToastUtils.showToast(strRes);
        }
    }

    public void handleException(Throwable e) {

        // Only errors other than tip and token-invalid change the UI, and only while the network
        // is available: then the error view is shown; offline, nothing changes.
        if (e instanceof HttpBaseResponseUtils.TipException) {
        } else if (e instanceof HttpBaseResponseUtils.TokenInvalidException) {
           String message = e.getMessage();
        } else {
            if (NetworkUtils.isNetworkAvailable()) {
                mStateLayout.showErrorView();
            }
        }
    }

    public void handleException(Throwable e, String displayMessage) {

        if (e instanceof HttpBaseResponseUtils.TipException) {

        } else if (e instanceof HttpBaseResponseUtils.TokenInvalidException) {
        } else {
            // A non-empty displayMessage suppresses the error view; otherwise this matches the
            // one-argument form.
            if (!TextUtils.isEmpty(displayMessage)) {
            } else {
                if (NetworkUtils.isNetworkAvailable()) {
                    mStateLayout.showErrorView();
                }
            }

        }
    }
}
