/*
 * Shows a mixed feed of posts and ads in a RecyclerView, using one row layout whose sections are
 * shown or hidden for each item. Callers hand the list to setData and must call setListVideoUtil
 * before any video row is bound. They may also register a RefreshListData listener, which is asked
 * to reload after a delete succeeds. Most row listeners are wired once in ViewHolder and look up
 * the current item by adapter position when tapped. They then open the detail, profile, photo or
 * web screens, or call the HTTP API to like, follow, share or delete. Successful replies edit the
 * shared mDataList entries in place and redraw the whole list with notifyDataSetChanged.
 */
package com.v1.toujiang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.lajin.recyclerviewlibrary.RecyclerViewUtils;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.activity.PersonalHomePageActivity;
import com.v1.toujiang.activity.PhotoViewActivity;
import com.v1.toujiang.activity.WebViewActivity3;
import com.v1.toujiang.domain.AdDataBean;
import com.v1.toujiang.domain.DynamicInfoBean;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.PersonalInfoDataBean;
import com.v1.toujiang.domain.QuanziShareData;
import com.v1.toujiang.domain.VideoType;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.CommonResponse;
import com.v1.toujiang.httpresponse.QuanzhiShareDataResponse;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.ShareUtils;
import com.v1.toujiang.util.Utils;
import com.v1.toujiang.videoplay.V1ListVideoUtil;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplayer.QuanZiDetailActivity;
import com.v1.toujiang.view.CustomDialog;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 动态列表
 */
public class DynamicInfoAdapter extends ListBaseAdapter<DynamicInfoBean> {
    /**
     * Passed to the video helper together with each row position, both in addVideoPlayer and in
     * setPlayPositionAndTag.
     */
    public static final String TAG = "DynamicInfoAdapter";
    /**
     * These three values are the only ones tested against comeFrom. Each branch on comeFrom ends
     * in a plain else, so any other value behaves like FROM_DYNAMIC_QUANZHI.
     */
    public static final int FROM_DYNAMIC_QUANZHI = 1;//来自圈子动态列表
    public static final int FROM_DYNAMIC_PERSONAL = 2;//来自个人主页动态列表
    public static final int FROM_DYNAMIC_MY = 3;//来自我的主页动态列表
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Content type codes, compared as strings against getType(). TYPE_H5 is checked first and gets
     * its own layout; the other three types share the description text.
     */
    private static final String IMAGE = "2";
    private static final String VIDEO = "3";
    private static final String TEXT = "1";
    private static final String TYPE_H5 = "4";
    /**
     * Used without a null check in onBindViewHolder and in the video click listeners, so it must
     * be set before any VIDEO row is bound.
     */
    private V1ListVideoUtil listVideoUtil;
    /**
     * Used by the holder's click listeners to turn the holder back into an index into mDataList at
     * tap time.
     */
    private RecyclerView mRecyclerView;
    /**
     * Fixed at construction. It decides whether a row shows the follow button or the delete
     * button, whether the avatar opens a profile, and which source number is sent with detail
     * screens and video models.
     */
    private int comeFrom;//从哪个页面调用统计
    /**
     * Kept in a field so the item callback created inside delDynamicInfo can dismiss the dialog it
     * belongs to.
     */
    private CustomDialog mCustomDialog;
    /**
     * Reused as the dialog's item list. delDynamicInfo clears it first, so repeated deletes never
     * add extra entries.
     */
    private ArrayList<VideoType> videoTypes = new ArrayList<VideoType>();
    /**
     * Optional. Only a successful delete uses it, and a null value just skips the refresh.
     */
    private RefreshListData refreshListData;

