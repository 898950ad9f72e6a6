/*
 * Decodes image files into bitmaps sized for given bounds and rescales bitmaps to exact sizes.
 * getOptimizedBmp first reads only the file's dimensions. It turns them into a power-of-two or
 * multiple-of-eight sample size through computeSampleSize and computeInitialSampleSize, then
 * decodes the pixels at that size.
 */
package com.quavivik.ocs.player.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;

public final class ImageOptimizeUtils {

    public static Bitmap getOptimizedBmp(String filePath, int maxWidth, int maxHeight) {
        Bitmap bmpRet = null;
        try {
            Options options = getImageOptions(maxWidth, maxHeight);
            if (maxWidth > 0 && maxHeight > 0) {
                // This first pass fills only outWidth and outHeight and allocates no pixels. The
                // inSampleSize from getImageOptions is replaced using these real bounds. Zero or
                // negative bounds skip the pass and decode at full size.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                options.inSampleSize = computeSampleSize(options, Math.min(maxWidth, maxHeight), maxWidth * maxHeight);
                options.inJustDecodeBounds = false;
            }
            bmpRet = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
        	e.printStackTrace();
            // Callers get null both here and when decodeFile cannot read the file.
            bmpRet = null;
        }

        return bmpRet;
    }

    public static Options getImageOptions(int maxWidth, int maxHeight) {
        Options option = new Options();
        if (maxWidth > 0 && maxHeight > 0) {
            option.inJustDecodeBounds = true;
            option.inSampleSize = computeSampleSize(option, Math.min(maxWidth, maxHeight), maxWidth * maxHeight);
            option.inJustDecodeBounds = false;
            option.inInputShareable = true;
            option.inPurgeable = true;
            option.inScaled = false;
        }

        return option;
    }
    
    public static int computeSampleSize(Options options, int minSideLength, int maxNumOfPixels){
    	 int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
    	 int roundedSize;
    	 // Example: a 4000x3000 file with bounds 800x600 gives an initial size of 5, which rounds
    	 // up to the power of two 8. Sizes above 8 round up to a multiple of 8, so 13 becomes 16.
    	 if (initialSize <= 8){
    		 roundedSize = 1;
    		 while (roundedSize < initialSize) {
    			 roundedSize <<=  1;
    		 }
    	 } else {
    		 roundedSize = (initialSize +  7) / 8 *  8;
    	 }
    	 return roundedSize;
	}
    
    private static int computeInitialSampleSize(Options options, int minSideLength, int maxNumOfPixels){
    	 double w = options.outWidth;
    	 double h = options.outHeight;
    	 // lowerBound is the smallest factor that keeps pixels within maxNumOfPixels:
    	 // ceil(sqrt(12000000/480000)) = 5. upperBound is the largest factor that keeps both sides
    	 // at least minSideLength: min(floor(4000/600), floor(3000/600)) = 5. A value of -1
    	 // disables that bound.
    	 int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
    	 int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
    	 
    	 if (upperBound < lowerBound) {
    		 // return the larger one when there is no overlapping zone.
    		 return lowerBound;
    	 }
    	 
    	 if ((maxNumOfPixels == -1) && (minSideLength == -1)){
    		 return  1;
    	 } else if (minSideLength == -1){
    		 return lowerBound;
    	 } else {
    		 return upperBound;
    	 }
    	

	}


	/**
	 * resize image to specified size
	 */
	public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		// Each axis gets its own factor, so the aspect ratio is not kept; 200x100 to 100x100 gives
		// 0.5 and 1.0.
		float scaleWidht = (float) newWidth / width;
		float scaleHeight = (float) newHeight / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidht, scaleHeight);

		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

		return bitmap;

	}
}
