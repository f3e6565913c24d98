package com.fenterex;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final AspectSize aspectSize;

  LayoutListener(AspectSize aspectSize) {
    this.aspectSize = aspectSize;
  }

  public void onGlobalLayout() {
    if (AspectSize.isFirstLayout(this.aspectSize)) {
      AspectSize.setInitialHeight(this.aspectSize, AspectSize.getContentView(this.aspectSize).getHeight());
      AspectSize.setFirstLayout(this.aspectSize, false);
    }

    AspectSize.onLayoutChanged(this.aspectSize);
  }
}
