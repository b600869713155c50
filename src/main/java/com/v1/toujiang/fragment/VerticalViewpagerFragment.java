/*
 * Shows one publisher as a page with its nickname, a round avatar and a follow button whose icon
 * and action depend on the bean's sub code. newInstance puts the bean in the argument bundle,
 * onCreate reads it back, and onCreateView fills the views and wires two click listeners. Tapping
 * the avatar opens PersonActivity with the publisher id. Tapping the follow button sends a
 * logged-out user to LoginActivity; otherwise it calls addGuanzhu or canceladdGuanzhu, whose
 * success callbacks rewrite the bean's sub code and the button icon, so the next tap takes the
 * opposite path.
 */
package com.v1.toujiang.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.activity.PersonActivity;
import com.v1.toujiang.domain.EventFlag;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.httpresponse.databean.SubscibeDiscoverBean;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class VerticalViewpagerFragment extends Fragment{
    /**
     * Read from the arguments in onCreate; the listeners and network callbacks read and change
     * this same object's sub code.
     */
    private SubscibeDiscoverBean mdiscoverBean;
    private String       imgurl;
    private String       nickname;
    /**
     * Set only after a successful follow, from the drawable that replaced iv_add's image.
     */
    private AnimationDrawable animationdrawable;
    /**
     * Kept as a field because the asynchronous callbacks change its image after onCreateView has
     * returned.
     */
    private ImageView    iv_add;

    /**
     * The bean is stored as a Serializable under "beandata"; onCreate reads the same key, so the
     * two keys must match.
     */
    public static VerticalViewpagerFragment newInstance(SubscibeDiscoverBean mdiscoverBean) {
        VerticalViewpagerFragment f = new VerticalViewpagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("beandata", mdiscoverBean);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the fragment to come from newInstance; the bean may still be null, and
        // onCreateView then leaves the views unfilled and sets no listeners.
        mdiscoverBean = (SubscibeDiscoverBean)getArguments().getSerializable("beandata");
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v;
        v=inflater.inflate(R.layout.item_verticai_viewpager,container,false);
        ImageView iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
        TextView tv_nickname = (TextView) v.findViewById(R.id.tv_nickname);
        iv_add = (ImageView) v.findViewById(R.id.iv_add);

        if (mdiscoverBean != null) {
            tv_nickname.setText(mdiscoverBean.getPgcname());
            // A null or empty picture URL skips loading and shows the default icon directly; a
            // loaded image also uses that icon as its placeholder.
            if (!TextUtils.isEmpty(mdiscoverBean.getPicture())) {
                GlideImageLoaderManager.getInstance().loadeImageWithCircleView(getActivity(), iv_icon, mdiscoverBean.getPicture(), R.drawable.icon_moren);
            }else{
                iv_icon.setImageResource(R.drawable.icon_moren);
            }
            // Codes "0" and "3" show the add icon and any other code shows the followed icon; for
            // example, "2" shows followed, and a tap on it calls canceladdGuanzhu.
            if(mdiscoverBean.getSub().equals("0")|| mdiscoverBean.getSub().equals("3")) {
                iv_add.setImageResource(R.drawable.icon_guanzhu_add);
            }else{
                iv_add.setImageResource(R.drawable.icon_guanzhu_added);
            }

            iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getActivity(), PersonActivity.class);
                    intent.putExtra("tid",mdiscoverBean.getPgcid());
                    getActivity().startActivity(intent);
                }
            });
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logged-out users go to the login screen and no request is sent.
                    if (!LoginInfo.getInstance().isLogin()) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        // The check is made at tap time, so it sees sub codes changed by earlier
                        // callbacks.
                        if(mdiscoverBean.getSub().equals("0")|| mdiscoverBean.getSub().equals("3")) {
                            addGuanzhu(mdiscoverBean);
                        }else{
                            canceladdGuanzhu(mdiscoverBean);
                        }
                    }
                }
            });
        }
        return v;
    }
    /**
     * 点击添加关注按钮时调用，
     */
    public void  addGuanzhu(final SubscibeDiscoverBean mdiscoverBean){
        V1VideoHttpApi.getInstance().addGuanzhu(LoginInfo.getInstance().getToken(), mdiscoverBean.getPgcid(), new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the sub code and icon stay as they were, so tapping again retries the
                // same request.
                Toast.makeText(getActivity(),R.string.guanzhu_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(MessageResponse response, int id) {
                // EventFlag(6) is posted before the bean changes, so listeners run before the
                // local state moves to followed.
                EventBus.getDefault().post(new EventFlag(6));
                //如果原本的sub为0 则变为1 ，如果原本的sub为3则变为2
                if(mdiscoverBean.getSub().equals("0")){
                    mdiscoverBean.setSub("1");
                }else if(mdiscoverBean.getSub().equals("3")){
                    mdiscoverBean.setSub("2");
                }
                Toast.makeText(getActivity(), R.string.add_subscription_succeed,Toast.LENGTH_SHORT).show();
                // The cast on the next line needs this resource to be an animation drawable; the
                // animation starts only after a successful follow.
                iv_add.setImageResource(R.drawable.guanzhu_drawable);
                animationdrawable = (AnimationDrawable)iv_add.getDrawable();
                animationdrawable.start();
            }
        });
    }
    /**
     * 点击取消关注按钮时调用，
     */
    public void  canceladdGuanzhu(final SubscibeDiscoverBean mdiscoverBean){
        V1VideoHttpApi.getInstance().cancelGuanzhu(LoginInfo.getInstance().getToken(), mdiscoverBean.getPgcid(), new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The sub code and icon stay unchanged on failure.
                Toast.makeText(getActivity(), R.string.cancel_guanzhu_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(MessageResponse response, int id) {
                //如果原本的sub为1 则变为0 ，如果原本的sub为2则变为3
                if(mdiscoverBean.getSub().equals("1")){
                    mdiscoverBean.setSub("0");
                }else if(mdiscoverBean.getSub().equals("2")){
                    mdiscoverBean.setSub("3");
                }
                Toast.makeText(getActivity(), R.string.cancel_guanzhu_success,Toast.LENGTH_SHORT).show();
                // Cancelling switches straight back to the static add icon, with no animation.
                iv_add.setImageResource(R.drawable.icon_guanzhu_add);

            }
        });
    }

}
