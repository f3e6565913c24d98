package com.fenterex;

import android.view.ViewTreeObserver;

import cache.KeyboardResizer;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final KeyboardResizer aspectSize;

  LayoutListener(KeyboardResizer aspectSize) {
    this.aspectSize = aspectSize;
  }

  public void onGlobalLayout() {
    if (KeyboardResizer.isFirstLayout(this.aspectSize)) {
      KeyboardResizer.setInitialHeight(this.aspectSize, KeyboardResizer.getContentView(this.aspectSize).getHeight());
      KeyboardResizer.setFirstLayout(this.aspectSize, false);
    }

    KeyboardResizer.onLayoutChanged(this.aspectSize);
  }
}
