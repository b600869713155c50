// Stand-in for the ISS framework's IssActivity: a support FragmentActivity, itself a click listener (onClick does nothing unless overridden), whose setContentView runs the init hooks initView, initData and setListener, in that order.
package com.iss.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

public abstract class IssActivity extends FragmentActivity implements View.OnClickListener {

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        runInitHooks();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        runInitHooks();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        runInitHooks();
    }

    private void runInitHooks() {
        initView();
        initData();
        setListener();
    }

    @Override
    public void onClick(View v) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
