/*
 * Represents a polynomial over a GaloisField as an int array of coefficients, ordered from the
 * highest degree down to the constant term, and provides arithmetic on it. Coefficient arithmetic
 * is delegated to the field's add, subtract, multiply and inverse. Results are built through the
 * constructor, which strips leading zeros so that the degree is always the array length minus one.
 * Operations that combine two polynomials require both to share an equal field. Shortcut zero
 * results come from the field's getZero.
 */
package com.fenterex;

import com.fenterex.crypto.NativeBridge;

final class FieldPolynomial {

    private final GaloisField galoisField;
    /**
     * Highest-degree term first. After construction the first element is non-zero unless the whole
     * array is the zero polynomial {0}.
     */
    private final int[] coefficients;

    FieldPolynomial(GaloisField galoisField, int[] coefficients) {
        // An empty array has no degree, so it is rejected.
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.galoisField = galoisField;
        int coefficientsLength = coefficients.length;
        // Example: {0, 0, 3, 5} becomes {3, 5} (3x + 5, degree 1), and {0, 0} collapses to {0}.
        // Arrays that need no trimming are kept by reference, not copied, so the caller must not
        // change them afterwards.
        if (coefficientsLength > 1 &&
                coefficients[0] == 0) {
            // Leading term must be non-zero for anything except the constant polynomial "0"
            int firstNonZero = 1;
            while (firstNonZero < coefficientsLength &&
                    coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == coefficientsLength) {
                this.coefficients = new int[]{0};
            } else {
                this.coefficients = new int[coefficientsLength - firstNonZero];
                System.arraycopy(coefficients,
                        firstNonZero,
                        this.coefficients,
                        0,
                        this.coefficients.length);
            }
        } else {
            this.coefficients = coefficients;
        }
    }

    @Override
    public String toString() {
        // Walks from the highest degree down and skips zero terms. A coefficient of 1 is printed
        // only for the constant term, degree 1 prints as x, and higher degrees print a decoded
        // marker followed by the degree.
        StringBuilder result = new StringBuilder(getDegree() * 8);
        for (int degree = getDegree(); degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                // A negative value gets a decoded prefix and is printed by its absolute value. A
                // positive term gets a decoded separator only when earlier text already exists.
                if (coefficient < 0) {
                    result.append(NativeBridge.decode(new byte[0], new byte[0]));
                    coefficient = -coefficient;
                } else {
                    if (result.length() > 0) {
                        result.append(NativeBridge.decode(new byte[0], new byte[0]));
                    }
                }
                if (degree == 0 || coefficient != 1) {
                    result.append(coefficient);
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append(NativeBridge.decode(new byte[0], new byte[0]));
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }

    /**
     * Returns the internal array itself, so changes the caller makes alter this polynomial.
     */
    int[] getCoefficients() {
        return coefficients;
    }

    /**
     * Degree counts from the end of the array: for {3, 5}, degree 0 gives 5 and degree 1 gives 3.
     * Degrees above getDegree() or below 0 throw ArrayIndexOutOfBoundsException.
     */
    int getCoefficient(int degree) {
        return coefficients[coefficients.length - 1 - degree];
    }

    FieldPolynomial multiply(FieldPolynomial other) {
        if (!galoisField.equals(other.galoisField)) {
            throw new IllegalArgumentException(NativeBridge.decode(new byte[0], new byte[0]));
        }
        if (isZero() || other.isZero()) {
            return galoisField.getZero();
        }
        int[] aCoefficients = coefficients;
        int aLength = aCoefficients.length;
        int[] bCoefficients = other.coefficients;
        int bLength = bCoefficients.length;
        // Schoolbook product: term i of this and term j of other land at index i + j. For example,
        // lengths 2 and 3 give a length-4 result of degree 3.
        int[] product = new int[aLength + bLength - 1];
        for (int i = 0; i < aLength; i++) {
            int aCoeff = aCoefficients[i];
            for (int j = 0; j < bLength; j++) {
                product[i + j] = galoisField.add(product[i + j], galoisField.multiply(aCoeff, bCoefficients[j]));
            }
        }
        return new FieldPolynomial(galoisField, product);
    }

    /**
     * Because the constructor trims leading zeros, a zero first element only occurs in the array
     * {0}.
     */
    boolean isZero() {
        return coefficients[0] == 0;
    }

    int getDegree() {
        return coefficients.length - 1;
    }

    int evaluateAt(int a) {
        if (a == 0) {
            // Just return the x^0 coefficient
            return getCoefficient(0);
        }
        if (a == 1) {
            // Just the sum of the coefficients
            int result = 0;
            for (int coefficient : coefficients) {
                result = galoisField.add(result, coefficient);
            }
            return result;
        }
        // Horner's rule: for {c2, c1, c0} the loop computes a·c2 + c1, then a·(a·c2 + c1) + c0,
        // using field multiply and add.
        int result = coefficients[0];
        int size = coefficients.length;
        for (int i = 1; i < size; i++) {
            result = galoisField.add(galoisField.multiply(a, result), coefficients[i]);
        }
        return result;
    }

    FieldPolynomial multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return galoisField.getZero();
        }
        int size = coefficients.length;
        // The extra degree slots at the end stay 0, which shifts every term up. For example, {3,
        // 5} with degree 2 and coefficient k becomes {3·k, 5·k, 0, 0}.
        int[] product = new int[degree + size];
        for (int i = 0; i < size; i++) {
            product[i] = galoisField.multiply(coefficients[i], coefficient);
        }
        return new FieldPolynomial(galoisField, product);
    }

