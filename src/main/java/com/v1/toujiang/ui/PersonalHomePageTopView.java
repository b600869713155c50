/*
 * Fills the personal home page header with the user's pictures, name, counts and signature.
 * initView inflates the layout and looks up each view once. setPersonalHomePageTopData then writes
 * one PersonalInfoBean into those views, hiding an empty name or signature and showing "0" for a
 * missing count. getView returns the root for the caller to place.
 */
package com.v1.toujiang.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.core.manage.GlideImageLoaderManager;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.PersonalInfoDataBean;

/**
 * 个人主页头部View
 */
public class PersonalHomePageTopView {
    private View rootView;
    private LayoutInflater mLayoutInflater;
    /**
     * Latest bean passed in; it is stored even when null.
     */
    private PersonalInfoDataBean.PersonalInfoBean mPersonalInfoBean;
    private Context mContext;
    private ImageView image_bg;
    private ImageView headIcon;
    private TextView name;
    private TextView funsNum;
    private TextView attionNum;
    private TextView infosNum;
    private TextView description;

    public PersonalHomePageTopView(Context context, LayoutInflater layoutInflater) {
        this.mContext = context;
        this.mLayoutInflater = layoutInflater;
        initView();
    }

    private void initView() {
        // Inflated without a parent, and no layout params are set on the root here.
        rootView = mLayoutInflater.inflate(R.layout.personal_home_top_view, null);
        image_bg = (ImageView) rootView.findViewById(R.id.image_bg);
        headIcon = (ImageView) rootView.findViewById(R.id.head_icon);
        name = (TextView) rootView.findViewById(R.id.name);
        funsNum = (TextView) rootView.findViewById(R.id.funs_num);
        attionNum = (TextView) rootView.findViewById(R.id.attion_num);
        infosNum = (TextView) rootView.findViewById(R.id.infos_num);
        description = (TextView) rootView.findViewById(R.id.description);
    }

    public void setPersonalHomePageTopData(PersonalInfoDataBean.PersonalInfoBean personalInfoBean) {
        this.mPersonalInfoBean = personalInfoBean;

        // A null bean leaves every view showing what the previous call wrote.
        if (null != mPersonalInfoBean) {

            // The same head picture URL fills both the background image and the circular avatar,
            // each with its own placeholder.
            GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, image_bg, mPersonalInfoBean.getHeadpic(), R.drawable.icon_user_image_default);

            GlideImageLoaderManager.getInstance().loadeImageWithCircleView(mContext, headIcon, mPersonalInfoBean.getHeadpic(), R.drawable.icon_moren);

            //用户昵称
            if (!TextUtils.isEmpty(mPersonalInfoBean.getNickname())) {
                // The name is shown only when non-empty; otherwise it is set to GONE so it takes
                // no space.
                name.setText(mPersonalInfoBean.getNickname());
                name.setVisibility(View.VISIBLE);
            } else {
                name.setVisibility(View.GONE);
            }

            //粉丝数
            if (!TextUtils.isEmpty(mPersonalInfoBean.getFansCount())) {
                // Counts arrive as strings and go into formatted resources. A null or empty count
                // shows as "0": fansCount "12" fills the fans string with 12, while "" fills it
                // with 0.
                funsNum.setText(mContext.getResources().getString(R.string.personal_funs_num, mPersonalInfoBean.getFansCount()));
            } else {
                funsNum.setText(mContext.getResources().getString(R.string.personal_funs_num, "0"));
            }

            //关注数
            if (!TextUtils.isEmpty(mPersonalInfoBean.getFollowCount())) {
                // The follow count uses the same rule, with "0" substituted when it is empty.
                attionNum.setText(mContext.getResources().getString(R.string.personal_attion_unm, mPersonalInfoBean.getFollowCount()));
            } else {
                attionNum.setText(mContext.getResources().getString(R.string.personal_attion_unm, "0"));
            }

            //头条资讯视频数
            if (!TextUtils.isEmpty(mPersonalInfoBean.getVideoCount())) {
                // The video count uses the same rule, with "0" substituted when it is empty.
                infosNum.setText(mContext.getResources().getString(R.string.personal_infos_unm, mPersonalInfoBean.getVideoCount()));
            } else {
                infosNum.setText(mContext.getResources().getString(R.string.personal_infos_unm, "0"));
            }


            if (!TextUtils.isEmpty(mPersonalInfoBean.getSignature())) {
                // The signature follows the same rule as the name: shown when non-empty, GONE
                // otherwise.
                description.setText(mPersonalInfoBean.getSignature());
                description.setVisibility(View.VISIBLE);
            } else {
                description.setVisibility(View.GONE);
            }

        }
    }

    public View getView() {
        return rootView;
    }
}
