// Stand-in for the ISS PullToRefreshListView: a ListView with pull-down refresh and load-more at the end.
package com.iss.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        InternalListView lv = new InternalListView(context, attrs, new ScrollRelay(this));
        lv.setId(android.R.id.list);
        return lv;
    }

    static final class InternalListView extends ListView {
        private final ScrollRelay relay;

        InternalListView(Context context, AttributeSet attrs, ScrollRelay relay) {
            super(context, attrs);
            this.relay = relay;
            super.setOnScrollListener(relay);
        }

        @Override
        public void setOnScrollListener(OnScrollListener l) {
            if (relay == null) {
                super.setOnScrollListener(l);
            } else {
                relay.appListener = l;
            }
        }
    }
}
