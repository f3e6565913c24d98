/*
 * Holds a priority and an optional target size, plus a replaceable BoundsCalculator that defaults
 * to an EdgeSnapView. The calculator and target drive both the ordering of candidate sizes and the
 * bounds computed for a size. The nested interface declares the callbacks for download start,
 * progress, stop, completion and error.
 */
package com.fenterex;

import android.graphics.Rect;
import android.util.Log;

import com.fenterex.crypto.NativeBridge;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class FileDownloader {

    private BoundsCalculator layoutCache = new EdgeSnapView();
    private int priority;
    private AspectSize target;

    /**
     * Sorts the caller's list in place with a DistanceComparator built from the calculator and
     * target, then returns the first element. With reverse set, a new target is built from the
     * height first and the width second. An empty list makes get(0) throw.
     */
    public AspectSize pickFirst(List<AspectSize> list, boolean reverse) {
        AspectSize newsize = target;
        if (newsize != null && reverse) {
            newsize = new AspectSize(newsize.height, target.width);
        }
        BoundsCalculator layoutCache = this.layoutCache;
        // Without a target size the list keeps its order
        if (newsize != null) {
            Collections.sort(list, new DistanceComparator(layoutCache, newsize));
        }
        Log.i("", NativeBridge.decode(new byte[]{}, new byte[]{}) + newsize);
        Log.i("", NativeBridge.decode(new byte[]{}, new byte[]{}) + list);
        return list.get(0);
    }

    public FileDownloader(int priority, AspectSize target) {
        this.priority = priority;
        this.target = target;
    }

    public int getPriority() {
       return priority;
   }

    public Rect getBounds(AspectSize size) {
        // Uses whichever calculator was set last, and passes the stored target even when it is
        // null.
        return layoutCache.getBounds(size, target);
    }

    public void setLayoutCache(BoundsCalculator layoutCache) {
        this.layoutCache = layoutCache;
    }

    public interface DownloadListener2 {
        void onStart(long fileSize, long downloadedSize);
        void onProgress(float progress, long downloadedSize);
        void onStop();
        void onComplete(File path);
        void onError(Exception e);
    }
}
