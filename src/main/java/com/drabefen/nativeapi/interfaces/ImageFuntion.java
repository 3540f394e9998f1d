/*
 * Loads, downsamples, re-encodes and saves Android bitmaps, and can also build an uncompressed
 * 24-bit BMP by hand. compressImage is the public entry point. It reads only the image bounds,
 * picks an inSampleSize from heap size or the requested dimensions, decodes, runs the result
 * through a JPEG quality pass in compressImageSize, and passes it to writeFileFromBitmap.
 * writeFileFromBitmap uses the path helpers to split the target path and chooses the encoder from
 * the extension. The BMP path builds the file header, the info header and the bottom-up pixel rows
 * separately, then joins them; getImageSize stores bounds in the two instance fields, so an
 * instance keeps the last size it measured.
 */
package com.drabefen.nativeapi.interfaces;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class ImageFuntion {
    /**
     * Set only by getImageSize and 0 until its first call; BitmapFactory reports -1 here when the
     * bounds cannot be decoded.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;

    /**
     * Builds the 14-byte BMP file header: the signature, the total file size as a little-endian
     * 32-bit value, four reserved zero bytes and the pixel-data offset. For a 2x2 image the caller
     * passes 12 + 54 = 66, which gives size bytes 66, 0, 0, 0.
     */
    private byte[] addBMPImageHeader(int iFileSize)
    {
        byte[] byHeader = new byte[ 14 ];

        // 0~1 标志
        byHeader[ 0 ] = (byte)'B';
        byHeader[ 1 ] = (byte)'M';
        // 2~5 文件大小
        byHeader[ 2 ] = (byte)iFileSize;
        byHeader[ 3 ] = (byte)( iFileSize>>8 );
        byHeader[ 4 ] = (byte)( iFileSize>>16 );
        byHeader[ 5 ] = (byte)( iFileSize>>24 );
        // 6~9 保留
        byHeader[ 6 ] = (byte)0;
        byHeader[ 7 ] = (byte)0;
        byHeader[ 8 ] = (byte)0;
        byHeader[ 9 ] = (byte)0;
        // 10~13 图像数据的偏移量
        byHeader[ 10 ] = (byte)54;
        byHeader[ 11 ] = (byte)0;
        byHeader[ 12 ] = (byte)0;
        byHeader[ 13 ] = (byte)0;

        return byHeader;
    }

    /**
     * Builds the 40-byte info header for uncompressed 24 bits per pixel, with width and height
     * written little-endian like the file size. A positive height tells BMP readers that rows are
     * stored bottom-up, which is the order addBmpRgb888 produces.
     */
    private byte[] addBMPImageInfosHeader( int iWidth, int iHeight )
    {
        byte[] byHeaderInfo = new byte[ 40 ];
        // 14~17 位图信息头的长度(14~17),即此结构的大小，为0x28
        byHeaderInfo[ 0 ] = (byte)40;
        byHeaderInfo[ 1 ] = (byte)0;
        byHeaderInfo[ 2 ] = (byte)0;
        byHeaderInfo[ 3 ] = (byte)0;
        // 18~21 图像的宽度
        byHeaderInfo[ 4 ] = (byte)iWidth;
        byHeaderInfo[ 5 ] = (byte)( iWidth>>8 );
        byHeaderInfo[ 6 ] = (byte)( iWidth>>16 );
        byHeaderInfo[ 7 ] = (byte)( iWidth>>24 );
        // 22~25 图像的高度
        byHeaderInfo[ 8 ] = (byte)iHeight;
        byHeaderInfo[ 9 ] = (byte)( iHeight>>8 );
        byHeaderInfo[ 10 ] = (byte)( iHeight>>16 );
        byHeaderInfo[ 11 ] = (byte)( iHeight>>24 );
        // 26~27 图像的位面数，BMP图像只有1位面，故恒定为1
        byHeaderInfo[ 12 ] = (byte)1;
        byHeaderInfo[ 13 ] = (byte)0;
        // 28~29 表明颜色时用到的位数，有1(黑白色)、4(16色)、8(256色)、24(16m彩色)，32
        byHeaderInfo[ 14 ] = (byte)24;
        byHeaderInfo[ 15 ] = (byte)0;
        // 30~33 BMP数据是否被压缩。0为不压缩。1 为8位RLE压缩，2为4位RLE压缩，3无损位域
        byHeaderInfo[ 16 ] = (byte)0;
        byHeaderInfo[ 17 ] = (byte)0;
        byHeaderInfo[ 18 ] = (byte)0;
        byHeaderInfo[ 19 ] = (byte)0;
        // 34~37 图像的尺寸,图像的宽度乘以高度再乘以颜色位数除以8,若使用位压缩，此项为实际位图
        byHeaderInfo[ 20 ] = (byte)0;
        byHeaderInfo[ 21 ] = (byte)0;
        byHeaderInfo[ 22 ] = (byte)0;
        byHeaderInfo[ 23 ] = (byte)0;
        // 38~41 水平分辨率
        byHeaderInfo[ 24 ] = (byte)480;
        byHeaderInfo[ 25 ] = (byte)1;
        byHeaderInfo[ 26 ] = (byte)0;
        byHeaderInfo[ 27 ] = (byte)0;
        // 42~45 垂直分辨率
        byHeaderInfo[ 28 ] = (byte)2;
        byHeaderInfo[ 29 ] = (byte)3;
        byHeaderInfo[ 30 ] = (byte)0;
        byHeaderInfo[ 31 ] = (byte)0;
        // 46~49 若使用调色板,该值表示使用的颜色个数，若为0,包括所有颜色
        byHeaderInfo[ 32 ] = (byte)0;
        byHeaderInfo[ 33 ] = (byte)0;
        byHeaderInfo[ 34 ] = (byte)0;
        byHeaderInfo[ 35 ] = (byte)0;
        // 50~53 图像显示重要的颜色数，若为0,所有的颜色都重要
        byHeaderInfo[ 36 ] = (byte)0;
        byHeaderInfo[ 37 ] = (byte)0;
        byHeaderInfo[ 38 ] = (byte)0;
        byHeaderInfo[ 39 ] = (byte)0;

        return byHeaderInfo;
    }

    /**
     * Converts ARGB color ints into BMP pixel bytes, walking rows from the last back to the first
     * while keeping each row left to right. For each pixel it writes the low byte (blue), then
     * green, then red, and drops alpha. With wid 2 and hei 2, k starts at 3 and covers pixels
     * 2..3, then becomes 1 and covers 0..1, then -1 ends the loop. pixels must hold at least
     * wid*hei entries.
     */
    private byte[] addBmpRgb888( int[] pixels, int wid, int hei )
    {
        int lSize = pixels.length;
        System.out.println( pixels.length );
        byte[] rgb888 = new byte[ wid * hei * 3 ];
        // k is the index of the last pixel of the current row and i is the write position; each
        // inner pass consumes exactly wid pixels and writes 3*wid bytes.
        for( int i=0, k=lSize - 1; k >= 0; )
        {
            int end = k;
            int begin = k - wid;
            for( int j=begin + 1; j <= end; ++j )
            {
                // i advances by one here and by two below, three bytes per pixel in total.
                rgb888[ i++ ] = (byte)(pixels[ j ]);
                rgb888[ i ] = (byte)(pixels[ j ] >> 8);
                rgb888[ i + 1 ] = (byte)(pixels[ j ] >> 16);
                i += 2;
            }
            k = begin;
        }
        return rgb888;
    }

    //质量压缩方法
    private Bitmap compressImageSize(Bitmap bitmap, int maxkb)
    {
        // Re-encodes as JPEG at a quality derived from the target size, then decodes the bytes
        // again, so the returned bitmap is a new object with the same dimensions and JPEG
        // artifacts. getByteCount is the in-memory pixel size, not a file size, so maxkb is
        // measured against uncompressed memory.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 不足1KB的图片按1KB计算，避免除以0
        int options = maxkb * 100 / Math.max(1, bitmap.getByteCount()/1024);//要减小出的尺寸

        // The multiply runs before the division, so options is the target size as a percentage of
        // the bitmap size, clamped to 30..100. A 4000 KB bitmap with maxkb 100 gives
        // 10000 / 4000 = 2, so quality 30.
        if( options<30 )
            options = 30;
        else if( options>100 )
            options = 100;

        // JPEG has no alpha channel, so transparent areas come back opaque in the decoded copy.
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);        //把压缩过的图片压到baos
        // 从baos中读出字节流
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        // 从流中读出成Bitmap
        return BitmapFactory.decodeStream(bais, null, null);
    }

    /**
     * Returns false both when the path is absent and when File.exists throws, for example a
     * SecurityException, so callers cannot tell the two apart.
     */
    private boolean fileIsExists( String fullPath )
    {
        try
        {
            File f=new File(fullPath);
            if(!f.exists()){
                return false;}
        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }

    /**
     * Returns everything up to and including the last slash, so /sdcard/a/pic.jpg gives
     * /sdcard/a/. It returns null when the path has no slash or no dot anywhere. The dot need not
     * be in the file name, so /sdcard/a.b/pic still yields /sdcard/a.b/.
     */
    private String getDirPath( String fullPath)
    {
        int slashPos = fullPath.lastIndexOf("/");
        int dotPos = fullPath.lastIndexOf(".");

        if(slashPos == -1 || dotPos == -1)
            return( null);

        String file_name = fullPath.substring( 0, slashPos + 1 );
        return( file_name);
    }

    /**
     * Text after the last dot: pic.tar.gz gives gz, pic. gives an empty string, and a name with no
     * dot gives null.
     */
    private static String getFileExName( String fullPath)
    {
        int lPos = fullPath.lastIndexOf(".");

        if(lPos == -1)
            return( null);

        String file_name = fullPath.substring( lPos + 1 );
        return( file_name);
    }

    /**
     * Text after the last slash; a bare name with no slash gives null, so writeFileFromBitmap
     * rejects paths without a directory part.
     */
    private static String getFileName( String fullPath)
    {
        int lPos = fullPath.lastIndexOf("/");

        if(lPos == -1)
            return( null);

        String file_name = fullPath.substring( lPos + 1 );
        return( file_name);
    }

    /**
     * Reports the readable byte count from a FileInputStream. A missing file is created empty and
     * 0 is returned; IO errors are printed and also yield 0.
     */
    private long getFileSize(File f){
        long size = 0;
        FileInputStream fis = null;
        try {
            if (!f.exists()) {
                f.createNewFile();
            } else {
                fis = new FileInputStream(f);
                size = fis.available();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return size;
    }

    /**
     * Writes the hand-built BMP to dirPath + fileName by plain concatenation, so dirPath must end
     * with a separator, as getDirPath's result does. Returns false on a null image, an empty name
     * or directory, or any write failure, and closes the stream in finally on every path.
     */
    private boolean writeBmpFileFromBitmap( Bitmap image, String fileName, String dirPath)
    {
        if( image != null &&
                !fileName.isEmpty() &&
                !dirPath.isEmpty() )
        {
            int lWid = image.getWidth();
            int lHei = image.getHeight();

            int[] pixels = new int[ lWid * lHei];	//存像素数组
            image.getPixels(pixels, 0, lWid, 0, 0, lWid, lHei);

            byte[] rgb888 = addBmpRgb888( pixels, lWid, lHei );
            byte[] byHeader = addBMPImageHeader( rgb888.length + 54 );
            byte[] byHeaderInfo = addBMPImageInfosHeader(lWid, lHei);

            // The layout is file header at 0, info header at 14 and pixels at 54, matching the
            // offset written into the file header.
            byte[] bmpData = new byte[ byHeader.length + byHeaderInfo.length + rgb888.length ];
            System.arraycopy( byHeader, 0, bmpData, 0, byHeader.length );
            System.arraycopy( byHeaderInfo, 0, bmpData, 14, byHeaderInfo.length );
            System.arraycopy( rgb888, 0, bmpData, 14 + byHeaderInfo.length, rgb888.length );

            FileOutputStream fos = null;
            try
            {
                fos=new FileOutputStream( dirPath + fileName );
                fos.write(bmpData);
            }
            catch(FileNotFoundException fe)
            {
                fe.printStackTrace();
                return false;
            }
            catch(IOException ioe)
            {
                ioe.printStackTrace();
                return false;
            }
            finally {
                if( fos != null )
                {
                    try
                    {
                        fos.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Deletes a file, or a directory after deleting its children depth first; File.delete removes
     * only empty directories, which is why the children go first. Delete failures are not
     * reported, and a missing path only logs a warning.
     */
    public void deleteFile(File file){
        if(file.exists()){//判断文件是否存在
            if(file.isFile()){//判断是否是文件
                file.delete();//删除文件
            }else if(file.isDirectory()){//否则如果它是一个目录
                File[] files = file.listFiles();//声明目录下所有的文件 files[];
                for(int i = 0;i < files.length;i ++){//遍历目录下所有的文件
                    deleteFile(files[i]);//把每个文件用这个方法进行迭代
                }
            }
            file.delete();//删除文件夹
        }else{
            Log.w("ImageFuntion","detelefile:file not exist！");
        }
    }

    //将Bitmap写入指定路径和文件名
    private boolean writeFileFromBitmap( String fullPath, Bitmap image)
    {
        // Saves the bitmap to fullPath after checking that the image, the name, the directory part
        // and the extension are all present. The extension is matched case-insensitively: JPG and
        // JPEG names get JPEG at quality 100, and PNG names get PNG, which is lossless and ignores
        // the quality value. Any file or directory already at the target is deleted first, and any
        // exception returns false.
        FileOutputStream fos = null;
        try
        {
            if( image == null)
            {
                Log.v("ImageFuntion","writeFileFromBitmap image was nil");
                return false;
            }
            if( fullPath.isEmpty())
            {
                Log.v("ImageFuntion","fullPath.isEmpty");
                return false;
            }

            String fileName = getFileName( fullPath);
            if( TextUtils.isEmpty( fileName))
            {
                Log.v("ImageFuntion","fileName.isEmpty() || dirPath.isEmpty()");
                return false;
            }

            // getDirPath also needs a dot somewhere in the path, so a path without any dot stops
            // here.
            String dirPath = getDirPath( fullPath);
            if( TextUtils.isEmpty( dirPath))
            {
                Log.v("ImageFuntion","fileName.isEmpty() || dirPath.isEmpty()");
                return false;
            }

            String fileExName = getFileExName( fileName);
            if( fileExName == null ||
                    fileExName.isEmpty() )
            {
                Log.v("ImageFuntion","fileExName.isEmpty");
                return false;
            }

            // Upper-casing makes pic.Jpg and pic.JPG take the same branch.
            fileExName = fileExName.toUpperCase( Locale.getDefault() );
            File imgFile = null;
            if( fileExName.equals( "BMP" ))
            {
                Log.v("ImageFuntion","fileExName.equals( bmp )");
                File f = new File(dirPath,fileName);
                deleteFile(f);
                imgFile = new File(dirPath,fileName);
                fos = new FileOutputStream(imgFile);
                image.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
            else if( fileExName.equals( "PNG" ))
            {
                File f = new File(dirPath,fileName);
                deleteFile(f);
                imgFile=new File(dirPath,fileName);
                fos=new FileOutputStream(imgFile);
                image.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
            else if( fileExName.equals( "JPG" ) )
            {
                File f = new File(dirPath,fileName);
                deleteFile(f);
                imgFile=new File(dirPath,fileName);
                fos=new FileOutputStream(imgFile);
                image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
            else if( fileExName.equals( "JPEG" ))
            {
                File f = new File(dirPath,fileName);
                deleteFile(f);
                imgFile=new File(dirPath,fileName);
                fos=new FileOutputStream(imgFile);
                image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
            else
            {
                return true;
            }
            fos.close();

            return true;
        }
        catch (Exception e)
        {
            Log.w("ImageFuntion","writeFileFromBitmap faild");
            e.printStackTrace();
        }
        finally
        {
            if( fos != null )
            {
                try
                {
                    fos.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    //Bitmap压缩方法
    public int compressImage( String fullPath, int lCompressK, int reqWidth, int reqHeight )
    {
        // Downsamples and recompresses the image at fullPath and saves it next to the source with
        // compress put before its name; returns 1 on success and -1 on any failure. The output
        // keeps the source's extension, so writeFileFromBitmap chooses the encoder from it.
        if (fullPath.isEmpty()) {
            Log.v("ImageFuntion","fullPath.isEmpty()");
            return -1;
        }

        if( !fileIsExists(fullPath) )
        {
            Log.v("ImageFuntion","fullPath not have file!");
            return -1;
        }

        String fileExName = getFileExName( fullPath);
        if(fileExName == null) {
            Log.v("ImageFuntion","fileExName.isEmpty()");
            return -1;
        }

        // Maximum heap in megabytes; it decides between the memory-driven and the size-driven
        // sample factor below.
        int maxMemory = (int)Runtime.getRuntime().maxMemory() / 1024 / 1024;

        // Load just the dimensions of the image
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeFile(fullPath, options);
        // Calculate inSampleSize
        int inSampleSize = 1;
        if( maxMemory < 64 )
        {
            // Estimates ARGB_8888 memory at 4 bytes per pixel in units of 256 KB, then takes the
            // square root because sampling divides both dimensions. A 4000x3000 image gives
            // 48000000 / 1024 / 256 = 183, so inSampleSize is 13.
            int zoomRadio = options.outWidth*options.outHeight * 4 / 1024 / 256;
            if( zoomRadio > 1)
                inSampleSize = (int)Math.sqrt( zoomRadio );
        }
        else
        {
            if( options.outWidth > reqWidth || options.outHeight > reqHeight)
            {
                // Integer ratios round down and the larger one wins: 4000x3000 against 1280x720
                // gives width 3 and height 4, so 4. reqWidth and reqHeight are divisors here and
                // must be nonzero whenever this branch runs.
                final int heightRatio = options.outHeight / reqHeight;
                final int widthRatio = options.outWidth / reqWidth;

                // We want to kill any excess memory, so we keep the largest ratio as the sample size
                inSampleSize = Math.max(heightRatio, widthRatio);
            }
        }

        // Set inSampleSize
        options.inSampleSize = inSampleSize;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        File compressfile=new File(fullPath);
        // BitmapFactory treats inSampleSize as a hint and may round it down to a power of two, so
        // the decoded size can differ from the source size divided by inSampleSize.
        Bitmap image = BitmapFactory.decodeFile( fullPath , options);
        if( image == null ) {
            Log.v("ImageFuntion","BitmapFactory.decodeFile2 was null!");
            return( -1 );
        }
        // Quality pass with a 100 KB target; compressImageSize explains how the quality is
        // derived.
        Bitmap temp = this.compressImageSize(image, 100);

        // Builds the output path, so /sdcard/a/pic.jpg becomes /sdcard/a/compresspic.jpg. With no
        // slash, lPos is -1 and the result is compress plus the whole path, which
        // writeFileFromBitmap then rejects because getFileName returns null.
        int lPos = fullPath.lastIndexOf("/");
        String tempPath = fullPath.substring( 0, lPos + 1 );
        tempPath += "compress";
        tempPath += fullPath.substring( lPos + 1 );
        if( this.writeFileFromBitmap( tempPath , temp) )
            return( 1 );

        return( -1 );
    }

    // 获取指定图片的宽高
    public void getImageSize( String filePath )
    {
        // Fills imageWidth and imageHeight from a bounds-only decode without allocating pixels;
        // the method returns nothing, so the result is read from the fields.
        Log.w("imagefuntion-","ImagePath="+filePath);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, options);
        imageWidth = options.outWidth;
        imageHeight = options.outHeight;
    }
}
