/*
 * Draws a QR code into a Bitmap with ZXing, with optional background and logo images.
 * createQRCodeBitmap turns the non-empty hint strings into encoder hints and encodes the content
 * into a BitMatrix. It then fills a row-major pixel array: dark modules get either the colour of
 * the matching background pixel or color_black, and light modules get color_white. When a logo is
 * given, addLogo draws it scaled at the centre of the result.
 */
package io.github.mitalor.qrcodelib.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCodeUtil {

    /**
     * 生成二维码
     *
     * @param content                字符串内容
     * @param width                  二维码的宽
     * @param height                 二维码的高
     * @param characterSet           编码方式
     * @param errorCorrectionLevel   容错率
     * @param margin                 空白边距
     * @param color_black            黑色色块颜色
     * @param color_white            背景颜色
     * @param logo                   二维码中心的Logo图标（可以为null）
     * @param LOGO_WIDTH_PERCENT     Logo所占比例
     * @param backgroundBitmap       背景图（可以为null）
     * @return 二维码Bitmap，失败时为null
     */
    public static Bitmap createQRCodeBitmap(String content,
                                            int width, int height,
                                            String characterSet,
                                            String errorCorrectionLevel,
                                            String margin,
                                            int color_black,
                                            int color_white,
                                            Bitmap logo,
                                            float LOGO_WIDTH_PERCENT,
                                            Bitmap backgroundBitmap) {

        // 字符串内容判空
        if (TextUtils.isEmpty(content)) {
            // Null or empty content gives null before any encoding is tried.
            return null;
        }
        // 宽和高>=0
        if (width < 0 || height < 0) {
            return null;
        }

        // Only WriterException from the encoder is caught; in that case the method prints the
        // stack trace and returns null.
        try {
            /** 1.设置二维码相关配置 */
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            // 字符转码格式设置
            if (!TextUtils.isEmpty(characterSet)) {
                // Hints are added only for non-empty strings, so passing null or "" for
                // characterSet, errorCorrectionLevel or margin leaves the encoder's own default
                // for that setting.
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
            // 容错率设置
            if (!TextUtils.isEmpty(errorCorrectionLevel)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
            }
            // 空白边距设置
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }
            /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);

            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            if (null != backgroundBitmap) {
                // The background is stretched to exactly width by height, so getPixel(x, y) below
                // always reads inside its bounds and each dark module takes the background colour
                // at the same spot.
                backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, width, height, false);
            }
            // Row-major layout: pixel (x, y) is at y * width + x, e.g. x=3, y=2 in a 100-wide code
            // is index 203; setPixels below reads it back with the same stride of width.
            int[] pixels = new int[width * height];
            boolean isHaveLogo = null != logo;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    //bitMatrix.get(x,y)方法返回true的时候是黑块
                    if (bitMatrix.get(x, y)) {
                        if (null != backgroundBitmap) {
                            pixels[y * width + x] = backgroundBitmap.getPixel(x, y);//黑块取背景图对应位置的像素
                        } else {
                            pixels[y * width + x] = color_black;
                        }
                    } else {
                        pixels[y * width + x] = color_white;
                    }
                }
            }

            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象 */
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            /** 5.为二维码添加logo图标 */
            if (isHaveLogo) {
                return addLogo(bitmap, logo, LOGO_WIDTH_PERCENT);
            } else {
                return bitmap;
            }
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 在二维码中间添加Logo图案
     *
     * @param src     原图
     * @param logo    Logo图标
     * @param percent Logo所占比例
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo, float percent) {
        // Null source gives null; a null logo returns the source unchanged.
        if (src == null) {
            return null;
        }
        if (logo == null) {
            return src;
        }

        // 获取原图和Logo图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        // A percent outside 0 to 1 falls back to 0.2, so the logo covers a fifth of the code's
        // width and height.
        if (percent < 0F || percent > 1F) {
            percent = 0.2F;
        }

        // 创建与原图同尺寸的Bitmap
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The code is drawn unscaled before scale() is called, so only the logo is affected by the
        // scale.
        canvas.drawBitmap(src, 0, 0, null);
        // Scaling around the centre makes the logo end up srcWidth*percent wide: for a 400x400
        // code, percent 0.2 and a 100x100 logo the factor is 0.8, and the logo drawn at 150..250
        // maps to 160..240, which is 80 px or 20% of 400.
        canvas.scale(srcWidth * percent / logoWidth, srcHeight * percent / logoHeight, srcWidth / 2, srcHeight / 2);
        canvas.drawBitmap(logo, srcWidth / 2 - logoWidth / 2, srcHeight / 2 - logoHeight / 2, null);
        return bitmap;
    }
}
