/*
 * Builds and reads code images with the ZXing library. createQrCode draws a 564x564 white sheet
 * with a border, center cross, edge ticks, axis labels, the content text and a timestamp. It then
 * places sixteen Data Matrix codes in a 4x4 grid and writes the result as JPEG to the caller's
 * stream. readQrCode decodes an image stream with the QR code reader and prints any decoded text,
 * and main writes one sheet to a local file.
 */
package com.evdera.util;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Binarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.client.j2se.MatrixToImageConfig;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import javax.imageio.ImageIO;

/**
 * Depends on com.google.zxing javase.
 * Creates a calibration sheet of Data Matrix codes.
 */
public class QrCodeCreateUtil {

	private static final MatrixToImageConfig DEFAULT_CONFIG = new MatrixToImageConfig();

	/**
	 * Draws a 4x4 grid of Data Matrix codes with frame and axis marks and writes it as JPEG.
	 */
	public static boolean createQrCode(OutputStream outputStream,String content) throws  IOException {
		DataMatrixWriter dataMatrixWriter = new DataMatrixWriter();
        ImageChange imageChange = new ImageChange(null);
		BufferedImage image = new BufferedImage(564,564, BufferedImage.TYPE_INT_RGB);
		image.createGraphics();
		Graphics2D graphics = (Graphics2D) image.getGraphics();
        graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, 564, 564);// fill the whole image white as background
		graphics.setColor(Color.black);// then switch to the drawing color
		graphics.setStroke(new BasicStroke(1.0f));// stroke width 1
		// The first four lines frame the sheet 10 pixels inside each edge, the next two form a
		// cross through the center at 282 (half of 564), and the last four are short ticks at the
		// midpoints of the edges.
		graphics.drawLine(10, 10,  554, 10);
		graphics.drawLine(10, 10,  10, 554);
		graphics.drawLine(554, 10,  554, 554);
		graphics.drawLine(10, 554,   554, 554);
		graphics.drawLine(282, 212,   282, 352);
		graphics.drawLine(212, 282,   352, 282);
		graphics.drawLine(1, 282,   20, 282);
		graphics.drawLine(543, 282,   563, 282);
		graphics.drawLine(282, 1,   282, 21);
		graphics.drawLine(282, 543,   282, 563);
		graphics.setFont(new Font("宋体",Font.BOLD,20));
		graphics.drawString("Y  TAG:"  + content,257,25);
		graphics.drawString("X",540,257);
		graphics.setFont(new Font("宋体",Font.BOLD,10));
		graphics.drawString(new Date().toString()+ " EVDERA AGV",180,544);

		int startValue = 33;
		for(int i = 0;i<4;i++){
			for(int j = 0; j < 4;j++){
				// Each code encodes a two-digit number before content: i adds tens and j adds
				// ones, from 33 at i=0, j=0 up to 66 at i=3, j=3, e.g. "33" + content.
				int index = startValue+j+i*10;
				BitMatrix bitMatrix =  dataMatrixWriter.encode(String.valueOf(index)+content,  BarcodeFormat.DATA_MATRIX, 96, 96);

				BufferedImage bufferedImage = MatrixToImageWriter.toBufferedImage(bitMatrix);
                 BufferedImage bufferedImage96 = imageChange.flex(bufferedImage,96f,96f);
				 // Column i moves right and row j moves up in steps of 128: i=0, j=0 gives offset
				 // (42, 426) and i=3, j=3 gives (426, 42), so the 96-pixel codes stay inside the
				 // frame from 10 to 554; the returned image replaces image for the next pass.
				 image = imageChange.modifyImageTogether(bufferedImage96,image,42+128*i,554-128*(j+1));

			}
		}

         ImageIO.write(image,"jpg",outputStream);
		return true;
	}

	public static void readQrCode( InputStream inputStream) throws  IOException {
		BufferedImage image;
		image = ImageIO.read(inputStream);
		LuminanceSource source = new BufferedImageLuminanceSource(image);
		Binarizer binarizer = new HybridBinarizer(source);
		BinaryBitmap binaryBitmap = new BinaryBitmap(binarizer);
		QRCodeReader reader = new QRCodeReader();
		Result result=null;
		// A failed decode is only printed; result stays null, so no text is output.
		try {
			result = reader.decode(binaryBitmap);
		} catch (ReaderException e) {
			e.printStackTrace();
		}
		if (result != null) {
			System.out.println(result.getText());
		}
	}

	public static void main(String[] args) throws IOException, WriterException {
		try (FileOutputStream outputStream = new FileOutputStream(new File("E:\\dev\\USA\\map\\qrcode.jpg"))) {
			createQrCode(outputStream,"00120018");
		}
	}
}
