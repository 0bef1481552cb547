/*
 * Loads image files into bitmaps scaled to fit a bounding box, turns them upright from their EXIF
 * orientation, can stamp a watermark in the bottom-right corner, and writes the result back as
 * JPEG over the source path. Both process methods use one pipeline: decodeScaledBitmap, then
 * readExifRotation feeding rotateBitmap, then saveBitmap. The bitmap they return is the one that
 * was written. Other helpers shrink a gallery pick by a size-dependent divisor before saving,
 * delete a file, and move or copy a named .jpg between subfolders of AppConstants.IMAGE_DIR,
 * reporting 0 or -1.
 */
package com.qualanex.base.activity.image;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.qualanex.base.AppConstants;
import com.qualanex.base.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {

    // 图片宽度的最大值
    private final static int THUMB_WIDTH = 600;
    // 图片高度的最大值
    private final static int THUMB_HEIGHT = 700;

    /**
     * @param thumb
     *            true:普请图片 false：压缩图片
     * @param imagePath
     *            图片路径
     */
    public static Bitmap processImage(String imagePath, boolean thumb) {
        // Scaling runs before rotation, so the box applies to the stored orientation. A 600x700
        // image tagged ROTATE_90 is left unscaled and then turned to 700x600, which is wider than
        // the box. When the file cannot be decoded, null is returned and the file is left
        // untouched.
        Bitmap bitmap = null;
        if (thumb) {
            bitmap = decodeScaledBitmap(imagePath, THUMB_WIDTH, THUMB_HEIGHT);
        } else {
            // Non-thumb box example: a 1080x1920 image has ratios 1 and about 3.15, so the height
            // limits it to roughly 343x610.
            bitmap = decodeScaledBitmap(imagePath, 1080, 610);
        }
        if (null == bitmap) {
            return null;
        }
        // Only the three pure rotation tags change the angle; mirrored or unknown orientations and
        // unreadable EXIF leave the bitmap as decoded.
        int degree = readExifRotation(imagePath);
        bitmap = rotateBitmap(bitmap, degree);
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // Overwrites imagePath at JPEG quality 100. Bitmap.compress writes no EXIF
            // orientation, so a repeated call neither rotates the image again nor shrinks it
            // further.
            saveBitmap(bitmap, imagePath);
        } finally {
            if (null != baos) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Same pipeline as processImage with the thumb box, but the watermark is drawn after rotation,
     * so it lands in the bottom-right of the upright image. If the image is under 200 pixels wide
     * after scaling and rotation, it is saved without a mark.
     */
    public static Bitmap processAndWatermark(Context context, String imagePath) {
        Bitmap bitmap = decodeScaledBitmap(imagePath, THUMB_WIDTH, THUMB_HEIGHT);
        if (null == bitmap) {
            return null;
        }
        int degree = readExifRotation(imagePath);
        bitmap = rotateBitmap(bitmap, degree);
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            bitmap = ImageUtils.addWatermark(context, bitmap);
            saveBitmap(bitmap, imagePath);
        } finally {
            if (null != baos) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Any existing file is deleted before the stream opens. If the open fails, the method logs and
     * returns without writing. Flush and close errors are also only logged, and nothing is
     * reported back.
     */
    private static void saveBitmap(Bitmap bitmap, String filename) {
        FileOutputStream out = null;
        try {
            File file = new File(filename);
            if (file.exists()) {
                file.delete();
            }
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the orientation tag to degrees for rotateBitmap: ROTATE_90 gives 90, ROTATE_180 gives
     * 180, ROTATE_270 gives 270. The (360 + n) % 360 form leaves these values unchanged.
     */
    private static int readExifRotation(String filename) {
        int storedDegree = 0;
        try {
            ExifInterface exif = new ExifInterface(filename);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                storedDegree = (360 + 90) % 360;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                storedDegree = (360 + 180) % 360;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                storedDegree = (360 + 270) % 360;
            } else if (orientation == ExifInterface.ORIENTATION_NORMAL) {
                storedDegree = 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return storedDegree;
    }

    /*
     * 读取文件
     * 
     * @param path 读取文件的路径
     * 
     * @return 返回读取到的文件中的数据
     */
    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 根据路径得到bitmap并根据所设定的高低进行压缩
     */
    public static Bitmap decodeScaledBitmap(String path, int w, int h) {
        // Decodes the whole image at full resolution, then shrinks it by one uniform factor, the
        // larger of width/w and height/h, so it fits inside w by h with its aspect ratio kept. If
        // both ratios are below 1, the factor is 1 and the image is never enlarged. Example with
        // 600x700: a 3000x1400 photo gives ratios 5 and 2, so the result is 600x280.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float scaleX = bitmapWidth / (float) w;
        float scaleY = bitmapHeight / (float) h;
        Matrix matrix = new Matrix();// 创建操作图片用的matrix对象
        double max = 0;
        if (scaleX >= 1 || scaleY >= 1) {
            max = (scaleX > scaleY) ? scaleX : scaleY;
        } else {
            max = 1;
        }
        if (scaleX > scaleY) {
            matrix.postScale(1 / (float) max, 1 / (float) max);
        } else {
            matrix.postScale(1 / (float) max, 1 / (float) max);
        }
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);// 根据matrix缩放原图
        return resizeBitmap;
    }

    /**
     * 根据给定的角度信息旋转Bitmap。
     * 
     * @param bitmap
     *            即将被旋转的Bitmap。
     * @param degrees
     *            旋转图像的角度（单位：角度）。
     * @return 旋转后的Bitmap。
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Builds a rotated copy through a matrix; for 90 or 270 degrees the width and height swap,
        // so 600x350 becomes 350x600.
        if (bitmap == null) {
            return null;
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            matrix.postRotate(degrees);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
    }

    /**
     * 删除指定文件
     * 
     * @param fileFullPath
     *            文件完整路径
     */
    public static void deleteFile(String fileFullPath) {

        // An absent file is ignored, and the result of delete is not checked.
        File fileToBeDel = new File(fileFullPath);
        if (fileToBeDel.exists()) {

            fileToBeDel.delete();
        }
    }

    /*
     * 增加水印
     * 
     * @param src 原始图片
     * 
     * @return 加水印后的图片，宽度小于200时返回原图
     */
    public static Bitmap addWatermark(Context context, Bitmap src) {
        // The watermark resource is decoded before the null check. The output is a new RGB_565
        // bitmap of the source size, so any transparency in src is flattened. The mark's
        // bottom-right corner sits 20 pixels in from the source's corner: a 600x700 source with a
        // 100x40 mark draws it at (480, 640).
        Bitmap watermark = BitmapFactory.decodeResource(context.getResources(), R.drawable.postting_image_watermark);

        if (src == null) {
            return null;
        } else {
            // 获取原始图片与水印图片的宽与高
            int srcWidth = src.getWidth();
            // Images under 200 pixels wide come back as the same object, unmarked.
            if (srcWidth < 200) {
                return src;
            }
            int srcHeight = src.getHeight();
            int waterMarkHeight = watermark.getHeight();
            int waterMarkWidth = watermark.getWidth();
            // 创建一个新的和src长度宽度一样的位图
            Bitmap newb = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.RGB_565);
            Canvas cv = new Canvas(newb);
            // 在canvas上绘制原始的图片
            cv.drawBitmap(src, 0, 0, null);
            // 把watermark绘制在canvas上，把正图片的长度与宽度减去位图的长度宽度并且保留20的边际
            cv.drawBitmap(watermark, srcWidth - waterMarkWidth - 20, srcHeight - waterMarkHeight - 20, null);
            // 保存
            cv.save(Canvas.ALL_SAVE_FLAG);
            // 清空，重新存储数据
            cv.restore();
            return newb;
        }
    }

    /*
     * 按尺寸缩小从相册选取的图片并存储
     */
    public static void saveImageFromIntent(int requestCode, Intent data, String savePath, Context context) {
        // Runs only for request code 2 with a non-null Intent. The picked image is loaded at full
        // size through MediaStore, resized, and saved as JPEG to savePath; load failures are
        // logged and swallowed.
        if (requestCode == 2 && data != null) {
            try {
                Uri originalUri = data.getData();
                ContentResolver cr = context.getContentResolver();
                Bitmap imgMap = MediaStore.Images.Media.getBitmap(cr, originalUri);
                if (imgMap != null) {
                    int targetWidth = imgMap.getWidth();
                    int targetHeight = imgMap.getHeight();
                    // Thresholds are tested from largest down. 3200x2000 exceeds 3000 wide and
                    // becomes 640x400. 2000x1500 only passes the 1800 test and becomes 666x500 by
                    // integer division. Up to 1800x2100 the size is kept.
                    if (targetWidth > 3000 || targetHeight > 3500) {
                        targetWidth = targetWidth / 5;
                        targetHeight = targetHeight / 5;
                    } else if (targetWidth > 2400 || targetHeight > 2800) {
                        targetWidth = targetWidth / 4;
                        targetHeight = targetHeight / 4;
                    } else if (targetWidth > 1800 || targetHeight > 2100) {
                        targetWidth = targetWidth / 3;
                        targetHeight = targetHeight / 3;
                    }
                    ImageUtils.saveBitmap(RatingBarStyler.scaleBitmap(imgMap, targetWidth, targetHeight), savePath);
                    imgMap.recycle();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each path is IMAGE_DIR plus an optional subfolder and slash, then fileName plus .jpg; a null
     * folder means IMAGE_DIR itself. The destination directory is created if needed, and an
     * existing destination file is replaced. The source is deleted only when fromFolder is null,
     * so from a named subfolder this copies rather than moves. Returns 0 on success, or -1 when
     * the source is missing or any exception occurs.
     */
    public static int moveImageFile(String fileName, String fromFolder, String toFolder) {
        InputStream streamFrom = null;
        OutputStream streamTo = null;
        int ret = 0;
        try {
            StringBuffer sb1 = new StringBuffer();
            sb1.append(AppConstants.IMAGE_DIR);
            if (toFolder != null) {
                sb1.append(toFolder);
                sb1.append("/");
            }
            StringBuffer sb2 = new StringBuffer();
            sb2.append(AppConstants.IMAGE_DIR);
            if (fromFolder != null) {
                sb2.append(fromFolder);
                sb2.append("/");
            }
            String fileFrom = sb2.toString() + fileName + ".jpg";
            File fileF = new File(fileFrom);
            if (fileF.exists()) {
                streamFrom = new FileInputStream(sb2.toString() + fileName + ".jpg");
                File fileT = new File(sb1.toString());
                if (!fileT.exists()) {
                    fileT.mkdirs();
                }
                fileT = null;
                String to = sb1.toString() + fileName + ".jpg";
                File fileTo = new File(to);
                if (fileTo.exists()) {
                    fileTo.delete();
                }
                streamTo = new FileOutputStream(to);
                byte[] buffer = new byte[1024];
                int byteread = 0;
                while ((byteread = streamFrom.read(buffer)) > 0) {
                    streamTo.write(buffer, 0, byteread);
                }
                buffer = null;
                // Streams are closed and nulled before the source delete, so the file is no longer
                // open when deleted and the finally block skips closing them again.
                streamFrom.close();
                streamFrom = null;
                streamTo.close();
                streamTo = null;
                if (fromFolder == null) {
                    fileF.delete();
                }
            } else {
                ret = -1;
            }
        } catch (Exception e) {
            ret = -1;
        } finally {
            if (streamFrom != null) {
                try {
                    streamFrom.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (streamTo != null) {
                try {
                    streamTo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }
}
