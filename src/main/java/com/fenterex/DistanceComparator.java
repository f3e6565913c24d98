package com.fenterex;

import java.util.Comparator;

/**
 * Orders preview sizes best first: by the score the calculator gives each against the wanted size.
 */
final class DistanceComparator implements Comparator<AspectSize> {
    private final BoundsCalculator calculator;
    private final AspectSize target;

    DistanceComparator(BoundsCalculator calculator, AspectSize target) {
        this.calculator = calculator;
        this.target = target;
    }

    @Override
    public int compare(AspectSize a, AspectSize b) {
        return Float.compare(calculator.measureDistance(b, target), calculator.measureDistance(a, target));
    }
}
