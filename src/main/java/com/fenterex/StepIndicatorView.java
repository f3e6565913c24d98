/*
 * Step-progress indicator: a row of dots joined by connector bars, above a row of text labels, one
 * per step. buildLayout builds the views once, on the first global layout, and fills steps. Until
 * then only setCurrentStep may change the starting step. moveNext and movePrevious animate one
 * step at a time through chained callbacks. The animating flag makes overlapping calls return
 * early until the last callback updates currentStep.
 */
package com.fenterex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.fenterex.crypto.NativeBridge;

import java.util.ArrayList;
import java.util.List;

public class StepIndicatorView extends LinearLayout {
    @ColorInt
    final int activeColor;
    /**
     * dotRadius and lineSize are in dp and are turned into pixels with dpToPx while the layout is
     * built.
     */
    int dotRadius = 3;
    int lineSize = 1;
    /**
     * Equals labels.length; buildLayout requires at least 2.
     */
    int stepCount;
    /**
     * Null until buildLayout runs. It then holds one entry per step, and the last entry has a null
     * connector.
     */
    List<StepHolder> steps;
    private LinearLayout stepsRow;
    private LinearLayout dotsRow;
    private final String[] labels;
    /**
     * Index of the last reached step; dots and labels 0..currentStep are drawn active.
     */
    int currentStep = 0;
    boolean animating;
    @ColorInt
    private final int inactiveColor;

