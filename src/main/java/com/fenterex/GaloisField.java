package com.fenterex;

import com.fenterex.crypto.NativeBridge;

/**
 * <p>This class contains utility methods for performing mathematical operations over
 * the Galois Fields. Operations use a given primitive polynomial in calculations.</p>
 *
 * <p>Throughout this package, elements of the GF are represented as an {@code int}
 * for convenience and speed (but at the cost of memory).
 * </p>
 *
 */
public final class GaloisField {
    public final static GaloisField DATA_MATRIX_FIELD =new GaloisField(0x1069, 4096, 1);
    public final static GaloisField AZTEC_PARAM_FIELD = new GaloisField(0x409, 1024, 1);

    public final static GaloisField AZTEC_DATA_6 = new GaloisField(0x43, 64, 1);
    public final static GaloisField AZTEC_DATA_4 =new GaloisField(0x13, 16, 1);
    public final static GaloisField QR_CODE_FIELD  =new GaloisField(0x011D, 256, 0);

    public final static GaloisField MAXICODE_FIELD =new GaloisField(0x012D, 256, 1);

    public final static  GaloisField DEFAULT_FIELD=MAXICODE_FIELD;
    public final static GaloisField DEFAULT_PARAM_FIELD=AZTEC_DATA_6;

    private final int generatorBase;
    private final int[] expTable;
    private final int[] logTable;
    private final FieldPolynomial zero;
    private final   FieldPolynomial one;
    private final int size;
    private final int primitive;


    @Override
    public String toString() {
        return NativeBridge.decode(new byte[]{
        }, new byte[]{
        }) + Integer.toHexString(this.primitive) + "," + this.size + ")";
    }

    /**
     * 入参是多项式
     * 构造函数初始化一个GaloisField对象。
     * 它接受三个参数：primitive，size和generatorBase，分别表示本原多项式、
     * 元素个数和生成基。在构造函数中，它初始化了一些成员变量和表格。
     * 首先，expTable数组和logTable数组被初始化。expTable用于存储域元素的幂次，logTable
     * 用于存储域元素的对数。然后，通过循环生成expTable和logTable，
     * 计算域元素的幂次和对数。接着，创建了一个零多项式和一个单位多项式对象，分别表示伽罗瓦域中的0和1。
     */
    public GaloisField(final int primitive, final int size, final int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int n = 1;
        for (int i = 0; i < size; ++i) {
            this.expTable[i] = n;
            n *= 2;
            if (n >= size) {
                n ^= primitive;
                n &= size - 1;
            }
        }
        for (int j = 0; j < size - 1; ++j) {
            this.logTable[this.expTable[j]] = j;
        }
//            创建了一个零多项式和一个单位多项式对象
        this.zero = new FieldPolynomial(this, new int[]{0});
        this.one = new FieldPolynomial(this, new int[]{1});
    }

    FieldPolynomial getZero() {
        return this.zero;
    }

    //  主要用于计算一个数 value 在伽罗瓦域中的逆元，根据逆元的定义，其与 value 相乘的结果应该等于单位元（1）。
    // 找表原理
    int inverse(int value) {
        if (value == 0) {  // 0 没有逆元
            throw new ArithmeticException();
        }

        return this.expTable[this.size - this.logTable[value] - 1];
    }

    // Addition and subtraction are the same in GF(2^n): XOR
    int add(int a, int b) {
        return a ^ b;
    }

    int subtract(int a, int b) {
        return a ^ b;
    }

    int multiply(int to, int coefficient) {
//        任一因子为 0 时乘积为 0
        if (to == 0 || coefficient == 0) {
            return 0;
        } else {
//            否则根据伽罗瓦域的乘法法则，将 to 在伽罗瓦域中乘以 coefficient 在伽罗瓦域中的乘法结果返回。
// 此时计算公式为: expTable[(log(to) + log(coefficient)) % (size - 1)]
            return this.expTable[(this.logTable[to] + this.logTable[coefficient]) % (this.size - 1)];
        }
    }

    FieldPolynomial getOne() {
        return this.one;
    }

    public int getGeneratorBase() {
        return this.generatorBase;
    }

    int exp(final int n) {
        return this.expTable[n];
    }

    FieldPolynomial buildMonomial(final int n, final int n2) {
        if (n < 0) {
            throw new IllegalArgumentException();
        }
        if (n2 == 0) {
            return this.zero;
        }
        final int[] array = new int[n + 1];
        array[0] = n2;
        return new FieldPolynomial(this, array);
    }

    public int getSize() {
        return this.size;
    }

    int log(final int n) {
        if (n == 0) {
            throw new IllegalArgumentException();
        }
        return this.logTable[n];
    }
}