    /**
     * Builds the inflater once from the context. The context must be an Activity if a logged-out
     * user taps follow, comment, like or share, because those paths cast it to Activity to start
     * the login screen.
     */
    public DynamicInfoAdapter(Context context, RecyclerView recyclerView, int from) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mRecyclerView = recyclerView;
        comeFrom = from;
    }

    /**
     * A null list is ignored, and the current list and display stay as they were. Otherwise the
     * given list object itself becomes mDataList, so later in-place edits by like, follow and
     * share are made on the caller's list too.
     */
    public void setData(ArrayList<DynamicInfoBean> dynamicInfoList) {
        if (dynamicInfoList != null) {
            mDataList = dynamicInfoList;
            notifyDataSetChanged();
        }
    }

    /**
     * The helper later receives each video row's views through addVideoPlayer, and a playback
     * request when the row is tapped.
     */
    public void setListVideoUtil(V1ListVideoUtil listVideoUtil) {
        this.listVideoUtil = listVideoUtil;
    }


    @Override
    public int getItemCount() {
        // Counts every entry, ads included, because ads are carried in the same list as posts.
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only one row kind is ever built: onCreateViewHolder ignores viewType and always inflates
        // the same layout. Rows differ only in which sections are visible.
        return super.getItemViewType(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Each new holder wires its fixed listeners once, in the ViewHolder constructor, not on
        // every bind.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.dynamic_info_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Holders are recycled, so the branches below set the visibility of the sections they
        // fill. A null entry leaves the holder exactly as its previous item left it.
        final DynamicInfoBean dynamicInfoBean = mDataList.get(position);
        final ViewHolder viewHolder = ((ViewHolder) holder);
        if (dynamicInfoBean != null) {
            // Ad rows hide the post section, then hide all four ad layouts, then reveal only the
            // one matching getAd_type(). A null ad bean or an unknown type leaves the ad section
            // empty.
            if (dynamicInfoBean.isAd()) {//广告
                viewHolder.dynamic_ad_layout.setVisibility(View.VISIBLE);
                viewHolder.dynamic_info_layout.setVisibility(View.GONE);
                final AdDataBean.ADBean adBean = dynamicInfoBean.getAdBean();
                viewHolder.ad1_image.setVisibility(View.GONE);
                viewHolder.ad2Layout.setVisibility(View.GONE);
                viewHolder.ad3Layout.setVisibility(View.GONE);
                viewHolder.ad4Layout.setVisibility(View.GONE);
                if (adBean != null) {
                    // Each ad type needs an exact image count before anything loads: 1 for type 1,
                    // 2 for type 2, and 3 for types 3 and 4. On a mismatch the layout is still
                    // shown, but its images stay cleared and do nothing when tapped. For example,
                    // type 2 with three images gives an empty two-slot row.
                    if (1 == adBean.getAd_type()) {//(1:一张广告图)
                        viewHolder.ad1_image.setVisibility(View.VISIBLE);
                        clearAdImages(viewHolder.ad1_image);
                        if (adBean.getImg_list() != null && adBean.getImg_list().size() == 1) {
                            GlideImageLoaderManager.getInstance().loadeImageDefault(mContext, viewHolder.ad1_image, adBean.getImg_list().get(0).getImg());
                            // The listener reads the URL from adBean when tapped. gotoWebview
                            // ignores an empty URL, so an image with no link does nothing.
                            viewHolder.ad1_image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    gotoWebview(adBean.getImg_list().get(0).getUrl());
                                }
                            });
                        }
                    } else if (2 == adBean.getAd_type()) {//(2:2张广告图
                        viewHolder.ad2Layout.setVisibility(View.VISIBLE);
                        clearAdImages(viewHolder.ad2_image1, viewHolder.ad2_image2);
                        // List order maps to slot order: entry 0 fills the left image, entry 1 the
                        // right, and each image opens its own entry's URL.
                        if (adBean.getImg_list() != null && adBean.getImg_list().size() == 2) {
                            GlideImageLoaderManager.getInstance().loadeImageDefault(mContext, viewHolder.ad2_image1, adBean.getImg_list().get(0).getImg());
                            GlideImageLoaderManager.getInstance().loadeImageDefault(mContext, viewHolder.ad2_image2, adBean.getImg_list().get(1).getImg());
                            viewHolder.ad2_image1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    gotoWebview(adBean.getImg_list().get(0).getUrl());
                                }
                            });

                            viewHolder.ad2_image2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    gotoWebview(adBean.getImg_list().get(1).getUrl());
                                }
                            });
                        }
                    } else if (3 == adBean.getAd_type()) {//(3:1张大图+2张小图)
                        // Types 3 and 4 both need three images. They differ only in which layout
                        // receives them, and entries 0, 1 and 2 go to slots 1, 2 and 3.
                        viewHolder.ad3Layout.setVisibility(View.VISIBLE);
                        clearAdImages(viewHolder.ad3_image1, viewHolder.ad3_image2, viewHolder.ad3_image3);
                        if (adBean.getImg_list() != null && adBean.getImg_list().size() == 3) {
                            GlideImageLoaderManager.getInstance().loadeImageDefault(mContext, viewHolder.ad3_image1, adBean.getImg_list().get(0).getImg());
                            GlideImageLoaderManager.getInstance().loadeImageDefault(mContext, viewHolder.ad3_image2, adBean.getImg_list().get(1).getImg());
                            GlideImageLoaderManager.getInstance().loadeImageDefault(mContext, viewHolder.ad3_image3, adBean.getImg_list().get(2).getImg());
                            viewHolder.ad3_image1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    gotoWebview(adBean.getImg_list().get(0).getUrl());
                                }
                            });

                            viewHolder.ad3_image2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    gotoWebview(adBean.getImg_list().get(1).getUrl());
                                }
                            });

                            viewHolder.ad3_image3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    gotoWebview(adBean.getImg_list().get(2).getUrl());
                                }
                            });
                        }
                    } else if (4 == adBean.getAd_type()) {//(4:3张广告图
                        viewHolder.ad4Layout.setVisibility(View.VISIBLE);
                        clearAdImages(viewHolder.ad4_image1, viewHolder.ad4_image2, viewHolder.ad4_image3);
                        if (adBean.getImg_list() != null && adBean.getImg_list().size() == 3) {
                            GlideImageLoaderManager.getInstance().loadeImageDefault(mContext, viewHolder.ad4_image1, adBean.getImg_list().get(0).getImg());
                            GlideImageLoaderManager.getInstance().loadeImageDefault(mContext, viewHolder.ad4_image2, adBean.getImg_list().get(1).getImg());
                            GlideImageLoaderManager.getInstance().loadeImageDefault(mContext, viewHolder.ad4_image3, adBean.getImg_list().get(2).getImg());
                            viewHolder.ad4_image1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    gotoWebview(adBean.getImg_list().get(0).getUrl());
                                }
                            });

                            viewHolder.ad4_image2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    gotoWebview(adBean.getImg_list().get(1).getUrl());
                                }
                            });

                            viewHolder.ad4_image3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    gotoWebview(adBean.getImg_list().get(2).getUrl());
                                }
                            });
                        }
                    }
                }
            } else {//非广告
                // Post rows fill the header, counters and follow/delete controls first, then
                // choose the body by content type.
                viewHolder.dynamic_ad_layout.setVisibility(View.GONE);
                viewHolder.dynamic_info_layout.setVisibility(View.VISIBLE);
                //头像
                GlideImageLoaderManager.getInstance().loadeImageWithCircleView(mContext, viewHolder.headIcon, dynamicInfoBean.getHeadpic(), R.drawable.icon_moren);
                // The certified icon shows only when isauth is "1". The keyword label needs isauth
                // "1" and a non-empty keyword, so a keyword alone is never shown.
                if (!TextUtils.isEmpty(dynamicInfoBean.getIsauth()) && "1".equals(dynamicInfoBean.getIsauth())) {
                    viewHolder.renzhengIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.renzhengIcon.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(dynamicInfoBean.getAuthkeyword()) && "1".equals(dynamicInfoBean.getIsauth())) {
                    viewHolder.renzhengBiaoqian.setText(dynamicInfoBean.getAuthkeyword());
                    viewHolder.renzhengBiaoqian.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.renzhengBiaoqian.setVisibility(View.GONE);
                }
                // An empty name or time hides its view instead of showing blank text.
                if (!TextUtils.isEmpty(dynamicInfoBean.getNickname())) {
                    viewHolder.name.setText(dynamicInfoBean.getNickname());
                    viewHolder.name.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.name.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(dynamicInfoBean.getAddtime())) {
                    viewHolder.time.setText(dynamicInfoBean.getAddtime());
                    viewHolder.time.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.time.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(dynamicInfoBean.getViewCount())) {
                    viewHolder.seeNum.setText(dynamicInfoBean.getViewCount());
                    viewHolder.seeNum.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.seeNum.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(dynamicInfoBean.getViewCount())) {
                    viewHolder.seeNum.setText(mContext.getResources().getString(R.string.see_num_tip, dynamicInfoBean.getViewCount()));
                    viewHolder.seeNum.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.seeNum.setVisibility(View.GONE);
                }
                // A missing count shows "0" rather than hiding, so the comment, like and share bar
                // always keeps its three numbers.
                if (!TextUtils.isEmpty(dynamicInfoBean.getCommentCount())) {
                    viewHolder.commentNum.setText(dynamicInfoBean.getCommentCount());
                } else {
                    viewHolder.commentNum.setText("0");
                }
                if (!TextUtils.isEmpty(dynamicInfoBean.getSupportCount())) {
                    viewHolder.likeNum.setText(dynamicInfoBean.getSupportCount());
                } else {
                    viewHolder.likeNum.setText("0");
                }

                // Only isSupported 1 draws the filled like icon; any other value, including a
                // freshly recycled row's, draws the plain one.
                if (1 == dynamicInfoBean.getIsSupported()) {
                    Utils.setDrawable(mContext, viewHolder.likeNum, R.drawable.liking_icon);
                } else {
                    Utils.setDrawable(mContext, viewHolder.likeNum, R.drawable.like_icon);
                }

                if (!TextUtils.isEmpty(dynamicInfoBean.getShareCount())) {
                    viewHolder.shareNum.setText(dynamicInfoBean.getShareCount());
                } else {
                    viewHolder.shareNum.setText("0");
                }

                // On the user's own page a row shows delete and no follow. On another person's
                // page it shows neither. Every other source shows follow, whose image follows
                // isFollowed and which is hidden for -1.
                if (comeFrom == FROM_DYNAMIC_MY) {
                    viewHolder.attionView.setVisibility(View.GONE);
                    viewHolder.delView.setVisibility(View.VISIBLE);
                } else if (comeFrom == FROM_DYNAMIC_PERSONAL) {
                    viewHolder.attionView.setVisibility(View.GONE);
                    viewHolder.delView.setVisibility(View.GONE);
                } else {
                    viewHolder.delView.setVisibility(View.GONE);
                    viewHolder.attionView.setVisibility(View.VISIBLE);
                    if (1 == dynamicInfoBean.getIsFollowed()) {//1:已关注,
                        viewHolder.attionView.setImageResource(R.drawable.attioned);
                        viewHolder.attionView.setVisibility(View.VISIBLE);
                    } else if (dynamicInfoBean.getIsFollowed() == 0) {
                        viewHolder.attionView.setImageResource(R.drawable.attioning);
                        viewHolder.attionView.setVisibility(View.VISIBLE);
                    } else if (-1 == dynamicInfoBean.getIsFollowed()) {//-1:自己
                        viewHolder.attionView.setVisibility(View.GONE);
                    }
                }

                // H5 posts replace the description, image and video sections with a title and a
                // cover image. The other types share the description taken from the content bean.
                String type = dynamicInfoBean.getType();
                if (TYPE_H5.equals(type)) {
                    viewHolder.description.setVisibility(View.GONE);
                    viewHolder.imageRootLayout.setVisibility(View.GONE);
                    viewHolder.videoRootLayout.setVisibility(View.GONE);
                    viewHolder.mH5Root.setVisibility(View.VISIBLE);
                    viewHolder.mH5Text.setText(dynamicInfoBean.getTitle());
                    GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, viewHolder.mH5Image, dynamicInfoBean.getCover_map_img(),
                            R.drawable.imgae_default_icon);
                } else {
                    viewHolder.mH5Root.setVisibility(View.GONE);
                    // The description comes from the content text; empty text hides it.
                    DynamicInfoBean.ContentBean contentBean = dynamicInfoBean.getContent();
                    if (contentBean != null) {
                        if (!TextUtils.isEmpty(contentBean.getText())) {
                            viewHolder.description.setText(contentBean.getText());
                            viewHolder.description.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.description.setVisibility(View.GONE);
                        }
                    }
                    if (TEXT.equals(type)) {
                        viewHolder.imageRootLayout.setVisibility(View.GONE);
                        viewHolder.videoRootLayout.setVisibility(View.GONE);
                    } else if (IMAGE.equals(type)) {
                        viewHolder.imageRootLayout.setVisibility(View.VISIBLE);
                        viewHolder.videoRootLayout.setVisibility(View.GONE);
                        ArrayList<DynamicInfoBean.ImageBean> imagelist = contentBean.getImglist();
                        int size = imagelist.size();
                        viewHolder.image1.setVisibility(View.GONE);
                        viewHolder.image2.setVisibility(View.GONE);
                        viewHolder.image3.setVisibility(View.GONE);
                        viewHolder.image_num.setVisibility(View.GONE);
                        if (size == 1) {
                            GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, viewHolder.image1, imagelist.get(0).getUrl(),
                                    R.drawable.imgae_default_icon);
                            viewHolder.image1.setVisibility(View.VISIBLE);
                        } else if (size == 2) {
                            GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, viewHolder.image1, imagelist.get(0).getUrl(),
                                    R.drawable.imgae_default_icon);
                            viewHolder.image1.setVisibility(View.VISIBLE);
                            GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, viewHolder.image2, imagelist.get(1).getUrl(),
                                    R.drawable.imgae_default_icon);
                            viewHolder.image2.setVisibility(View.VISIBLE);
                        } else if (size == 3) {
                            GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, viewHolder.image1, imagelist.get(0).getUrl(),
                                    R.drawable.imgae_default_icon);
                            viewHolder.image1.setVisibility(View.VISIBLE);
                            GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, viewHolder.image2, imagelist.get(1).getUrl(),
                                    R.drawable.imgae_default_icon);
                            viewHolder.image2.setVisibility(View.VISIBLE);
                            GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, viewHolder.image3, imagelist.get(2).getUrl(),
                                    R.drawable.imgae_default_icon);
                            viewHolder.image3.setVisibility(View.VISIBLE);
                        } else if (size > 3) {
                            GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, viewHolder.image1, imagelist.get(0).getUrl(),
                                    R.drawable.imgae_default_icon);
                            viewHolder.image1.setVisibility(View.VISIBLE);
                            GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, viewHolder.image2, imagelist.get(1).getUrl(),
                                    R.drawable.imgae_default_icon);
                            viewHolder.image2.setVisibility(View.VISIBLE);
                            GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, viewHolder.image3, imagelist.get(2).getUrl(),
                                    R.drawable.imgae_default_icon);
                            viewHolder.image3.setVisibility(View.VISIBLE);
                            // The size is turned into a string before formatting because the
                            // resource takes it as its argument.
                            viewHolder.image_num.setText(mContext.getResources().getString(R.string.dynamic_image_total, "" + size));
                            viewHolder.image_num.setVisibility(View.VISIBLE);
                        }
                    } else if (VIDEO.equals(type)) {
                        viewHolder.imageRootLayout.setVisibility(View.GONE);
                        viewHolder.videoRootLayout.setVisibility(View.VISIBLE);
                        final DynamicInfoBean.VideoBean videoBean = contentBean.getVideo();
                        GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, viewHolder.video_image, videoBean.getVpic(),
                                R.drawable.ad_default_icon);
                        viewHolder.video_play.setImageResource(R.drawable.video_play_icon);
                        listVideoUtil.addVideoPlayer(position, viewHolder.imageView, TAG, viewHolder.listItemContainer, viewHolder.video_play, viewHolder.video_time);
                        if (!TextUtils.isEmpty(videoBean.getVtime()) && !"".equals(videoBean.getVtime())) {
                            viewHolder.video_time.setText(videoBean.getVtime());
                            viewHolder.video_time.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.video_time.setVisibility(View.GONE);
                        }

                        // Tapping the cover view or the play icon runs the same steps. This
                        // position is the index captured at bind time, unlike the holder
                        // listeners, which look the position up when tapped.
                        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Every row is redrawn, then this position and its model are
                                // recorded with the helper, then the URL starts, and finally the
                                // server is asked to add one play for the post id.
                                notifyDataSetChanged();
                                SwitchVideoModel switchVideoModel = createVideModel(dynamicInfoBean);
                                listVideoUtil.setPlayPositionAndTag(position, TAG, switchVideoModel);
                                listVideoUtil.startPlay(videoBean.getVurl(), false);
                                V1VideoHttpApi.getInstance().playNumAddRequest(switchVideoModel.getVid());
                            }
                        });

                        viewHolder.video_play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                notifyDataSetChanged();
                                SwitchVideoModel switchVideoModel = createVideModel(dynamicInfoBean);
                                listVideoUtil.setPlayPositionAndTag(position, TAG, switchVideoModel);
                                listVideoUtil.startPlay(videoBean.getVurl(), false);
                                V1VideoHttpApi.getInstance().playNumAddRequest(switchVideoModel.getVid());
                            }
                        });
                    }
                }
            }
        }
    }

    // A recycled ad row drops the previous ad's pictures and links before this ad's are set.
    private static void clearAdImages(ImageView... images) {
        for (ImageView image : images) {
            image.setImageDrawable(null);
            image.setOnClickListener(null);
        }
    }

    /**
     * Builds the player model from the post: the cover image, the video URL, the text as the name,
     * and the post id as vid. It reads content and video without null checks; its only callers are
     * the video row listeners.
     */
    private SwitchVideoModel createVideModel(DynamicInfoBean dynamicInfoBean) {
        SwitchVideoModel switchVideoModel = new SwitchVideoModel();
        switchVideoModel.setImgUrl(dynamicInfoBean.getContent().getVideoImage());
        switchVideoModel.setUrl(dynamicInfoBean.getContent().getVideo().getVurl());
        switchVideoModel.setName(dynamicInfoBean.getContent().getText());
        switchVideoModel.setVid(dynamicInfoBean.getId());
        switchVideoModel.setCid("10000");
        switchVideoModel.setComeFrom(2);
        // Uses the same comeFrom-to-source mapping as the detail-screen intents: 8 for the
        // personal page, 9 for the user's own page, 6 otherwise.
        if (comeFrom == FROM_DYNAMIC_PERSONAL) {
            switchVideoModel.setSource(8);
        } else if (comeFrom == FROM_DYNAMIC_MY) {
            switchVideoModel.setSource(9);
        } else {
            switchVideoModel.setSource(6);
        }
        return switchVideoModel;
    }


    /**
     * Finds every view once and installs the listeners that look up their item when tapped.
     * Binding only sets content, plus the ad and video listeners, which need bind-time data.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private View dynamic_info_layout;
        private View dynamic_ad_layout;
        private ImageView headIcon;
        private ImageView renzhengIcon;

        private TextView name;
        private TextView renzhengBiaoqian;
        private ImageView attionView;
        private TextView delView;

        private TextView time;
        private TextView seeNum;

        private TextView description;

        private RelativeLayout videoRootLayout;
        private FrameLayout listItemContainer;

        private RelativeLayout imageRootLayout;
        private ImageView video_image;
        private ImageView video_play;
        private TextView video_time;

        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private TextView image_num;

        private LinearLayout commentLayout;
        private LinearLayout likeLayout;
        private LinearLayout shareLayout;
        private TextView commentNum;
        private TextView likeNum;
        private TextView shareNum;
        /**
         * Created in code rather than found in the layout. It is handed to the video helper at
         * bind time, and tapping it starts playback just like the play icon.
         */
        private ImageView imageView = new ImageView(mContext);

        private ImageView ad1_image;
        private LinearLayout ad2Layout;
        private ImageView ad2_image1;
        private ImageView ad2_image2;
        private LinearLayout ad3Layout;
        private ImageView ad3_image1;
        private ImageView ad3_image2;
        private ImageView ad3_image3;
        private LinearLayout ad4Layout;
        private ImageView ad4_image1;
        private ImageView ad4_image2;
        private ImageView ad4_image3;
        /*******
         * 如果是H5,则显示新的布局*********
         *
         */
        private ImageView mH5Image;
        private TextView mH5Text;
        private View mH5Root;

        /**
         * The layout holds both the post and the ad sections, so every lookup here succeeds
         * whichever kind the holder later shows.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            dynamic_info_layout = itemView.findViewById(R.id.dynamic_info_layout);
            dynamic_ad_layout = itemView.findViewById(R.id.dynamic_ad_layout);
            headIcon = (ImageView) itemView.findViewById(R.id.head_icon);
            renzhengIcon = (ImageView) itemView.findViewById(R.id.renzheng_icon);

            name = (TextView) itemView.findViewById(R.id.name);
            renzhengBiaoqian = (TextView) itemView.findViewById(R.id.renzheng);
            attionView = (ImageView) itemView.findViewById(R.id.attion_bt);
            delView = (TextView) itemView.findViewById(R.id.del);

            time = (TextView) itemView.findViewById(R.id.time);
            seeNum = (TextView) itemView.findViewById(R.id.see_num);

            description = (TextView) itemView.findViewById(R.id.description);


            videoRootLayout = (RelativeLayout) itemView.findViewById(R.id.video_layout);
            listItemContainer = (FrameLayout) itemView.findViewById(R.id.list_item_container);

            imageRootLayout = (RelativeLayout) itemView.findViewById(R.id.image_layout);
            video_image = (ImageView) itemView.findViewById(R.id.video_image);
            video_play = (ImageView) itemView.findViewById(R.id.video_play_icon);
            video_time = (TextView) itemView.findViewById(R.id.video_time);

            image1 = (ImageView) itemView.findViewById(R.id.image1);
            image2 = (ImageView) itemView.findViewById(R.id.image2);
            image3 = (ImageView) itemView.findViewById(R.id.image3);
            image_num = (TextView) itemView.findViewById(R.id.image_num);


            commentLayout = (LinearLayout) itemView.findViewById(R.id.comment_layout);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.like_layout);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.share_layout);
            commentNum = (TextView) itemView.findViewById(R.id.comment_num);
            likeNum = (TextView) itemView.findViewById(R.id.like_num);
            shareNum = (TextView) itemView.findViewById(R.id.share_num);

            ad1_image = (ImageView) itemView.findViewById(R.id.ad1);
            ad2Layout = (LinearLayout) itemView.findViewById(R.id.ad2);
            ad2_image1 = (ImageView) itemView.findViewById(R.id.ad2_image1);
            ad2_image2 = (ImageView) itemView.findViewById(R.id.ad2_image2);
            ad3Layout = (LinearLayout) itemView.findViewById(R.id.ad3);
            ad3_image1 = (ImageView) itemView.findViewById(R.id.ad3_image1);
            ad3_image2 = (ImageView) itemView.findViewById(R.id.ad3_image2);
            ad3_image3 = (ImageView) itemView.findViewById(R.id.ad3_image3);
            ad4Layout = (LinearLayout) itemView.findViewById(R.id.ad4);
            ad4_image1 = (ImageView) itemView.findViewById(R.id.ad4_image1);
            ad4_image2 = (ImageView) itemView.findViewById(R.id.ad4_image2);
            ad4_image3 = (ImageView) itemView.findViewById(R.id.ad4_image3);
            //H5布局
            mH5Image = (ImageView) itemView.findViewById(R.id.dynamic_h5_image);
            mH5Text = (TextView) itemView.findViewById(R.id.dynamic_h5_text);
            mH5Root = itemView.findViewById(R.id.dynamic_h5_root);


            headIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is resolved when tapped, so this one listener serves whichever
                    // item the recycled holder now shows. On the personal and own pages the avatar
                    // does nothing. Elsewhere a profile bean is built from the row's own fields
                    // and passed to the home page.
                    DynamicInfoBean dynamicInfoBean = mDataList.get(RecyclerViewUtils.getAdapterPosition(mRecyclerView, ViewHolder.this));
                    if (dynamicInfoBean == null) {
                        return;
                    }
                    if (comeFrom == FROM_DYNAMIC_MY || comeFrom == FROM_DYNAMIC_PERSONAL) {
                        return;
                    }
                    PersonalInfoDataBean.PersonalInfoBean personalInfoBean = new PersonalInfoDataBean.PersonalInfoBean();
                    personalInfoBean.setUid(dynamicInfoBean.getUid());
                    personalInfoBean.setIsauth(dynamicInfoBean.getIsauth());
                    personalInfoBean.setNickname(dynamicInfoBean.getNickname());
                    personalInfoBean.setHeadpic(dynamicInfoBean.getHeadpic());
                    personalInfoBean.setAuthkeyword(dynamicInfoBean.getAuthkeyword());
                    personalInfoBean.setIsFollowed(dynamicInfoBean.getIsFollowed());
                    PersonalHomePageActivity.launchPersonalHomePageActivity(mContext, personalInfoBean);
                }
            });

            attionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users go to the login screen with request code 101, which needs
                    // the context to be an Activity. Logged-in users toggle: isFollowed 1 sends
                    // "cancel", and any other value sends "add".
                    if (!(LoginInfo.getInstance().isLogin())) {
                        Intent intent_login = new Intent(mContext, LoginActivity.class);
                        ((Activity) mContext).startActivityForResult(intent_login, 101);
                    } else {
                        DynamicInfoBean dynamicInfoBean = mDataList.get(RecyclerViewUtils.getAdapterPosition(mRecyclerView, ViewHolder.this));
                        addOrCancelAttion(dynamicInfoBean.getUid(), dynamicInfoBean.getIsFollowed() == 1 ? "cancel" : "add");
                    }

                }
            });


            // Tapping the whole row opens the detail screen with the post id as trendId and a
            // source of 8, 9 or 6, depending on comeFrom.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DynamicInfoBean dynamicInfoBean = mDataList.get(RecyclerViewUtils.getAdapterPosition(mRecyclerView, ViewHolder.this));
                    Intent intent = new Intent();
                    intent.setClass(mContext, QuanZiDetailActivity.class);
                    intent.putExtra("trendId", dynamicInfoBean.getId());
                    int source;
                    if (comeFrom == FROM_DYNAMIC_PERSONAL) {
                        source = 8;
                    } else if (comeFrom == FROM_DYNAMIC_MY) {
                        source = 9;
                    } else {
                        source = 6;
                    }
                    intent.putExtra("source", source);
                    mContext.startActivity(intent);
                }
            });

            // The image block opens the same detail screen as the row; only the individual
            // thumbnails open the photo viewer instead.
            imageRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DynamicInfoBean dynamicInfoBean = mDataList.get(RecyclerViewUtils.getAdapterPosition(mRecyclerView, ViewHolder.this));
                    Intent intent = new Intent();
                    intent.setClass(mContext, QuanZiDetailActivity.class);
                    intent.putExtra("trendId", dynamicInfoBean.getId());
                    int source;
                    if (comeFrom == FROM_DYNAMIC_PERSONAL) {
                        source = 8;
                    } else if (comeFrom == FROM_DYNAMIC_MY) {
                        source = 9;
                    } else {
                        source = 6;
                    }
                    intent.putExtra("source", source);
                    mContext.startActivity(intent);
                }
            });


            // Each thumbnail passes every URL in the post plus its own start index, 0, 1 or 2.
            // With five images, tapping the third opens the viewer at index 2 with all five URLs.
            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DynamicInfoBean dynamicInfoBean = mDataList.get(RecyclerViewUtils.getAdapterPosition(mRecyclerView, ViewHolder.this));
                    ArrayList<String> urls = new ArrayList<String>();
                    ArrayList<DynamicInfoBean.ImageBean> imageBeens = dynamicInfoBean.getContent().getImglist();
                    for (DynamicInfoBean.ImageBean imageBean : imageBeens) {
                        urls.add(imageBean.getUrl());
                    }
                    PhotoViewActivity.launchPhotoViewActivity(mContext, 0, urls);
                }
            });

            image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DynamicInfoBean dynamicInfoBean = mDataList.get(RecyclerViewUtils.getAdapterPosition(mRecyclerView, ViewHolder.this));
                    ArrayList<String> urls = new ArrayList<String>();
                    ArrayList<DynamicInfoBean.ImageBean> imageBeens = dynamicInfoBean.getContent().getImglist();
                    for (DynamicInfoBean.ImageBean imageBean : imageBeens) {
                        urls.add(imageBean.getUrl());
                    }
                    PhotoViewActivity.launchPhotoViewActivity(mContext, 1, urls);
                }
            });

            image3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DynamicInfoBean dynamicInfoBean = mDataList.get(RecyclerViewUtils.getAdapterPosition(mRecyclerView, ViewHolder.this));
                    ArrayList<String> urls = new ArrayList<String>();
                    ArrayList<DynamicInfoBean.ImageBean> imageBeens = dynamicInfoBean.getContent().getImglist();
                    for (DynamicInfoBean.ImageBean imageBean : imageBeens) {
                        urls.add(imageBean.getUrl());
                    }
                    PhotoViewActivity.launchPhotoViewActivity(mContext, 2, urls);
                }
            });

            // Comments open the same detail screen as a row tap, but only after the login check.
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(LoginInfo.getInstance().isLogin())) {
                        Intent intent_login = new Intent(mContext, LoginActivity.class);
                        ((Activity) mContext).startActivityForResult(intent_login, 101);
                    } else {
                        DynamicInfoBean dynamicInfoBean = mDataList.get(RecyclerViewUtils.getAdapterPosition(mRecyclerView, ViewHolder.this));
                        Intent intent = new Intent();
                        intent.setClass(mContext, QuanZiDetailActivity.class);
                        intent.putExtra("trendId", dynamicInfoBean.getId());
                        int source;
                        if (comeFrom == FROM_DYNAMIC_PERSONAL) {
                            source = 8;
                        } else if (comeFrom == FROM_DYNAMIC_MY) {
                            source = 9;
                        } else {
                            source = 6;
                        }
                        intent.putExtra("source", source);
                        mContext.startActivity(intent);
                    }
                }
            });

            // Like sends the post id and the current adapter position. The request callback keeps
            // that position to find the entry it updates.
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(LoginInfo.getInstance().isLogin())) {
                        Intent intent_login = new Intent(mContext, LoginActivity.class);
                        ((Activity) mContext).startActivityForResult(intent_login, 101);
                    } else {
                        DynamicInfoBean dynamicInfoBean = mDataList.get(RecyclerViewUtils.getAdapterPosition(mRecyclerView, ViewHolder.this));
                        supportDynamicInfo(dynamicInfoBean.getId(), RecyclerViewUtils.getAdapterPosition(mRecyclerView, ViewHolder.this));
                    }
                }
            });


            // Share needs login, then fetches the share data for the post before any share sheet
            // appears.
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(LoginInfo.getInstance().isLogin())) {
                        Intent intent_login = new Intent(mContext, LoginActivity.class);
                        ((Activity) mContext).startActivityForResult(intent_login, 101);
                    } else {
                        DynamicInfoBean dynamicInfoBean = mDataList.get(RecyclerViewUtils.getAdapterPosition(mRecyclerView, ViewHolder.this));
                        showShareDialog(dynamicInfoBean);
                    }
                }
            });

            // Only rows with comeFrom FROM_DYNAMIC_MY show this button. It asks for confirmation
            // before sending anything, and it has no login check of its own.
            delView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DynamicInfoBean dynamicInfoBean = mDataList.get(RecyclerViewUtils.getAdapterPosition(mRecyclerView, ViewHolder.this));
                    delDynamicInfo(dynamicInfoBean);
                }
            });

        }
    }


    /*********************************************************
     *************点赞*********************************************
     *****************************************************/
    private void supportDynamicInfo(String trendId, final int position) {
        // On status 1 the stored count is parsed and incremented, so "12" becomes "13". A null or
        // non-numeric count fails parsing and becomes "1". The entry is then marked liked and the
        // list redrawn. Any other status shows the server's message, and this path never
        // decrements.
        V1TouJiangHttpApi.getInstance().supportDynamicInfo(trendId, new GenericsCallback<CommonResponse>(new JsonGenericsAlipaySerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.i(TAG, e.getMessage());
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(CommonResponse response, int id) {
                if (1 == response.getHeader().getStatus()) {
                    // The entry is found by the position captured when like was tapped.
                    DynamicInfoBean dynamicInfoBean = mDataList.get(position);
                    try {
                        int num = Integer.parseInt(dynamicInfoBean.getSupportCount());
                        dynamicInfoBean.setSupportCount(num + 1 + "");
                    } catch (Exception e) {
                        dynamicInfoBean.setSupportCount("1");
                    }
                    dynamicInfoBean.setIsSupported(1);
                    notifyDataSetChanged();
                    Toast.makeText(mContext, R.string.like_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, response.getHeader().getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        });
    }


    /**
     * action is either "add" or "cancel". On success every row by that user gets isFollowed 1 or 0
     * through changeAllUserAttionState. A network error or a non-1 status only shows a toast and
     * leaves the list unchanged.
     */
    private void addOrCancelAttion(final String userid, final String action) {
        V1TouJiangHttpApi.getInstance().addOrCancelAttion(userid, action, new GenericsCallback<CommonResponse>(new JsonGenericsAlipaySerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.i(TAG, e.getMessage());
                if (action.equals("add")) {
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(CommonResponse response, int id) {
                // A status of 1 is the only success signal checked; the toast wording comes from
                // local strings on success and from the server message otherwise.
                if (1 == response.getHeader().getStatus()) {
                    if (action.equals("add")) {
                        changeAllUserAttionState(userid, 1);
                        Toast.makeText(mContext, R.string.attion_success, Toast.LENGTH_SHORT).show();
                    } else {
                        changeAllUserAttionState(userid, 0);
                        Toast.makeText(mContext, R.string.cancel_attion_success, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (action.equals("add")) {
                        Toast.makeText(mContext, response.getHeader().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, response.getHeader().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /****************修改同一个用户关注状态*****************************/

    private void changeAllUserAttionState(String uid, int follow) {
        // Several posts by one user can be in the list, and all of them get the new state. For
        // example, three posts by the same uid all switch to the followed icon after one tap.
        for (DynamicInfoBean dynamicInfoBean : mDataList) {
            if (uid.equals(dynamicInfoBean.getUid())) {
                dynamicInfoBean.setIsFollowed(follow);
            }
        }
        // Redraws everything, since the matching rows can be anywhere in the list.
        notifyDataSetChanged();
    }


    /*************************************************
     ******分享更新数据**************************************
     ***********************************************/
    private void changeShareSuccessState(String aid) {
        // Increments the share count of every entry with this id, so "7" becomes "8". A null or
        // non-numeric count fails parsing and becomes "1".
        for (DynamicInfoBean dynamicInfoBean : mDataList) {
            if (aid.equals(dynamicInfoBean.getId())) {
                String ss = dynamicInfoBean.getShareCount();
                try {
                    int shareCount = Integer.parseInt(ss);
                    dynamicInfoBean.setShareCount(String.valueOf(shareCount + 1));
                } catch (Exception e) {
                    dynamicInfoBean.setShareCount("1");
                }
            }
        }
        notifyDataSetChanged();
    }

    /*************************************************************
     ***************分享*****************************************
     *******************************************************/
    private void showShareDialog(final DynamicInfoBean dynamicInfoBean) {
        // Works in two steps: fetch the share data for the post, then show the share sheet. A null
        // bean does nothing.
        if (dynamicInfoBean != null) {
            V1TouJiangHttpApi.getInstance().getQuanzhiShareData(dynamicInfoBean.getId(), new GenericsCallback<QuanzhiShareDataResponse>(new JsonGenericsAlipaySerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.i(TAG, e.getMessage());
                    Toast.makeText(mContext, R.string.share_fail, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(QuanzhiShareDataResponse response, int id) {
                    QuanziShareData quanziShareData = response.getBody();
                    // The sheet opens only for status 1 with non-null data and sharedata. Anything
                    // else, like a network error, shows share_fail.
                    if (1 == response.getHeader().getStatus() && quanziShareData.getData() != null && quanziShareData.getData().getSharedata() != null) {
                        ShareUtils.getInstance(mContext).showShareDialog(mContext, quanziShareData.getData().getSharedata(), new ShareUtils.OnShareListener() {
                            @Override
                            public void onSuccess(String platformName) {
                                Toast.makeText(mContext, R.string.share_success, Toast.LENGTH_SHORT).show();
                                changeShareSuccessState(dynamicInfoBean.getId());
                                shareSuccessCallBack(dynamicInfoBean.getId());
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                Toast.makeText(mContext, R.string.share_fail, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel() {
                                Toast.makeText(mContext, R.string.cancel_share, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Toast.makeText(mContext, R.string.share_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void shareSuccessCallBack(String trendId) {
        // Passes no callback, so the server's reply is not handled here.
        V1TouJiangHttpApi.getInstance().getQuanzhiShareSuccessCallBack(trendId, null);
    }

    /**
     * Opens the web screen for ad links with type 0 and sharing turned off. An empty or null link
     * is ignored.
     */
    private void gotoWebview(final String linkUrl) {
        if (!TextUtils.isEmpty(linkUrl)) {
            Intent intent = new Intent();
            intent.setClass(mContext, WebViewActivity3.class);
            intent.putExtra("adLink", linkUrl);
            intent.putExtra("type", 0);
            intent.putExtra("showShare", false);
            mContext.startActivity(intent);
        }
    }

    /**
     * 删除自己的动态
     */
    private void delDynamicInfo(final DynamicInfoBean dynamicInfoBean) {
        // Builds a two-entry sheet: index 0 is the prompt "确认删除" (confirm delete) and index 1 is
        // "是" (yes). "否" (no) is passed as the cancel text.
        videoTypes.clear();
        VideoType videoType0 = new VideoType();
        videoType0.setId("0");
        videoType0.setName("确认删除");
        videoTypes.add(videoType0);
        VideoType videoType1 = new VideoType();
        videoType1.setId("1");
        videoType1.setName("是");
        videoTypes.add(videoType1);

        mCustomDialog = new CustomDialog(mContext, 1, videoTypes, "否", new CustomDialog.OnActionSheetItemClick() {
            @Override
            public void onClick(int index, String actionName) {
                // Only index 1 dismisses the dialog and sends delRecord for the post id; tapping
                // the prompt entry does nothing.
                if (index == 1) {
                    mCustomDialog.dismiss();
                    V1TouJiangHttpApi.getInstance().delRecord(dynamicInfoBean.getId(), new GenericsCallback<CommonResponse>(new JsonGenericsAlipaySerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Logger.i(TAG, e.getMessage());
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(CommonResponse response, int id) {
                            // Both outcomes show the server's message. A successful delete does
                            // not remove the entry locally; the list changes only if a
                            // RefreshListData listener reloads it.
                            if (1 == response.getHeader().getStatus()) {
                                Toast.makeText(mContext, response.getHeader().getMessage(), Toast.LENGTH_SHORT).show();
                                if (refreshListData != null) {
                                    refreshListData.requestRefreshData();
                                }
                            } else {
                                Toast.makeText(mContext, response.getHeader().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
        // The dialog is shown last, after its items and callback are set up.
        mCustomDialog.show();
    }

    /**
     * Register this before any delete happens. Without it, a deleted post stays visible until the
     * caller next passes a list to setData.
     */
    public void setListener(RefreshListData listener) {
        refreshListData = listener;
    }

    /**
     * Called once after each successful delete, so the owner can reload the list.
     */
    public interface RefreshListData {
        void requestRefreshData();
    }
}