    FieldPolynomial addOrSubtract(FieldPolynomial other) {
        if (!galoisField.equals(other.galoisField)) {
            throw new IllegalArgumentException(NativeBridge.decode(new byte[0], new byte[0]));
        }
        // When one side is zero, the other polynomial object is returned as is, not a copy.
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }

        int[] smallerCoefficients = coefficients;
        int[] largerCoefficients = other.coefficients;
        if (smallerCoefficients.length > largerCoefficients.length) {
            int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }
        // Terms are aligned at the constant end. With lengths 4 and 2, lengthDiff is 2: the first
        // two entries of the longer array are copied and the last two are combined with field add.
        // The constructor then trims any leading zeros this produces.
        int[] sumDiff = new int[largerCoefficients.length];
        int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

        for (int i = lengthDiff; i < largerCoefficients.length; i++) {
            sumDiff[i] = galoisField.add(smallerCoefficients[i - lengthDiff], largerCoefficients[i]);
        }

        return new FieldPolynomial(galoisField, sumDiff);
    }

    FieldPolynomial negate() {
        int size = coefficients.length;
        int[] negativeCoefficients = new int[size];
        for (int i = 0; i < size; i++) {
            // Each coefficient becomes the field's 0 minus that coefficient.
            negativeCoefficients[i] = galoisField.subtract(0, coefficients[i]);
        }
        return new FieldPolynomial(galoisField, negativeCoefficients);
    }

    FieldPolynomial multiplyByScalar(int scalar) {
        // Scalars 0 and 1 are shortcut, and 1 returns this same object.
        if (scalar == 0) {
            return galoisField.getZero();
        }
        if (scalar == 1) {
            return this;
        }
        int size = coefficients.length;
        int[] product = new int[size];
        for (int i = 0; i < size; i++) {
            product[i] = galoisField.multiply(coefficients[i], scalar);
        }
        return new FieldPolynomial(galoisField, product);
    }

    /**
     * Polynomial long division returning {quotient, remainder}. A divisor from another field
     * throws IllegalArgumentException, and a zero divisor throws ArithmeticException.
     */
    FieldPolynomial[] divide(FieldPolynomial other) {
        if (!galoisField.equals(other.galoisField)) {
            throw new IllegalArgumentException();
        }
        if (other.isZero()) {
            throw new ArithmeticException();
        }
        FieldPolynomial quotient = galoisField.getZero();
        FieldPolynomial remainder = this;
        // The divisor's leading coefficient is inverted once and reused for every step.
        int inverseLeadingTerm = galoisField.inverse(other.getCoefficient(other.getDegree()));
        // Each pass takes scale from the remainder's leading term. It adds
        // scale·x^degreeDifference to the quotient and combines the remainder with the divisor
        // shifted and scaled the same way. The loop stops once the remainder is zero or its degree
        // falls below the divisor's.
        while (remainder.getDegree() >= other.getDegree() && !remainder.isZero()) {
            int degreeDifference = remainder.getDegree() - other.getDegree();
            int scale = galoisField.multiply(remainder.getCoefficient(remainder.getDegree()), inverseLeadingTerm);
            quotient = quotient.addOrSubtract(galoisField.buildMonomial(degreeDifference, scale));
            remainder = remainder.addOrSubtract(other.multiplyByMonomial(degreeDifference, scale));
        }
        return new FieldPolynomial[]{quotient, remainder};
    }

    FieldPolynomial subtract(FieldPolynomial other) {
        if (!galoisField.equals(other.galoisField)) {
            throw new IllegalArgumentException(NativeBridge.decode(new byte[0], new byte[0]));
        }
        // Subtraction is negation followed by addOrSubtract; a zero argument returns this
        // unchanged.
        if (other.isZero()) {
            return this;
        }
        return addOrSubtract(other.negate());
    }

}
