package com.fenterex;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultMetadataType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 码读取器，实现 {@link CodeReader}。
 * <p>
 * 流程：{@link Detector#detect} → {@link DetectionResult} 中的每组角点
 * → {@link PayloadBuilder#build} → {@link EntryBundle}，返回第一个结果。
 */
public final class MultiCodeReader implements CodeReader {

    /** 无提示版本，委托给带 hints 的版本 */
    @Override
    public EntryBundle decode(MatrixEncoderWrapper image) throws ReusableThrowable, CachedException, PreallocatedError {
        return decode(image, null);
    }

    /** 重置当前状态（空实现） */
    @Override
    public void reset() {
    }

    /**
     * 解码流程：
     * 1. 调用 {@link Detector#detect} 获取所有检测结果，对每组角点调用
     *    {@link PayloadBuilder#build} 并构造 {@link EntryBundle}
     * 2. 返回结果数组中的第一个
     * 3. 若无有效结果则抛出 {@link ReusableThrowable}
     *
     * @param image 待解码图像
     * @param hints 解码提示参数（当前未使用）
     */
    @Override
    public EntryBundle decode(MatrixEncoderWrapper image, Map<DecodeHint, ?> hints)
            throws ReusableThrowable, CachedException, PreallocatedError {
        List<EntryBundle> results = new ArrayList<>();
        DetectionResult detResult = Detector.detect(image, false);

        for (Vertex2D[] corners : detResult.getPoints()) {
            // 根据角点计算宽度下限与上限
            int minX = (int) Math.min(
                    Math.min(
                            distanceOrMax(corners[0], corners[4]),
                            distanceOrMax(corners[6], corners[2]) * 17 / 18),
                    Math.min(
                            distanceOrMax(corners[1], corners[5]),
                            distanceOrMax(corners[7], corners[3]) * 17 / 18)
            );
            int maxX = (int) Math.max(
                    Math.max(
                            distanceOrZero(corners[0], corners[4]),
                            distanceOrZero(corners[6], corners[2]) * 17 / 18),
                    Math.max(
                            distanceOrZero(corners[1], corners[5]),
                            distanceOrZero(corners[7], corners[3]) * 17 / 18)
            );

            ScanPayload seg = PayloadBuilder.build(
                    detResult.getBits(),
                    corners[4], corners[5],
                    corners[6], corners[7],
                    minX, maxX
            );

            EntryBundle bundle = new EntryBundle(
                    seg.getText(),
                    seg.getRawBytes(),
                    corners,
                    BarcodeFormat.PDF_417,
                    System.currentTimeMillis()
            );
            bundle.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, seg.getEcLevel());
            ScanMetadata scanMeta = (ScanMetadata) seg.getMetadata();
            if (scanMeta != null) {
                bundle.putMetadata(ResultMetadataType.OTHER, scanMeta);
            }
            results.add(bundle);
        }

        EntryBundle[] resultArray = results.toArray(new EntryBundle[results.size()]);
        if (resultArray == null || resultArray.length == 0 || resultArray[0] == null) {
            throw ReusableThrowable.getInstance();
        }
        return resultArray[0];
    }

    /**
     * 计算两点间的 X 轴距离，若任一点为 null 则返回 {@link Integer#MAX_VALUE}。
     *
     * @param p1 第一个点，可为 null
     * @param p2 第二个点，可为 null
     * @return 两点 X 轴距离，或 Integer.MAX_VALUE（若有 null）
     */
    private static int distanceOrMax(Vertex2D p1, Vertex2D p2) {
        if (p1 == null || p2 == null) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.abs(p1.getX() - p2.getX());
    }

    /**
     * 计算两点间的 X 轴距离，若任一点为 null 则返回 0。
     *
     * @param p1 第一个点，可为 null
     * @param p2 第二个点，可为 null
     * @return 两点 X 轴距离，或 0（若有 null）
     */
    private static int distanceOrZero(Vertex2D p1, Vertex2D p2) {
        if (p1 == null || p2 == null) {
            return 0;
        }
        return (int) Math.abs(p1.getX() - p2.getX());
    }
}
