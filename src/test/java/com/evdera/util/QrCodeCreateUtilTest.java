/*
 * Checks QrCodeCreateUtil in both directions. A sheet written by createQrCode as a JPEG is read
 * back and decoded code by code with ZXing's Data Matrix reader. For reading, a PNG QR code made
 * with ZXing is fed to readQrCode, and its printed output is captured from System.out.
 */
package com.evdera.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** The calibration sheet and the QR code reader. */
class QrCodeCreateUtilTest {

    @Test
    void theSheetHoldsSixteenCodesOfTheirIndexFollowedByTheTileCode() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        QrCodeCreateUtil.createQrCode(jpeg, "00120018");

        BufferedImage sheet = ImageIO.read(new ByteArrayInputStream(jpeg.toByteArray()));
        assertEquals(564, sheet.getWidth());
        assertEquals(564, sheet.getHeight());
        DataMatrixReader reader = new DataMatrixReader();
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                // each code is 96 pixels at (42 + 128 i, 554 - 128 (j + 1)); take its quiet zone too
                BufferedImage code = sheet.getSubimage(42 + 128 * i - 12, 554 - 128 * (j + 1) - 12, 120, 120);
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(code)));
                String text = reader.decode(bitmap, Map.of(DecodeHintType.TRY_HARDER, true)).getText();
                // Each code holds 33 + j + 10 i followed by the tile code, so column i = 1, row j
                // = 2 reads 4500120018.
                assertEquals((33 + j + i * 10) + "00120018", text);
            }
        }
    }

    @Test
    void readQrCodePrintsTheTextOfAQrCode() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        MatrixToImageWriter.writeToStream(new QRCodeWriter().encode("TAG 00120018", BarcodeFormat.QR_CODE, 200, 200), "png", png);
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // readQrCode is checked through what it prints, so System.out is swapped for a buffer and
        // restored in finally; trim drops the line end.
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            QrCodeCreateUtil.readQrCode(new ByteArrayInputStream(png.toByteArray()));
        } finally {
            System.setOut(out);
        }
        assertEquals("TAG 00120018", printed.toString(StandardCharsets.UTF_8).trim());
    }
}
