/*
 * Represents one row of a headline list: a ChannelDataTypeValues type plus several payload slots.
 * The slots hold ads, focus items, a SecondBean, a single video, a module, a module item and a
 * list of guessed videos. Nothing in the class links the type to a slot or checks that only one
 * slot is filled. The code that builds instances and the code that reads them must agree on which
 * field goes with which type.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条列表
 *
 */
public class PublicheadLineChannelDataBean extends CommonBaseBean{
	
	private ChannelAdsDataBean mChannelAdsDataBean;
	/**
	 * Typed as ArrayList rather than List, so setFocusBeans accepts only ArrayList values.
	 */
	private ArrayList<ChannelFocusBean> mFocusBeans;
	private SecondBean mSecondBean;
	private ChannelVideoBean mChannelVideoBean;

	private ModuleDataBean moduleDataItem;
	private List<ChannelVideoBean> mGuessItemBean;

	private ChannelDataTypeValues type;
    private ModuleItemBean moduleItem;

    public ModuleDataBean getModuleDataItem() {
        return moduleDataItem;
    }

    public void setModuleDataItem(ModuleDataBean moduleDataItem) {
        this.moduleDataItem = moduleDataItem;
    }

    /**
     * Accessor names do not all match field names: this pair keeps the m prefix, while others such
     * as getChannelAdsDataBean drop it.
     */
    public List<ChannelVideoBean> getmGuessItemBean() {
        return mGuessItemBean;
    }

    public void setmGuessItemBean(List<ChannelVideoBean> mGuessItemBean) {
        this.mGuessItemBean = mGuessItemBean;
    }

	public ChannelDataTypeValues getType() {
		return type;
	}

	public void setType(ChannelDataTypeValues type) {
		this.type = type;
	}

	public ChannelAdsDataBean getChannelAdsDataBean() {
		return mChannelAdsDataBean;
	}

	public void setChannelAdsDataBean(ChannelAdsDataBean channelAdsDataBean) {
		this.mChannelAdsDataBean = channelAdsDataBean;
	}

	public ArrayList<ChannelFocusBean> getFocusBeans() {
		return mFocusBeans;
	}

	public void setFocusBeans(ArrayList<ChannelFocusBean> focusBeans) {
		this.mFocusBeans = focusBeans;
	}

	public SecondBean getSecondBean() {
		return mSecondBean;
	}

	public void setSecondBean(SecondBean secondBean) {
		this.mSecondBean = secondBean;
	}

	public ChannelVideoBean getChannelVideoBean() {
		return mChannelVideoBean;
	}

	public void setChannelVideoBean(ChannelVideoBean channelVideoBean) {
		this.mChannelVideoBean = channelVideoBean;
	}

    public ModuleItemBean getModuleItem() {
        return moduleItem;
    }

    public void setModuleItem(ModuleItemBean moduleItem) {
        this.moduleItem = moduleItem;
    }
}
