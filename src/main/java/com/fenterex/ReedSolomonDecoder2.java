/*
 * Corrects errors in place in a Reed-Solomon codeword that carries twoS check symbols over a
 * GaloisField. decode computes syndromes and leaves the array untouched when all are zero.
 * Otherwise runEuclideanAlgorithm yields the error locator and evaluator, findErrorLocations finds
 * the locator's roots, and findErrorMagnitudes applies Forney's formula. decode then XORs each
 * magnitude into the array, and inconsistent results raise ScanException.
 */
package com.fenterex;

import com.fenterex.crypto.NativeBridge;

public final class ReedSolomonDecoder2 {
    private final GaloisField field;

    public void decode(int[] received, int twoS) throws ScanException {
        FieldPolynomial poly = new FieldPolynomial(this.field, received);
        int[] syndromeCoefficients = new int[twoS];
        boolean noError = true;
        for (int i = 0; i < twoS; i++) {
            // Syndrome i is the codeword evaluated at exp(generatorBase + i), stored from the end
            // of the array backwards.
            int eval = poly.evaluateAt(this.field.exp(this.field.getGeneratorBase() + i));
            syndromeCoefficients[(syndromeCoefficients.length - 1) - i] = eval;
            if (eval != 0) {
                noError = false;
            }
        }
        if (!noError) {
            FieldPolynomial syndrome = new FieldPolynomial(this.field, syndromeCoefficients);
            FieldPolynomial[] sigmaOmega = runEuclideanAlgorithm(this.field.buildMonomial(twoS, 1), syndrome, twoS);
            FieldPolynomial sigma = sigmaOmega[0];
            FieldPolynomial omega = sigmaOmega[1];
            int[] errorLocations = findErrorLocations(sigma);
            int[] errorMagnitudes = findErrorMagnitudes(omega, errorLocations);
            for (int i2 = 0; i2 < errorLocations.length; i2++) {
                // A location exp(k) marks the coefficient k places from the end; k = 3 in a
                // 10-symbol array fixes index 6, and a k beyond the array gives a negative index
                // and is rejected.
                int position = (received.length - 1) - this.field.log(errorLocations[i2]);
                if (position < 0) {
                    throw new ScanException(NativeBridge.decryptString(new byte[0], new byte[0]));
                }
                received[position] ^= errorMagnitudes[i2];
            }
        }
    }

    private FieldPolynomial[] runEuclideanAlgorithm(FieldPolynomial a, FieldPolynomial b, int R) throws ScanException {
        if (a.getDegree() < b.getDegree()) {
            FieldPolynomial temp = a;
            a = b;
            b = temp;
        }
        FieldPolynomial rLast = a;
        FieldPolynomial r = b;
        FieldPolynomial tLast = this.field.getZero();
        FieldPolynomial t = this.field.getOne();
        // Stops once the remainder degree drops below R/2; with R = 4 the loop ends when the
        // degree is 1 or less.
        while (r.getDegree() >= R / 2) {
            FieldPolynomial rLastLast = rLast;
            FieldPolynomial tLastLast = tLast;
            rLast = r;
            tLast = t;
            if (rLast.isZero()) {
                throw new ScanException(NativeBridge.decryptString(new byte[0], new byte[0]));
            }
            r = rLastLast;
            FieldPolynomial q = this.field.getZero();
            int denominatorLeadingTerm = rLast.getCoefficient(rLast.getDegree());
            int dltInverse = this.field.inverse(denominatorLeadingTerm);
            // Long division of rLastLast by rLast, building the quotient q one monomial at a time.
            while (r.getDegree() >= rLast.getDegree() && !r.isZero()) {
                int degreeDiff = r.getDegree() - rLast.getDegree();
                int scale = this.field.multiply(r.getCoefficient(r.getDegree()), dltInverse);
                q = q.addOrSubtract(this.field.buildMonomial(degreeDiff, scale));
                r = r.addOrSubtract(rLast.multiplyByMonomial(degreeDiff, scale));
            }
            t = q.multiply(tLast).addOrSubtract(tLastLast);
            // Division must leave a remainder of lower degree, otherwise the outer loop could not
            // make progress.
            if (r.getDegree() >= rLast.getDegree()) {
                throw new IllegalStateException(NativeBridge.decryptString(new byte[0], new byte[0]));
            }
        }
        int sigmaTildeAtZero = t.getCoefficient(0);
        if (sigmaTildeAtZero == 0) {
            throw new ScanException(NativeBridge.decryptString(new byte[0], new byte[0]));
        }
        // Dividing both results by t(0) gives the locator a constant term of 1, which
        // findErrorLocations relies on.
        int inverse = this.field.inverse(sigmaTildeAtZero);
        return new FieldPolynomial[]{t.multiplyByScalar(inverse), r.multiplyByScalar(inverse)};
    }

    private int[] findErrorLocations(FieldPolynomial errorLocator) throws ScanException {
        int numErrors = errorLocator.getDegree();
        if (numErrors == 1) {
            // With the locator in the form 1 + c·x, the single root is 1/c, and the location, its
            // inverse, is c itself.
            return new int[]{errorLocator.getCoefficient(1)};
        }
        int[] result = new int[numErrors];
        int e = 0;
        // Tries every nonzero field element; each root r yields location 1/r, and finding fewer
        // roots than the degree means the errors cannot be placed.
        for (int i = 1; i < this.field.getSize() && e < numErrors; i++) {
            if (errorLocator.evaluateAt(i) == 0) {
                result[e] = this.field.inverse(i);
                e++;
            }
        }
        if (e != numErrors) {
            throw new ScanException(NativeBridge.decryptString(new byte[0], new byte[0]));
        }
        return result;
    }

    private int[] findErrorMagnitudes(FieldPolynomial errorEvaluator, int[] errorLocations) {
        int s = errorLocations.length;
        int[] result = new int[s];
        for (int i = 0; i < s; i++) {
            int xiInverse = this.field.inverse(errorLocations[i]);
            int denominator = 1;
            for (int j = 0; j < s; j++) {
                if (i != j) {
                    int term = this.field.multiply(errorLocations[j], xiInverse);
                    // Flipping bit 0 adds 1 under the field's XOR addition, giving 1 + X_j/X_i;
                    // for example term 6 becomes 7 and term 5 becomes 4.
                    denominator = this.field.multiply(denominator, (term & 1) == 0 ? term | 1 : term & -2);
                }
            }
            result[i] = this.field.multiply(errorEvaluator.evaluateAt(xiInverse), this.field.inverse(denominator));
            if (this.field.getGeneratorBase() != 0) {
                result[i] = this.field.multiply(result[i], xiInverse);
            }
        }
        return result;
    }

    public ReedSolomonDecoder2(GaloisField field) {
        this.field = field;
    }
}