    public StepIndicatorView(Context context, String... labels) {
        super(context);
        stepCount = labels.length;
        this.labels = labels;
        inactiveColor = ResourceUtils.getColorId(context, NativeBridge.decode(new byte[]{}, new byte[]{}));
        activeColor = ResourceUtils.getColorId(context, NativeBridge.decode(new byte[]{}, new byte[]{}));
        // Building waits for the first global layout. The listener removes itself first, so later
        // layout passes do not add the rows again.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressLint("NewApi")
            public void onGlobalLayout() {
                StepIndicatorView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                StepIndicatorView.buildLayout(StepIndicatorView.this);
            }
        });
    }

    /**
     * Rounds to the nearest pixel: 3 dp at density 2.75 gives (int)(8.25 + 0.5) = 8.
     */
    private int dpToPx(Context mContext, int dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getCurrentStep() {
        return currentStep;
    }

    /**
     * Allowed only before buildLayout has run; after that it throws IllegalStateException, because
     * the views already show the old step. The value is not range-checked here.
     */
    public void setCurrentStep(int currentStep) {
        if (steps != null)
            throw new IllegalStateException(NativeBridge.decode(new byte[]{}, new byte[]{}));
        this.currentStep = currentStep;
    }

    /**
     * steps must already be built. currentStep changes only in the final callback, so
     * getCurrentStep reports the old step while the animation runs.
     */
    public void moveNext() {
        if (animating)
            return;
        animating = true;
        if (currentStep == stepCount - 1)
            throw new IndexOutOfBoundsException(NativeBridge.decode(new byte[]{}, new byte[]{}));
        // Entry i holds dot i, label i and the connector leading from step i to step i+1. Moving
        // forward grows the current step's connector, then scales up the next dot.
        ScalingBarView connector = steps.get(currentStep).connector;
        final ScaleDotLayout dot = steps.get(currentStep + 1).dot;
        final TextView view = steps.get(currentStep + 1).label;
        connector.grow(new Runnable() {
            @Override
            public void run() {
                dot.scaleUp(new Runnable() {
                    @Override
                    public void run() {
                        view.setTextColor(activeColor);
                        currentStep++;
                        animating = false;
                    }
                });
            }
        });
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Reverses moveNext: the current dot scales down and its label turns inactive, then the
     * connector from the previous step shrinks, and only then does currentStep go down.
     */
    public void movePrevious() {
        if (animating)
            return;
        animating = true;
        if (currentStep == 0)
            throw new IndexOutOfBoundsException(NativeBridge.decode(new byte[]{}, new byte[]{}));
        ScaleDotLayout dot = steps.get(currentStep).dot;
        final ScalingBarView connector = steps.get(currentStep - 1).connector;
        final TextView label = steps.get(currentStep).label;
        dot.scaleDown(new Runnable() {
            @Override
            public void run() {
                label.setTextColor(inactiveColor);
                connector.shrink(new Runnable() {
                    @Override
                    public void run() {
                        currentStep--;
                        animating = false;
                    }
                });
            }
        });
    }

    private static class StepHolder {
        private final ScalingBarView connector;
        private final ScaleDotLayout dot;
        private final TextView label;

        public StepHolder(ScalingBarView connector,
                          ScaleDotLayout dot, TextView label) {
            this.connector = connector;
            this.dot = dot;
            this.label = label;
        }
    }

    /**
     * Called when layout is ready so the layout could be prepared
     *
     * @param self the StepIndicatorView Object
     */
    static void buildLayout(StepIndicatorView self) {
        // Vertical root: dotsRow goes on top and stepsRow below it, with 4 dp of top padding.
        self.setOrientation(VERTICAL);

        self.dotsRow = new LinearLayout(self.getContext());
        self.dotsRow.setOrientation(HORIZONTAL);
        self.dotsRow.setGravity(Gravity.CENTER_VERTICAL);
        self.addView(self.dotsRow);

        self.stepsRow = new LinearLayout(self.getContext());
        self.stepsRow.setOrientation(HORIZONTAL);
        self.stepsRow.setPadding(0,self.dpToPx(self.getContext(),4),0,0);
        self.addView(self.stepsRow);

        // This check runs after both rows have been added. With fewer than 2 labels, the rows stay
        // in place but steps is never created.
        if (self.stepCount < 2)
            throw new IllegalArgumentException(NativeBridge.decode(new byte[]{}, new byte[]{}));
        // The capacity is stepCount - 1, but the list ends up with stepCount entries, one per
        // label.
        self.steps = new ArrayList<>(self.stepCount - 1);
        for (int i = 0; i < self.stepCount; i++) {
            // Dots and labels are active for i <= currentStep, and connectors for i < currentStep.
            // With 3 steps and currentStep 1, dots 0 and 1 are active, connector 0 is active and
            // connector 1 is not.
            boolean bool = i <= self.currentStep;
            TextView tv = new TextView(self.getContext());
            tv.setTextSize(10);
            tv.setText(self.labels[i]);
            tv.setTextColor(bool ? self.activeColor : self.inactiveColor);
            self.stepsRow.addView(tv);
            // Weight-1 spacers between labels push the first label to the left edge and the last
            // to the right.
            if (i != self.labels.length - 1) {
                View celapseble = new View(self.getContext());
                self.stepsRow.addView(celapseble, new LinearLayout.LayoutParams(0, 0, 1));
            }
            ScaleDotLayout playgroundView = new ScaleDotLayout(self.getContext(), bool, self.activeColor, self.inactiveColor, self.dpToPx(self.getContext(), self.dotRadius));
            self.dotsRow.addView(playgroundView);
            // The first dot's left margin, and the last dot's right margin further down, is half
            // the label's measured width minus the dot radius in px. A 40 px label with an 8 px
            // radius gives 12.
            if (i == 0){
                int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                tv.measure(spec, spec);
                int measuredWidth = tv.getMeasuredWidth();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playgroundView.getLayoutParams();
                int dotRadiusPx = self.dpToPx(self.getContext(), self.dotRadius);
                params.leftMargin = measuredWidth / 2 - dotRadiusPx;
            }
            else if (i == self.stepCount - 1){
                int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                tv.measure(spec, spec);
                int measuredWidth = tv.getMeasuredWidth();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playgroundView.getLayoutParams();
                int dotRadiusPx = self.dpToPx(self.getContext(), self.dotRadius);
                params.rightMargin = measuredWidth / 2 - dotRadiusPx;
            }
            // The last step gets no connector, and the loop stops before a trailing bar is added.
            if (i == self.stepCount - 1) {
                self.steps.add(new StepHolder(null, playgroundView, tv));
                break;
            }
            bool = i < self.currentStep;
            ScalingBarView connector = new ScalingBarView(self.getContext(), bool, self.activeColor, self.inactiveColor,
                    self.dpToPx(self.getContext(), self.lineSize), self.dpToPx(self.getContext(), 2));
            self.dotsRow.addView(connector);
            self.steps.add(new StepHolder(connector, playgroundView, tv));
        }
    }
}
