/*
 * Shows a live camera preview on a SurfaceView, takes one still picture at a time, stores it in
 * the MediaStore image collection and hands its content URI back to the calling activity. The
 * camera is opened and configured in surfaceCreated once the holder registered in onCreate reports
 * a surface. It is released and set to null when the surface goes, on confirm, on back or on
 * destroy, and the last three paths check for null first. A capture sends the JPEG bytes to
 * onPictureTaken, which rotates them, writes a PNG through the ContentResolver and swaps the
 * preview layout for a scaled copy of the stored image. Cancel brings the preview back, and
 * confirm returns the stored URI in the "data" extra with RESULT_OK.
 */
package com.v1.toujiang.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.v1.toujiang.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注意事项：
 * 图片数据是byte[] ，需要自己保存，矩阵处理。
 */
@SuppressWarnings("deprecation")
public class CustomCameraActivity extends Activity implements
        SurfaceHolder.Callback, AdapterView.OnItemSelectedListener, View.OnClickListener, Camera.PictureCallback {
    private static final String TAG = "CustomCamera_GetOrSaveImg";
    private SurfaceView mCameraSV;
    private View mCameraLay;
    /**
     * 拍照preview截图，和Camera没关系
     */
    private View mPicLay;
    private Button mTakePicBtn;
    private Button mChangeHead;
    private Button mCancelBtn;
    private Button mConfirmBtn;
    private Camera mCamera = null;
    private SurfaceHolder mHolder;
    private ImageView mPicIV;
    /**
     * Content URI of the picture stored by the latest capture. It is cleared when a new capture
     * starts and when writing the image fails, and the confirm button sends it back as it stands.
     */
    private Uri uri;


    /**
     * The base call finishes the activity, and the camera and surface callback are then released
     * here. The null checks let onDestroy skip whatever is already gone.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (null != mCamera) {
            //结束预览
            mCamera.stopPreview();
            //释放相机资源
            mCamera.release();
            mCamera = null;
        }
        if (null != mHolder) {
            mHolder.removeCallback(this);
            mHolder = null;
        }
        if (null != mCameraSV) {
            mCameraSV = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customcamera);

        mCameraSV = (SurfaceView) findViewById(R.id.cameraSV);
        mCameraLay = findViewById(R.id.cameraLay);
        mCameraLay.setVisibility(View.VISIBLE);
        mPicLay = findViewById(R.id.picLay);
        mTakePicBtn = (Button) findViewById(R.id.TakePicBtn);
        mChangeHead = (Button) findViewById(R.id.ChangeHead);
        mCancelBtn = (Button) findViewById(R.id.CancelBtn);
        mConfirmBtn = (Button) findViewById(R.id.ConfirmBtn);
        mTakePicBtn.setOnClickListener(this);
        mChangeHead.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        mCameraSV.setFocusable(false);
        mCameraSV.setFocusableInTouchMode(false);
        mCameraSV.setClickable(false);

        mPicIV = (ImageView) findViewById(R.id.picIV);

        mHolder = mCameraSV.getHolder();
        // Push-buffer surfaces were required for camera preview on old Android versions; newer
        // versions set the type themselves and ignore this call.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registering the callback is what later drives surfaceCreated and surfaceDestroyed, where
        // the camera is opened and released.
        mHolder.addCallback(this);
    }

    /**
     * Opens the camera once the preview surface exists, applies orientation, flash and focus
     * settings, binds the preview to the holder and starts it.
     */
    @SuppressLint("NewApi")
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        int cameraCount = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras();

        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);

            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            }
        }

        try {
            //此处初始化打开的是后置
            mCamera = Camera.open(0);
        } catch (RuntimeException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Reached when Camera.open(0) threw. Camera.open() without an id asks for the first
        // back-facing camera, and any exception it throws is not caught here.
        if (mCamera == null) {
            mCamera = Camera.open();
        }

        // Orientation is applied before startPreview, since older API levels refuse
        // setDisplayOrientation while a preview is running.
        setCameraOrientation();

        // Flash and continuous-picture focus go in a single setParameters call, each set only
        // when the device lists it as supported.
        Camera.Parameters pm = mCamera.getParameters();
        List<String> flashModes = pm.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
            pm.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        }
        List<String> focusModes = pm.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            pm.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        mCamera.setParameters(pm);

        try {
            // An IOException here is only logged, and startPreview below still runs.
            mCamera.setPreviewDisplay(mHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCamera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    /**
     * Runs when the surface goes away, for example when the activity leaves the screen;
     * surfaceCreated opens the camera again when the surface returns.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        Camera.Parameters pm = mCamera.getParameters();

        mCamera.setParameters(pm);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The URI is cleared first so a failed or unfinished capture cannot return an earlier
            // picture. Only the JPEG callback is passed, so the result arrives in onPictureTaken.
            case R.id.TakePicBtn: {
                uri = null;
                mCamera.takePicture(null, null, null, this);
                break;
            }
            // The camera stops its preview after a capture, so the preview is restarted here
            // before its layout is shown again.
            case R.id.CancelBtn: {
                mCamera.startPreview();
                mPicLay.setVisibility(View.GONE);
                mCameraLay.setVisibility(View.VISIBLE);

                break;
            }
            case R.id.ConfirmBtn: {
                // Releases the camera and holder the same way onDestroy does, so onDestroy later
                // finds nothing left to release.
                if (null != mCamera) {
                    //结束预览
                    mCamera.stopPreview();
                    //释放相机资源
                    mCamera.release();
                    mCamera = null;
                }
                if (null != mHolder) {
                    mHolder.removeCallback(this);
                    mHolder = null;
                }
                if (null != mCameraSV) {
                    mCameraSV = null;
                }

                Intent intent = new Intent();
                // Null until onPictureTaken has stored the image, or if the MediaStore insert
                // returned null or writing the image failed.
                intent.putExtra("data", uri);
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
        }

    }


	/**
	 * Receives the JPEG bytes from takePicture and decodes them at full resolution. It then
	 * rotates the bitmap, stores it as a new MediaStore image and, if storing succeeded, shows it
	 * in place of the preview.
	 */
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
        mCameraLay.setVisibility(View.GONE);
        mPicLay.setVisibility(View.VISIBLE);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four for ARGB_8888, and a sample size of 1
        // keeps every pixel, so a 3264x2448 shot takes about 16 MB.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inSampleSize = 1;
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        
        /**
         * 矩阵变换
         */
        Matrix matrix = new Matrix();
        // A 90-degree turn swaps the sides, so a 640x480 capture becomes a 480x640 bitmap.
        matrix.setRotate(90);
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        ContentResolver resolver = getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.TITLE, "auto camera title");
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "test name");
        // Inserting a row that holds only a title and display name yields the content URI that the
        // image bytes are then written to.
        uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        
        //将照片插入到系统图库
        OutputStream o = null;
        // displayPic sits in the finally block and runs only when the image was stored.
        try {
        	o  = resolver.openOutputStream(uri);
        	// PNG is lossless, so the quality argument of 100 has no effect on the output.
        	bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
			o.flush();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
			// Removing the row keeps a failed write from leaving an image entry without data.
			// Clearing uri keeps the confirm button from returning it and skips displayPic.
			resolver.delete(uri, null, null);
			uri = null;
		}catch (IOException e) {
			e.printStackTrace();
			resolver.delete(uri, null, null);
			uri = null;
		}
		finally {
    		if(o != null) {
    			try {
					o.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
    		}
			//在界面上显示
			if (uri != null) {
				displayPic(uri);
			}
		}

	}

    // 释放资源
    @Override
    protected void onDestroy() {
        // Runs the same release steps as onBackPressed and the confirm button; the null checks
        // skip any step already done on those paths.
        if (null != mCamera) {
            //结束预览
            mCamera.stopPreview();
            //释放相机资源
            mCamera.release();
            mCamera = null;
        }
        if (null != mHolder) {
            mHolder.removeCallback(this);
            mHolder = null;
        }
        if (null != mCameraSV) {
            mCameraSV = null;
        }
        super.onDestroy();
    }

    /**
     * Matches the camera to the screen orientation, with 0 degrees for landscape and 90 for
     * portrait. The angle applies both to the on-screen preview and to the rotation recorded for
     * captured pictures, and the parameters are committed in one call at the end.
     */
    @SuppressLint("NewApi")
    private void setCameraOrientation() {
        Camera.Parameters pm = mCamera.getParameters();
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // API level 7 and below lack setDisplayOrientation, so only the orientation string
            // parameter is set on those versions.
            if (Build.VERSION.SDK_INT <= 7) {
                pm.set("orientation", "landscape");
            } else {
                mCamera.setDisplayOrientation(0);
                pm.setRotation(0);
            }
        } else {
            if (Build.VERSION.SDK_INT <= 7) {
                pm.set("orientation", "portrait");
            } else {
                mCamera.setDisplayOrientation(90);
                pm.setRotation(90);
            }
        }
        
        mCamera.setParameters(pm);
    }

    private void getSupportedColorEffects() {
    	Camera.Parameters pm = mCamera.getParameters();
    }

    private void setCameraHeadSize() {
        int vWidth = mCameraSV.getWidth(); //获取当前控件的尺寸
        int vHeight = mCameraSV.getHeight();
        int widthRadio = 0;
        int heightRadio = 0;
        
        Camera.Parameters pm = mCamera.getParameters();
        List<Camera.Size> sizes = pm.getSupportedPreviewSizes();
        Iterator<Camera.Size> itr = sizes.iterator();
        while (itr.hasNext()) {
        	Camera.Size s = itr.next();
        	if(s.width >= widthRadio && (s.width <= vWidth) && (s.height >= heightRadio) && (s.height <= vHeight)) {
        		widthRadio = s.width;
        		heightRadio = s.height;
        	}
        }
        
        if(widthRadio > 0 && heightRadio > 0) {
        	pm.setPreviewSize(widthRadio, heightRadio);
        	mCamera.setParameters(pm);
        	Toast.makeText(this, String.format("size:%1s*%2s",widthRadio, heightRadio), Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 使用ContentProvider通过URI的方式读取照片
     * @param uri
     */
    private void displayPic(Uri uri) {
    	// Reads the stored image back through the ContentResolver in two passes. The first pass
    	// only measures it, and the second decodes it scaled down toward the size of the preview
    	// surface.
    	int width = mCameraSV.getWidth();
    	int height = mCameraSV.getHeight();
    	BitmapFactory.Options ops = new BitmapFactory.Options();
    	ops.inJustDecodeBounds = true;
    	try {
			InputStream in = getContentResolver().openInputStream(uri);
			try {
				BitmapFactory.decodeStream(in, null, ops);
			} finally {
				in.close();
			}
			
			// Each ratio is rounded up, so a 2448x3264 image on a 1080x1920 surface gives
			// ceil(2.27)=3 for width and ceil(1.7)=2 for height.
			int widthRate = (int) Math.ceil(ops.outWidth / (float)width);
			int heightRate = (int) Math.ceil(ops.outHeight / (float)height);
			
			// Subsampling happens only when the image is larger than the surface on both sides,
			// and then the larger ratio wins: 3 in the example above, which the decoder may round
			// down to a power of two. If only one side is larger, the image is decoded at full
			// size.
			if(widthRate > 1 && heightRate > 1) {
				if(widthRate > heightRate) {
					ops.inSampleSize = widthRate;
				} else {
					ops.inSampleSize = heightRate;
				}
			}
			
			// The stream is opened again because the bounds pass already read through the first
			// one.
			ops.inJustDecodeBounds = false;
			Bitmap bp;
			in = getContentResolver().openInputStream(uri);
			try {
				bp = BitmapFactory.decodeStream(in, null, ops);
			} finally {
				in.close();
			}
			mPicIV.setImageBitmap(bp);
		} catch (FileNotFoundException e) { 
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
	/**
	 * 自动拍照
	 */
	Timer timer;
	private void autoPhoto() {
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				mCamera.takePicture(null, null, null, CustomCameraActivity.this);
				autoPhoto();
			}
		}, 5000);
		
	}
	   
	   /**
	    * 读取图片属性：然后方向
	    * @param path
	    * @return degree
	    */
	   public static int readPictureDegree(String path) {
	      // Returns the clockwise rotation in degrees named by the file's EXIF orientation tag.
	      // Any other tag value, a missing tag or an IOException leaves the result at 0.
	      int degree  = 0;   
	      try {   
	         ExifInterface exifInterface = new ExifInterface(path);   
	         int orientation = exifInterface.getAttributeInt(  
	               ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);   
	         switch (orientation) {   
	         case ExifInterface.ORIENTATION_ROTATE_90:   
	            degree = 90;   
	            break;   
	         case ExifInterface.ORIENTATION_ROTATE_180:   
	            degree = 180;            
	            break;   
	         case ExifInterface.ORIENTATION_ROTATE_270:   
	            degree = 270;   
	            break;   
	         }   
	      } catch (IOException e) {   
	         e.printStackTrace();   
	      }   
	      return degree;   
	   }


}
