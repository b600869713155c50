/*
 * Feeds a RecyclerView with a mixed recommendation feed, where each entry's type picks a holder
 * class and layout, and binding fills it as a focus banner, a guess or module grid, one of three
 * ad styles, a vote-style "second" card, or a video. Entries live in mItemList in display order
 * and change through the add, set and delete methods, three of which call notifyDataSetChanged
 * themselves. With a GridLayoutManager, video entries take one span and all others take the full
 * row. Votes go through voteProcess, which uses mVotingBeans to block repeat requests while one is
 * pending, then animates the card and refreshes the list. Video ads hand their views to the shared
 * V1ListVideoUtil, which only the two-argument constructor supplies.
 */
package com.v1.toujiang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alimama.config.MMUAdInfo;
import com.common.core.manage.GlideImageLoaderManager;
import com.common.core.utils.StringUtils;
import com.common.core.utils.ToastUtils;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.common.http.basecore.utils.LogInfo;
import com.nineoldandroids.animation.Animator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.BuddhismDetailActivity;
import com.v1.toujiang.activity.WebViewActivity3;
import com.v1.toujiang.adapter.viewhodler.ItemBigAdsHolder;
import com.v1.toujiang.adapter.viewhodler.ItemFocusHolder;
import com.v1.toujiang.adapter.viewhodler.ItemGuessHolder;
import com.v1.toujiang.adapter.viewhodler.ItemModuleHolder;
import com.v1.toujiang.adapter.viewhodler.ItemSecondHolder;
import com.v1.toujiang.adapter.viewhodler.ItemSmallAdsHolder;
import com.v1.toujiang.adapter.viewhodler.ItemVideoAdsHolder;
import com.v1.toujiang.adapter.viewhodler.ItemVideoHolder;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.V1VideoBaseResponse;
import com.v1.toujiang.httpresponse.databean.ChannelDataTypeValues;
import com.v1.toujiang.httpresponse.databean.ChannelFocusBean;
import com.v1.toujiang.httpresponse.databean.ChannelVideoBean;
import com.v1.toujiang.httpresponse.databean.ModuleBean;
import com.v1.toujiang.httpresponse.databean.ModuleItemBean;
import com.v1.toujiang.httpresponse.databean.PublicheadLineChannelDataBean;
import com.v1.toujiang.httpresponse.databean.SecondBean;
import com.v1.toujiang.httpresponse.databean.SecondExpertBean;
import com.v1.toujiang.httpresponse.databean.SecondVideoBean;
import com.v1.toujiang.interfaces.OnChannelListener;
import com.v1.toujiang.util.AnimationUtils;
import com.v1.toujiang.videoplay.V1ListVideoUtil;
import com.v1.toujiang.videoplay.V1VideoPlayActivity;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RecommendNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "RecommendNewAdapter";

    /**
     * Backing list in display order; each bean's getType().TYPE is the view type used by
     * getItemViewType, onCreateViewHolder and the span lookup.
     */
    private ArrayList<PublicheadLineChannelDataBean> mItemList;
    private Context mContext;
    private boolean isAddDecoration = false;

    private OnChannelListener mOnChannelListener;
    /**
     * Only set by the two-argument constructor; binding a video ad entry calls it directly, so a
     * feed that contains video ads needs that constructor.
     */
    private V1ListVideoUtil listVideoUtil;
    /**
     * Second beans whose vote request has been sent but not yet finished; voteProcess checks it
     * with contains, so matching depends on how SecondBean defines equality.
     */
    private final List<SecondBean> mVotingBeans = new ArrayList<>();


    /**
     * Builds an adapter without a list video util, for feeds that hold no video ad entries.
     */
    public RecommendNewAdapter(Context context) {
        mContext = context;
        mItemList = new ArrayList<>();
    }

    /**
     * Builds an adapter that can register and play video ads through the given util; both
     * constructors start with an empty list.
     */
    public RecommendNewAdapter(Context context, V1ListVideoUtil listVideoUtil) {
        mContext = context;
        this.listVideoUtil = listVideoUtil;
        mItemList = new ArrayList<>();
    }

    /**
     * Receives the "more" taps from guess rows and from module rows whose type is "1".
     */
    public void setOnChannelListener(OnChannelListener onChannelListener) {
        mOnChannelListener = onChannelListener;
    }

    /**
     * Strips focus, all three ad types, module and guess entries, keeping only second and video
     * entries; for example [FOCUS, VIDEO, ADS_BIG, SECOND] becomes [VIDEO, SECOND]. Only the
     * backing list changes here, and RecyclerView learns of it at the next notifyDataSetChanged,
     * such as the one in addFirstItemList, addItems or setItemList.
     */
    public void deleAdsAndFocusItem() {

        if (mItemList.size() > 0) {
            // The loop walks a copy because removing from mItemList while iterating mItemList
            // itself would throw ConcurrentModificationException.
            ArrayList<PublicheadLineChannelDataBean> mItemListTmp = new ArrayList<>();
            mItemListTmp.addAll(mItemList);
            for (PublicheadLineChannelDataBean mBean : mItemListTmp) {
                if (mBean.getType() == ChannelDataTypeValues.TYPE_FOCUS
                        || mBean.getType() == ChannelDataTypeValues.TYPE_ADS_BIG
                        || mBean.getType() == ChannelDataTypeValues.TYPE_ADS_SMALL
                        || mBean.getType() == ChannelDataTypeValues.TYPE_ADS_VIDEO
                        || mBean.getType() == ChannelDataTypeValues.TYPE_MODULE
                        || mBean.getType() == ChannelDataTypeValues.TYPE_GUESS) {
                    // remove(Object) drops the first element equal to mBean, so each pass removes
                    // one matching entry from the live list.
                    mItemList.remove(mBean);
                }
            }
        }
    }

    /**
     * Prepends the whole batch keeping its order, so a batch [A, B] ahead of [C] gives [A, B, C];
     * a null or empty batch is ignored and triggers no refresh.
     */
    public void addFirstItemList(ArrayList<PublicheadLineChannelDataBean> list) {
        if (list != null && list.size() > 0) {
            mItemList.addAll(0, list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a page to the end; a null or empty page is ignored and triggers no refresh.
     */
    public void addItems(ArrayList<PublicheadLineChannelDataBean> list) {
        if (list != null && list.size() > 0) {
            mItemList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts one entry at the top without any notify call, so it is shown only after a later
     * refresh; a null entry is accepted here and would fail later in getItemViewType.
     */
    public void addItemsToFirst(PublicheadLineChannelDataBean mBean) {
        mItemList.add(0, mBean);
    }

    /**
     * Replaces the contents and refreshes, but a null or empty list returns early, so this method
     * cannot be used to empty the feed.
     */
    public void setItemList(ArrayList<PublicheadLineChannelDataBean> list) {
        if (list != null && list.size() > 0) {
            if (mItemList != null) {
                mItemList.clear();
            }
            mItemList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mItemList != null ? mItemList.size() : 0;
    }

    /**
     * Image loader for the focus view that loads through Glide with the 16:9 default as
     * placeholder; the path is cast to String, so any other path type throws ClassCastException.
     */
    public class GlideImageLoader extends com.v1.toujiang.view.focusview.loader.ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            GlideImageLoaderManager.getInstance()
                    .loadeImageWithPlaceHolder(context, imageView, (String) path, R.drawable.icon_default_img_16_9);
        }
    }

    /**
     * Every caller passes attachRoot false, so the view is only sized against the parent and
     * RecyclerView adds it itself.
     */
    private View inflateView(Context context, int layoutId, ViewGroup vp, boolean attachRoot) {
        return LayoutInflater.from(context).inflate(layoutId, vp, attachRoot);
    }

    /**
     * 网格布局下，视频条目占一列，其余条目占满整行。
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The lookup is installed only when the adapter is attached; a layout manager that is not
        // a GridLayoutManager keeps its own span rules.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    // With a span count of 2, two video entries share a row, each taking 1, while
                    // an ad, module or second entry gets 2 and fills the row alone.
                    return (viewType == ChannelDataTypeValues.TYPE_VIDEO.TYPE) ? 1 : gridManager.getSpanCount();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        Context context = viewGroup.getContext();
        RecyclerView.ViewHolder holder;
        // Logs each holder creation with its view type under a fixed tag.
        LogInfo.log("haitian", "viewType =" + viewType);
        // Each branch matches a ChannelDataTypeValues TYPE code to one holder; module and guess
        // share one layout but use different holder classes, and the video ad holder also gets the
        // context.
        if (viewType == ChannelDataTypeValues.TYPE_FOCUS.TYPE) {
            holder = new ItemFocusHolder(inflateView(context, R.layout.fragment_recommend_top_item2, viewGroup, false));
        } else if (viewType == ChannelDataTypeValues.TYPE_ADS_BIG.TYPE) {
            holder = new ItemBigAdsHolder(inflateView(context, R.layout.fragment_recommend_item_ad2, viewGroup, false));
        } else if (viewType == ChannelDataTypeValues.TYPE_ADS_SMALL.TYPE) {
            holder = new ItemSmallAdsHolder(inflateView(context, R.layout.fragment_recommend_two_small_adv_item2, viewGroup, false));
        } else if (viewType == ChannelDataTypeValues.TYPE_ADS_VIDEO.TYPE) {
            holder = new ItemVideoAdsHolder(context, inflateView(context, R.layout.fragment_classify_item_adv2, viewGroup, false));
        } else if (viewType == ChannelDataTypeValues.TYPE_SECOND.TYPE) {
            holder = new ItemSecondHolder(inflateView(context, R.layout.fragment_recommend_comment_item2, viewGroup, false));
        } else if (viewType == ChannelDataTypeValues.TYPE_VIDEO.TYPE) {
            holder = new ItemVideoHolder(inflateView(context, R.layout.fragment_recommend_content_item2, viewGroup, false));
        } else if (viewType == ChannelDataTypeValues.TYPE_MODULE.TYPE) {
            holder = new ItemModuleHolder(inflateView(context, R.layout.fragment_recommend_area_item3, viewGroup, false));
        } else if (viewType == ChannelDataTypeValues.TYPE_GUESS.TYPE) {
            holder = new ItemGuessHolder(inflateView(context, R.layout.fragment_recommend_area_item3, viewGroup, false));
        } else {
            // Any type without a branch here throws, so the list must only hold the eight types
            // this method handles.
            throw new RuntimeException("Invalid view type " + viewType);
        }
        return holder;
    }

    /**
     * support is 1 from the left button and 2 from the right. The call returns at once if the bean
     * is already voted or a request for it is pending, so repeated taps send one request.
     */
    private void voteProcess(final ItemSecondHolder mItemRecommendHolder, final SecondBean bean, int support) {
        if (bean.getIsVoted() == 1 || mVotingBeans.contains(bean)) {
            return;
        }
        // The bean is marked pending before the request starts, so a second tap while the request
        // is in flight hits the guard above.
        mVotingBeans.add(bean);
        V1VideoHttpApi.getInstance().secondVoteRequest(bean.getSecond_id(), support, new GenericsCallback<V1VideoBaseResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Clearing the pending mark on failure lets the user tap again; the toast shows
                // the exception message, or a fixed string resource when the message is empty.
                mVotingBeans.remove(bean);
                if (TextUtils.isEmpty(e.getMessage())) {
                    ToastUtils.showToast(R.string.second_vote_failed);
                } else {
                    ToastUtils.showToast(e.getMessage());
                }
            }

            @Override
            public void onResponse(V1VideoBaseResponse response, int id) {
                // Any response that reaches onResponse is treated as a successful vote; the
                // animation runs on the unvoted panel of the holder captured at bind time.
                AnimationUtils.flowerAndRubbishAnimProcess(mItemRecommendHolder.recommendCommentUnsupportContentView, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // State changes at animation start, so a rebind during the animation
                        // already shows the voted panel; the join count goes up by one locally,
                        // for example 41 to 42, and the pending mark is released.
                        bean.setIsVoted(1);
                        bean.setJoin(bean.getJoin() + 1);
                        mVotingBeans.remove(bean);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // At animation end the panels are swapped and the progress bar takes the
                        // bean's support percentage as stored, since only the join count was
                        // changed locally.
                        mItemRecommendHolder.recommendCommentSupportContentView.setVisibility(View.VISIBLE);
                        mItemRecommendHolder.recommendCommentUnsupportContentView.setVisibility(View.GONE);
                        mItemRecommendHolder.itemVoteProgressbar.setProgress(bean.getSupport_percentage());
                        // The count is written as a plain number here, while binding formats it
                        // with StringUtils.getMillNum; the notifyDataSetChanged below rebinds
                        // every row and so reformats it.
                        mItemRecommendHolder.recommendSecondCountTv.setText("" + bean.getJoin());
                        mItemRecommendHolder.tvSupportLeftContent
                                .setText(bean.getBtnTextL());
                        mItemRecommendHolder.tvSupportRightContent
                                .setText(bean.getBtnTextR());
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Binding dispatches on the holder class that onCreateViewHolder produced for this entry's
        // type.
        final PublicheadLineChannelDataBean mPublicheadLineChannelDataBean = mItemList.get(position);
        if (viewHolder instanceof ItemFocusHolder) {
            ItemFocusHolder holder = (ItemFocusHolder) viewHolder;
            // The focus beans must be non-null because the for-each below dereferences the list.
            ArrayList<ChannelFocusBean> mChannelFocusBeans = mPublicheadLineChannelDataBean.getFocusBeans();
            List<String> images = new ArrayList<String>();
            List<String> textTitles = new ArrayList<String>();
            for (ChannelFocusBean mChannelFocusBean : mChannelFocusBeans) {
                images.add(mChannelFocusBean.getImage_url());
                textTitles.add(mChannelFocusBean.getTitle());
            }
        } else if (viewHolder instanceof ItemGuessHolder) {
            final ItemGuessHolder mItemGuessHolder = (ItemGuessHolder) viewHolder;
            final List<ChannelVideoBean> guessItemList = mPublicheadLineChannelDataBean.getmGuessItemBean();

            // The guess row always shows the same fixed title string.
            mItemGuessHolder.tv_mian_title.setText("猜你喜欢");
            if (guessItemList != null && guessItemList.size() > 0) {
                mItemGuessHolder.view_line.setVisibility(View.GONE);
                mItemGuessHolder.mRecyclerView.setVisibility(View.VISIBLE);
                // A new two-column grid and adapter are built on every bind; vertical scrolling is
                // turned off so the inner grid does not scroll on its own inside the outer list.
                mItemGuessHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                GuessGridAdapter mAdapter = new GuessGridAdapter(mContext, guessItemList);
                mItemGuessHolder.mRecyclerView.setAdapter(mAdapter);
            } else {
                // With no guess items the divider line replaces the empty grid.
                mItemGuessHolder.view_line.setVisibility(View.VISIBLE);
                mItemGuessHolder.mRecyclerView.setVisibility(View.GONE);
            }
            mItemGuessHolder.ll_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChannelListener != null) {
                        // The listener gets fixed argument values here, unlike module rows, which
                        // pass their own id and type.
                        mOnChannelListener.onChannelListener("53", "0");
                    }
                }
            });
        } else if (viewHolder instanceof ItemModuleHolder) {
            final ItemModuleHolder mItemModuleHolder = (ItemModuleHolder) viewHolder;
            // The module item and its type must be non-null, since getName and getType().equals
            // are called on them without checks.
            final ModuleItemBean moduleItemBean = mPublicheadLineChannelDataBean.getModuleItem();

            // With an empty name the title keeps whatever text the recycled view last showed.
            if (!TextUtils.isEmpty(moduleItemBean.getName())){
                mItemModuleHolder.tv_mian_title.setText(moduleItemBean.getName());
            }

            // Type "4" hides the "more" link; every other type shows it.
            if (moduleItemBean.getType().equals("4")) {
                mItemModuleHolder.ll_more.setVisibility(View.GONE);
            } else {
                mItemModuleHolder.ll_more.setVisibility(View.VISIBLE);
            }

            final List<ModuleBean> moduleVideoList = moduleItemBean.getList();
            if (moduleVideoList != null && moduleVideoList.size() > 0) {
                mItemModuleHolder.view_line.setVisibility(View.GONE);
                mItemModuleHolder.mRecyclerView.setVisibility(View.VISIBLE);
                // Same non-scrolling two-column grid as the guess row, fed with the module's list
                // instead.
                mItemModuleHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                ModuleGridAdapter mAdapter = new ModuleGridAdapter(mContext, moduleVideoList);
                mItemModuleHolder.mRecyclerView.setAdapter(mAdapter);
            } else {
                mItemModuleHolder.view_line.setVisibility(View.VISIBLE);
                mItemModuleHolder.mRecyclerView.setVisibility(View.GONE);
            }
            // The tap branches on the module type: "1" goes to the channel listener with el_id and
            // type, "2" opens BuddhismDetailActivity with the name and el_id, "3" opens
            // WebViewActivity3 with the module link; any other type, including "4", does nothing.
            mItemModuleHolder.ll_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moduleItemBean.getType().equals("1")) {
                        if (mOnChannelListener != null) {
                            mOnChannelListener.onChannelListener(moduleItemBean.getEl_id(), moduleItemBean.getType());
                        }
                    } else if (moduleItemBean.getType().equals("2")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, BuddhismDetailActivity.class);
                        intent.putExtra("title", moduleItemBean.getName());
                        intent.putExtra("themdId", moduleItemBean.getEl_id());
                        intent.putExtra("source", 5);
                        mContext.startActivity(intent);
                    } else if (moduleItemBean.getType().equals("3")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, WebViewActivity3.class);
                        intent.putExtra("adLink", moduleItemBean.getLink());
                        intent.putExtra("type", 1);
                        intent.putExtra("title", moduleItemBean.getName());
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (viewHolder instanceof ItemBigAdsHolder) {
            ItemBigAdsHolder mItemBigAdsHolder = (ItemBigAdsHolder) viewHolder;
            // The ads bean must be non-null; of the ad list only the first element is bound.
            final List<MMUAdInfo> mMMUAdInfo = mPublicheadLineChannelDataBean.getChannelAdsDataBean().getMMUAdInfo();

            if (mMMUAdInfo != null && mMMUAdInfo.size() > 0) {
                //title
                mItemBigAdsHolder.tv_title_ad.setText(mMMUAdInfo.get(0).getContentValue("title"));
                //广告的主图
                if (!TextUtils.isEmpty(mMMUAdInfo.get(0).getContentValue("img_url"))) {
                    // The image loads with a placeholder, and when the ad has no image URL the
                    // default drawable is set explicitly so a recycled view does not keep an older
                    // picture.
                    GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, mItemBigAdsHolder.iv_image_ad, mMMUAdInfo.get(0).getContentValue("img_url"), R.drawable.icon_default_img_16_9);
                } else {
                    mItemBigAdsHolder.iv_image_ad.setImageResource(R.drawable.icon_default_img_16_9);
                }
                // Taps on the image are forwarded to the ad object's own click handling.
                mItemBigAdsHolder.iv_image_ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMMUAdInfo.get(0).onClickAd();
                    }
                });
                // The whole item container is handed to the ad object, tying it to the view that
                // is on screen.
                mMMUAdInfo.get(0).attachAdView((ViewGroup) mItemBigAdsHolder.lay_item_ad);
            }

        } else if (viewHolder instanceof ItemSmallAdsHolder) {
            ItemSmallAdsHolder mItemSmallAdsHolder = (ItemSmallAdsHolder) viewHolder;
            final List<MMUAdInfo> mMMUAdInfo = mPublicheadLineChannelDataBean.getChannelAdsDataBean().getMMUAdInfo();

            if (mMMUAdInfo != null && mMMUAdInfo.size() > 0) {
                if (mMMUAdInfo.get(0) != null) {
                    // The small ad reads its two pictures, its text and its link through named
                    // content keys; each picture loads only when its value is non-empty.
                    final String pic1 = mMMUAdInfo.get(0).getContentValue("pic1");
                    final String pic2 = mMMUAdInfo.get(0).getContentValue("pic2");
                    final String title = mMMUAdInfo.get(0).getContentValue("text");
                    final String url = mMMUAdInfo.get(0).getContentValue("url");
                    mItemSmallAdsHolder.tvTitleAdv.setText(title);
                    if(!TextUtils.isEmpty(pic1)){
                        ImageLoader.getInstance().displayImage(pic1,
                                mItemSmallAdsHolder.ivImageAdvLeft, Constant.VIDEO_10_16_OPTION);
                    }
                    if(!TextUtils.isEmpty(pic2)){
                        ImageLoader.getInstance().displayImage(pic2,
                                mItemSmallAdsHolder.ivImageAdvRight, Constant.VIDEO_10_16_OPTION);
                    }

                    mItemSmallAdsHolder.lay_item_adv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap first reports the click to the ad object, then opens the link
                            // in WebViewActivity3 with the title, both captured at bind time.
                            mMMUAdInfo.get(0).onClickAd();
                            Intent intent = new Intent(mContext, WebViewActivity3.class);
                            intent.putExtra("adLink", url);
                            intent.putExtra("title",title);
                            mContext.startActivity(intent);
                        }
                    });
                    mMMUAdInfo.get(0).attachAdView((ViewGroup) mItemSmallAdsHolder.lay_item_adv);

                }

            }

        } else if (viewHolder instanceof ItemVideoAdsHolder) {
            ItemVideoAdsHolder mItemVideoAdsHolder = (ItemVideoAdsHolder) viewHolder;
            final List<MMUAdInfo> mMMUAdInfo = mPublicheadLineChannelDataBean.getChannelAdsDataBean().getMMUAdInfo();

            if (mMMUAdInfo != null && mMMUAdInfo.size() > 0) {
                mItemVideoAdsHolder.tvTitleAdv.setText(mMMUAdInfo.get(0).getContentValue("title"));
                // Center crop fills the frame whatever the cover image's aspect ratio.
                mItemVideoAdsHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (!TextUtils.isEmpty(mMMUAdInfo.get(0).getContentValue("img_url"))) {
                    GlideImageLoaderManager.getInstance().loadeImageDefault(mContext, mItemVideoAdsHolder.imageView, mMMUAdInfo.get(0).getContentValue("img_url"));
                } else {
                    mItemVideoAdsHolder.imageView.setImageResource(R.drawable.icon_default_img_16_9);
                }

                // Registers this row's position, cover, container and play button with the util
                // under the tag "RecommendNewAdapter"; the click handler below must pass the same
                // tag and position so the util finds this player.
                listVideoUtil.addVideoPlayer(position, mItemVideoAdsHolder.imageView, "RecommendNewAdapter", mItemVideoAdsHolder.listItemContainer, mItemVideoAdsHolder.ivPlay, null);
                mMMUAdInfo.get(0).attachAdView(mItemVideoAdsHolder.layItemAdv);

                mItemVideoAdsHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The play tap rebinds all rows first, then records this position and tag
                        // as the playing one, and finally starts the ad's "video_url" together
                        // with the ad object.
                        notifyDataSetChanged();
                        listVideoUtil.setPlayPositionAndTag(position, "RecommendNewAdapter", null);

                        listVideoUtil.startPlayforAd(mMMUAdInfo.get(0).getContentValue("video_url"), false, mMMUAdInfo.get(0));
                    }
                });
                // The title and the detail link both report a click to the ad object instead of
                // opening a page here.
                mItemVideoAdsHolder.tvTitleAdv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMMUAdInfo.get(0).onClickAd();
                    }
                });
                mItemVideoAdsHolder.ll_todetail.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mMMUAdInfo.get(0).onClickAd();
                    }
                });
            }

        } else if (viewHolder instanceof ItemSecondHolder) {
            final ItemSecondHolder mItemRecommendHolder = (ItemSecondHolder) viewHolder;
            // The second bean must be non-null; the title, count and image are bound the same way
            // for both templates.
            final SecondBean bean = mPublicheadLineChannelDataBean.getSecondBean();
            mItemRecommendHolder.recommendSecondTitleTv.setText(bean.getTitle());
            mItemRecommendHolder.recommendSecondCountTv.setText(StringUtils.getMillNum(bean.getJoin()));
            if (!TextUtils.isEmpty(bean.getImageurl())) {
                ImageLoader.getInstance().displayImage(bean.getImageurl(),
                        mItemRecommendHolder.recommendSecondIv, Constant.VIDEO_10_16_OPTION);
            } else {
                mItemRecommendHolder.recommendSecondIv.setImageResource(R.drawable.icon_default_img_16_9);
            }
            // Template "b" is a plain video card: the vote panels and vote icon are hidden and
            // tapping the row opens the player. Every other template shows the vote card.
            if ("b".equals(bean.getTemplet())) {
                mItemRecommendHolder.recommendCommentContentView.setVisibility(View.GONE);
                mItemRecommendHolder.recommendCommentVsDescView.setVisibility(View.GONE);
                mItemRecommendHolder.recommendVoteIv.setVisibility(View.GONE);
                mItemRecommendHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click builds a SwitchVideoModel from the bean's video; mContext is
                        // cast to Activity, so the adapter needs an Activity context when these
                        // cards are shown.
                        SecondVideoBean videoBean = bean.getVideo();
                        SwitchVideoModel videoModel = new SwitchVideoModel();
                        videoModel.setVid(videoBean.getId());
                        videoModel.setSecId(bean.getSecond_id());
                        videoModel.setUrl(videoBean.getUrl());
                        videoModel.setName(videoBean.getTitle());
                        videoModel.setImgUrl(videoBean.getPic());
                        videoModel.setComeFrom(5);
                        videoModel.setSource(8);
                        V1VideoPlayActivity.goToVideoPlayer((Activity) mContext, videoModel);
                    }
                });
            } else {
                mItemRecommendHolder.recommendCommentContentView.setVisibility(View.VISIBLE);
                mItemRecommendHolder.recommendCommentVsDescView.setVisibility(View.VISIBLE);
                mItemRecommendHolder.recommendVoteIv.setVisibility(View.VISIBLE);
                final List<SecondExpertBean> expertBeanList = bean.getExpert();
                // Expert titles and avatars need at least two experts, the first on the left and
                // the second on the right; with fewer, this bind sets none of them.
                if (expertBeanList != null && expertBeanList.size() >= 2) {
                    mItemRecommendHolder.tvLeftContent.setText(expertBeanList.get(0).getTitle());
                    mItemRecommendHolder.tvRightContent.setText(expertBeanList.get(1).getTitle());
                    // Avatars load only while the bean is unvoted.
                    if (bean.getIsVoted() != 1) {
                        GlideImageLoaderManager.getInstance().loadeImageWithCircleView(mContext,
                                mItemRecommendHolder.commentLeftUserImage, expertBeanList.get(0).getPicture(), R.drawable.icon_user_image_default);
                        GlideImageLoaderManager.getInstance().loadeImageWithCircleView(mContext,
                                mItemRecommendHolder.commentRightUserImage, expertBeanList.get(1).getPicture(), R.drawable.icon_user_image_default);
                    }
                }
                // A voted card shows the result panel with the support percentage and both button
                // texts, and sets no vote handlers.
                if (bean.getIsVoted() == 1) {
                    mItemRecommendHolder.recommendCommentSupportContentView.setVisibility(View.VISIBLE);
                    mItemRecommendHolder.recommendCommentUnsupportContentView.setVisibility(View.GONE);
                    mItemRecommendHolder.itemVoteProgressbar.setProgress(bean.getSupport_percentage());

                    mItemRecommendHolder.tvSupportLeftContent
                            .setText(bean.getBtnTextL());
                    mItemRecommendHolder.tvSupportRightContent
                            .setText(bean.getBtnTextR());
                } else {
                    // An unvoted card shows the vote buttons; the left one votes with 1 and the
                    // right one with 2, both through voteProcess.
                    mItemRecommendHolder.recommendCommentSupportContentView.setVisibility(View.GONE);
                    mItemRecommendHolder.recommendCommentUnsupportContentView.setVisibility(View.VISIBLE);
                    mItemRecommendHolder.tvUnsupportLeftContent
                            .setText(bean.getBtnTextL());
                    mItemRecommendHolder.tvUnsupportRightContent
                            .setText(bean.getBtnTextR());
                    mItemRecommendHolder.shapeVoteLeftSupportView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            voteProcess(mItemRecommendHolder, bean, 1);
                        }
                    });
                    mItemRecommendHolder.shapeVoteRightSupportView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            voteProcess(mItemRecommendHolder, bean, 2);
                        }
                    });
                }
                // On vote cards a tap anywhere else on the row opens the player exactly as
                // template "b" does.
                mItemRecommendHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SecondVideoBean videoBean = bean.getVideo();
                        SwitchVideoModel videoModel = new SwitchVideoModel();
                        videoModel.setVid(videoBean.getId());
                        videoModel.setSecId(bean.getSecond_id());
                        videoModel.setUrl(videoBean.getUrl());
                        videoModel.setName(videoBean.getTitle());
                        videoModel.setImgUrl(videoBean.getPic());
                        videoModel.setComeFrom(5);
                        videoModel.setSource(8);
                        V1VideoPlayActivity.goToVideoPlayer((Activity) mContext, videoModel);
                    }
                });
            }

        } else if (viewHolder instanceof ItemVideoHolder) {

        }
    }

    /**
     * The view type is the TYPE code of the entry's type, so each entry's type must be non-null; a
     * null list gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        return (mItemList == null) ? 0 : mItemList.get(position).getType().TYPE;
    }
}
