/*
 * Gives the game device-side helpers: saving images to the shared gallery, building image paths,
 * reading the locale, opening URLs and showing alert dialogs. Every method, including the static
 * saveImageToGallery, uses the static mContext, so an instance must be constructed before any
 * call. Dialogs are built on the main thread. The positive button of MsgBoxWithYesNo then calls
 * back into native code on the GL thread, passing the class name in slash form and the caller's
 * two ints.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class WebHelper {
    private static final String LOG_TAG = "WebHelper";
    private static Activity  mContext = null;
    private static WebHelper mAdapter = null;

	/**
	 * Debug logging is on from the start, and nothing in this class changes it.
	 */
	private static boolean bDebug = true;
	public final int PluginType = 5;
    public WebHelper(Context context) {
    	mContext = (Activity)context;
    	mAdapter = this;
    }

    protected static void LogD(String msg) {
    	if (bDebug) {
    		Log.d(LOG_TAG, msg);
    	}
    }

    protected static void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }

    /**
     * The name is the current epoch milliseconds plus ".jpg", so two calls in the same millisecond
     * return the same name.
     */
    public String getImageFileName() {
    	return (System.currentTimeMillis() + ".jpg");
    }

    public static void saveImageToGallery(byte[] data, int len) {
		Bitmap bitmap;
		
		try {
			// Decodes only the first len bytes. A decode exception or a null bitmap makes the
			// method return without saving anything.
			bitmap = BitmapFactory.decodeByteArray(data, 0, len);
		}catch (Exception e) {
			e.printStackTrace();
			return ;
		}
		if (bitmap == null) {
			return;
		}
		
		// The folder is "gameimage" directly under external storage. mkdir creates a single level,
		// and its result is not checked.
		File appDir = new File(Environment.getExternalStorageDirectory(), "gameimage");  
        if (!appDir.exists()) {
            appDir.mkdir();  
        }  
        String fileName = System.currentTimeMillis() + ".jpg";  
        File file = new File(appDir, fileName);  
        try {  
            FileOutputStream fos = new FileOutputStream(file);  
            // JPEG quality is 100, the highest setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();  
            fos.close();  
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
            return;
        } catch (IOException e) {  
            e.printStackTrace();  
            return;
        }

        String url = null;
        try {
			// The result is the new MediaStore URI string, or null if the insert failed.
			url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), 
			        file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}  
        // Once the image is registered the work is done. Otherwise the media scanner broadcast
        // below is the fallback for the saved file.
        if (url != null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
        Uri uri = Uri.parse("file://" + file.getAbsolutePath());  
        intent.setData(uri);

        mContext.sendBroadcast(intent); 
	}
    
    public String getImageFilePath(String name) {
    	// DCIM under external storage. Only the path is built here, and no file is created.
    	File appDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);  
        if (!appDir.exists()) {
            appDir.mkdir();  
        }
        
        File file = new File(appDir, name);
        
        return file.getAbsolutePath();
    }
    
    public String getLocalLanguage() {
    	// Locale.toString gives a form such as "en_US", or just "en" when there is no country.
    	return Locale.getDefault().toString();
    }
    
    public void openUrl(String url) {
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	intent.setData(Uri.parse(url));
    	// startActivity throws ActivityNotFoundException if no app can handle the URI.
    	mContext.startActivity(intent);
    }
    
    /**
     * Uses the same insert-then-broadcast fallback as the byte-array version, but for an image
     * that already exists at path.
     */
    public void saveImageToGallery(String path, String name) {
    	String url = null;
    	try {
			url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), 
			        path, name, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}  
        if (url != null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
        Uri uri = Uri.parse("file://" + path);  
        intent.setData(uri);

        mContext.sendBroadcast(intent); 
    }
    
    public void showExitDialog(final String tmpTitle, final String tmpMsg,
    		final String tmpOk, final String tmpNo) {
    	PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				
				// The title is skipped when it is null or empty, so only the message shows.
				if (null != tmpTitle && tmpTitle.length() > 0) {  
					builder.setTitle(tmpTitle);  
				}
				builder.setMessage(tmpMsg);
				builder.setPositiveButton(tmpOk, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Finishing the Activity and then calling System.exit(0) ends the whole
						// process.
						mContext.finish();  
		                System.exit(0);
					}
				});  
				// The listener does nothing, so tapping this button only dismisses the dialog.
				builder.setNegativeButton(tmpNo, new DialogInterface.OnClickListener() {  

	                @Override  
	                public void onClick(DialogInterface dialog, int which) {  
	  
	                }  
	            });
				builder.show();
			}
		});
    }
    
    public void showWarningDialog(final String tmpTitle, final String tmpMsg) {
    	PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				
				// Unlike the other dialogs, this one sets the title without checking it.
				builder.setTitle(tmpTitle); 
				builder.setMessage(tmpMsg);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				
				builder.show();
			}
		});
    }
    
    public void MsgBoxWithYesNo(final String tmpTitle, final String tmpMsg,
    		final String tmpOk, final String tmpNo, final int msgId,
    		final int extraVal) {
    	PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				
				if (null != tmpTitle && tmpTitle.length() > 0) {  
					builder.setTitle(tmpTitle);  
				}
				builder.setMessage(tmpMsg);
				builder.setPositiveButton(tmpOk, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The native callback is posted to the GL thread rather than run on the UI
						// thread where the click arrives.
						PluginWrapper.runOnGLThread(new Runnable() {
	                        @Override
	                        public void run() {
	   							// The class name has dots turned into slashes, for example
	   							// "org/cocos2dx/plugin/WebHelper". msgId and extraVal are passed
	   							// back unchanged so the native side can tell which box was
	   							// confirmed.
	   							nativeOnYesNoBox(mAdapter.getClass().getName().replace('.', '/'), msgId, extraVal);
	                        }
	                    });
					}
				});  
				builder.setNegativeButton(tmpNo, new DialogInterface.OnClickListener() { 
	                @Override  
	                public void onClick(DialogInterface dialog, int which) { 
	                }  
	            });
				
				builder.show();
			}
		});
    }
    
    /**
     * Implemented in a native library. If that library is not linked when the callback runs,
     * UnsatisfiedLinkError is thrown.
     */
    private static native void nativeOnYesNoBox(String className, int msgId, int extraVal);
}
