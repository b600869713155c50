// Stand-in for the ISS PullToRefreshGridView: a GridView with pull-down refresh and load-more at the end.
package com.iss.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        InternalGridView gv = new InternalGridView(context, attrs, new ScrollRelay(this));
        gv.setId(android.R.id.list);
        return gv;
    }

    static final class InternalGridView extends GridView {
        private final ScrollRelay relay;

        InternalGridView(Context context, AttributeSet attrs, ScrollRelay relay) {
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
