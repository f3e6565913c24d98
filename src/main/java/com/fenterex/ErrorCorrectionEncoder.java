/*
 * Computes Reed-Solomon parity. encode treats the leading part of an int array as message
 * coefficients over a GaloisField, multiplies them by x^ecBytes and divides by a generator
 * polynomial. The remainder goes into the trailing ecBytes slots. Generators are built on demand
 * and cached by degree, so later calls with the same or a smaller ecBytes reuse them.
 */
package com.fenterex;

import com.fenterex.crypto.NativeBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Implements Reed-Solomon encoding.
 */
public final class ErrorCorrectionEncoder {

  private final GaloisField galoisField;
  /**
   * Index d holds the degree-d generator, the product of (x + exp(i + generatorBase)) for i from 0
   * to d-1; index 0 is the constant 1.
   */
  private final List<FieldPolynomial> generatorPolynomials;

  /**
   * 生成纠错码
   *
   * @param toEncode 要纠错的 int数组，其中的数据范围要和 {@link GaloisField}的范围一致，
   *                 末尾 ecBytes 个位置用来存放纠错码
   * @param ecBytes  纠错码的字节数
   */
  public void encode(int[] toEncode, int ecBytes) {
    if (ecBytes == 0) {
      throw new IllegalArgumentException(NativeBridge.decode(new byte[]{}, new byte[]{}));
    }
    // 数据区长度
    int dataBytes = toEncode.length - ecBytes;
    if (dataBytes <= 0) {
      throw new IllegalArgumentException(NativeBridge.decode(new byte[]{}, new byte[]{}));
    }
    // 按需补齐到 ecBytes 次的生成多项式
    if (ecBytes >= generatorPolynomials.size()) {
      FieldPolynomial generator = generatorPolynomials.get(generatorPolynomials.size() - 1);
      for (int d = generatorPolynomials.size(); d <= ecBytes; d++) {
        // 乘上 (x + exp(d - 1 + generatorBase))
        generator = generator.multiply(
                new FieldPolynomial(
                        galoisField,
                        new int[]{1, galoisField.exp(d - 1 + galoisField.getGeneratorBase())}
                )
        );
        generatorPolynomials.add(generator);
      }
    }
    // A negative ecBytes passes both checks above and fails here with IndexOutOfBoundsException.
    FieldPolynomial generator = generatorPolynomials.get(ecBytes);
    // copy 字节
    int[] info = new int[dataBytes];
    System.arraycopy(toEncode, 0, info, 0, dataBytes);
    // 信息乘以 x 的剩余字节数次幂，用来留出空间来存放余数。
    FieldPolynomial dividend = new FieldPolynomial(galoisField, info).multiplyByMonomial(ecBytes, 1);
    // 注意除出来的商就不要了，我们要的是余数填到后面的数据区
    FieldPolynomial[] quotientAndRemainder = dividend.divide(generator);
    int[] coefficients = quotientAndRemainder[1].getCoefficients();
    // 数组对齐，剩下的一律补零
    int numZeroCoefficients = ecBytes - coefficients.length;
    for (int i = 0; i < numZeroCoefficients; i++) {
      toEncode[dataBytes + i] = 0;
    }
    System.arraycopy(coefficients, 0, toEncode, dataBytes + numZeroCoefficients,
            coefficients.length);
  }

  public ErrorCorrectionEncoder(GaloisField field) {
    this.galoisField = field;
    this.generatorPolynomials = new ArrayList<>();
    // Seeding with 1 gives the extension loop in encode a last element to start from.
    this.generatorPolynomials.add(new FieldPolynomial(field, new int[]{1}));
  }

}
