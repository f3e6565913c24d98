package com.fenterex;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * A view made of the layout of the given name; subclasses find their views in bindContext and
 * set them up in setupViews.
 */
public abstract class BaseInflatedView extends FrameLayout {
    protected Context context;

    public BaseInflatedView(Context context, String layoutName) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, layoutName), this, true);
        bindContext(context);
        setupViews();
    }

    public abstract void bindContext(Context context);

    public abstract void setupViews();
}
