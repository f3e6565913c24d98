/*
 * Decodes a Data Matrix symbol into an EntryBundle. With the PURE_BARCODE hint, the image is taken
 * to hold only an axis-aligned symbol: its module size is measured and it is sampled into a
 * BitMatrix with one bit per module, with no corner points. Otherwise a Detector locates the
 * symbol and supplies the points. Either matrix goes to the shared Decoder. Byte segments and
 * error-correction level are attached as metadata only when the decoder returns them.
 */
package com.fenterex;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.BitMatrix;

import java.util.List;
import java.util.Map;

public final class MatrixCodeReader implements CodeReader {
	private static final Vertex2D[] EMPTY_POINTS = new Vertex2D[0];

	private final Decoder decoder = new Decoder();

	@Override
	public final EntryBundle decode(MatrixEncoderWrapper image, Map<DecodeHint, ?> hints)
			throws ReusableThrowable, CachedException, PreallocatedError {
		ScanPayload decoderResult;
		Vertex2D[] points;
		
		if (hints != null && hints.containsKey(DecodeHint.PURE_BARCODE)) {
			BitMatrix bits = image.getMatrix();
			int[] leftTopBlack = bits.getTopLeftOnBit();
			int[] rightBottomBlack = bits.getBottomRightOnBit();
			if (leftTopBlack == null || rightBottomBlack == null) {
				throw ReusableThrowable.getInstance();
			}
			
			int width = bits.getWidth();

			int size = width;
			int x = leftTopBlack[0] ;
			int y = leftTopBlack[1] ;
			// Walks right along the first black row from its leftmost black pixel. The run length
			// is the module size: black at x = 10 to 13 stops the walk at 14, giving 4.
			while (x < width && bits.get(x, y)) {
				x++;
			}
			// A run that reaches the image edge leaves no white pixel to measure a module against.
			if (x == size) {
				throw ReusableThrowable.getInstance();
			}

			int moduleSize = x - leftTopBlack[0] ;
			if (moduleSize == 0) {
				throw ReusableThrowable.getInstance();
			}

			int top = leftTopBlack[1];
			int bottom = rightBottomBlack[1];
			int left = leftTopBlack[0];
			int right = rightBottomBlack[0];
			
			int matrixWidth = (right - left + 1) / moduleSize;
			int matrixHeight = (bottom - top + 1) / moduleSize;
			if (matrixWidth <= 0 || matrixHeight <= 0) {
				throw ReusableThrowable.getInstance();
			}
			
			// Samples each module at its centre. With moduleSize 4 and left 10, column c is read
			// at x = 12 + 4c.
			int nudge = moduleSize / 2;
			int ypos = top + nudge;
			int xpos = left + nudge;
			
			BitMatrix newBits = new BitMatrix(matrixWidth, matrixHeight);
			for (int row = 0; row < matrixHeight; row++) {
				int irow = ypos + row * moduleSize;
				for (int column = 0; column < matrixWidth; column++) {
					if (bits.get(xpos + column * moduleSize, irow)) {
						newBits.set(column, row);
					}
				}
			}
			
			bits = newBits;

			decoderResult = decoder.decode(bits);
			points = EMPTY_POINTS;
		} else {
			RecordPair detectorResult = new Detector(image.getMatrix()).detect();
			decoderResult = decoder.decode(detectorResult.getKind());
			points = detectorResult.getItems();
		}

		EntryBundle result = new EntryBundle(decoderResult.getText(), decoderResult.getRawBytes(), points,
				BarcodeFormat.DATA_MATRIX, System.currentTimeMillis());

		List<byte[]> byteSegments = decoderResult.getByteSegments();
		if (byteSegments != null) {
			result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
		}
		String ecLevel = decoderResult.getEcLevel();
		if (ecLevel != null) {
			result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
		}
		
		return result;
	}

	@Override
	public void reset() {
		
	}

	@Override
	public EntryBundle decode(MatrixEncoderWrapper image)
			throws ReusableThrowable, CachedException, PreallocatedError {
		return decode(image, null);
	}

}
