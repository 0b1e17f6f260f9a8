/*
 * Full-screen preview of one local image in a zoomable view, working in two modes chosen by the
 * "istakephoto" intent extra. In gallery mode it copies the selection list of the live
 * Activity_PhotoView instance and shows its first entry. The user can then toggle that image in or
 * out of the selection, which updates the shared count and the upload button text there. In camera
 * mode it shows the photo at that instance's tempStrPath, with its file size and an original-image
 * toggle. Every step reads Activity_PhotoView.mainWnd directly, so each one checks it for null
 * first.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.MyView.ZoomImgView;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Activity_PhotoPreview extends Activity {
	 private static final String TAG = "PhotoPreviewActivity";
	 private RelativeLayout mChoosePic = null;
	 private ImageView mIsSelect = null;
	 private Button mUploadPic = null;
	 private RelativeLayout mBackLayout = null;
	 private Bitmap bitmap;
	 private Bitmap bitmap1;
	 /**
	  * Snapshot of the selection taken in onCreate; later toggles change the shared list in
	  * Activity_PhotoView, not this copy.
	  */
	 private List list = new ArrayList();
	 private ZoomImgView imageView = null;
	 private int index = 0;//保存图片在list中的索引值
	 private String path;//保存当前图片的路径
	 private RelativeLayout mTakePhotoBottom;
	 private RadioButton mIsArtwork = null;
	 private TextView mArtworkTv = null;
	 public boolean isByTakePhoto;
	 /**
	  * Points at the live instance; it is set in onCreate and cleared in finish.
	  */
	 public static Activity_PhotoPreview mainWnd=null;

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 AppActivityManager.getInstance().addActivity(this);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 setContentView(R.layout.activity_photo_preview);

		 mainWnd=this;
		 initView();
		 initEvent();
		 // A missing extra defaults to false, which selects gallery mode.
		 isByTakePhoto = getIntent().getBooleanExtra("istakephoto", false);

		 if (false==isByTakePhoto) {		 	
		 	if (Activity_PhotoView.mainWnd != null) {
			 	mTakePhotoBottom.setVisibility(View.GONE);
			 	list.addAll(Activity_PhotoView.mainWnd.mSelectImage);
			 	// Only the first selected image is shown, so index stays 0; with an empty
			 	// selection nothing is drawn and path stays null.
			 	if (list.size() >= 1) {
				 	ShowImg((String) list.get(0));
				 	path = Activity_PhotoView.mainWnd.mSelectImage.get(0);
				 	index = 0;
			 	}
			 	isSelect();
		 	}
		 } else {

		  if (Activity_PhotoView.mainWnd!=null){             
			 mUploadPic.setText(getResources().getString(R.string.upload));
			 mChoosePic.setVisibility(View.GONE);
		  	 mTakePhotoBottom.setVisibility(View.VISIBLE);	
			 File file=new File(Activity_PhotoView.mainWnd.tempStrPath);
			 int thumbnailsFileSize;
			try
			{
				FileInputStream inputStream=new FileInputStream(file);
				// For a plain file this counts the remaining bytes, so it serves as the whole file
				// size. If the file cannot be opened, the label keeps its layout text, and ShowImg
				// below still runs its own existence check.
				thumbnailsFileSize=inputStream.available();
				inputStream.close();
				mArtworkTv.setText(getResources().getString(R.string.original)+Util.FormatFileSize(thumbnailsFileSize));
			}
			catch(IOException ex){
				ex.printStackTrace();
			}
			ShowImg(Activity_PhotoView.mainWnd.tempStrPath);		 	
		  }
		 }  
	 }

	 private void initEvent() {
		 mChoosePic.setOnClickListener(listener);
		 mUploadPic.setOnClickListener(listener);
		 mBackLayout.setOnClickListener(listener);
		 mTakePhotoBottom.setOnClickListener(listener);
	 }

	 private void initView() {
		 imageView = (ZoomImgView)findViewById(R.id.image_preview);
		 mChoosePic = (RelativeLayout) findViewById(R.id.choose_pic);
		 // The selection toggle is hidden whenever a SendCommentActivity instance is live.
		 if(SendCommentActivity.mainWnd!=null)
		 {
		 	mChoosePic.setVisibility(View.GONE);
		 }
		 mIsSelect = (ImageView)findViewById(R.id.is_select);
		 mUploadPic = (Button) findViewById(R.id.upload_btn);
		 mBackLayout = (RelativeLayout) findViewById(R.id.back_layout);
		 if (Activity_PhotoView.mainWnd != null) {
		 	// index is still 0 here, so with chooseCount 3 the label reads "upload（1/3)"; camera
		 	// mode later replaces it with the plain upload text.
		 	mUploadPic.setText(getResources().getString(R.string.upload) + "（" + (index + 1) + "/" + Activity_PhotoView.mainWnd.chooseCount + ")");
		 }
		 mTakePhotoBottom=(RelativeLayout)findViewById(R.id.take_photo_bottom);
		 mIsArtwork=(RadioButton)findViewById(R.id.is_artwork);
		 mArtworkTv=(TextView)findViewById(R.id.artworkTv);
	 }

	 public void ShowImg(String strName)
	 {
		  // A missing file leaves the view as it was; screen size and density are handed to the
		  // view before the bitmap so it can lay the image out.
		  if(Util.JustFileExistence(strName)) 
		  {
			bitmap = Util.getLocalBitmap(strName, true);
			if (bitmap != null) {             
				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				imageView.screenW = metric.widthPixels;
				imageView.screenH = metric.heightPixels;
				imageView.setBitmap(bitmap, metric.density);
				imageView.setVisibility(View.VISIBLE);
			}	
	 	  }	 	  
	 }

	 View.OnClickListener listener = new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
		 	  switch (v.getId()) {
				case R.id.choose_pic:
				  	if (Activity_PhotoView.mainWnd !=null) {
				  		// Count and list are changed together, so chooseCount keeps matching the
				  		// number of toggles made here.
				  		if (Activity_PhotoView.mainWnd.mSelectImage.contains(path)) {
				  			mIsSelect.setImageResource(R.drawable.picture_unselected);
				  			Activity_PhotoView.mainWnd.chooseCount--;
				  			Activity_PhotoView.mainWnd.mSelectImage.remove(path);
				  		} else if (!Activity_PhotoView.mainWnd.mSelectImage.contains(path)) {
				  			mIsSelect.setImageResource(R.drawable.pictures_selected);
				  			Activity_PhotoView.mainWnd.chooseCount++;
				  			Activity_PhotoView.mainWnd.mSelectImage.add(path);
				  		}
					  	if (Activity_PhotoView.mainWnd.chooseCount == 0) {
					  		Activity_PhotoView.mainWnd.mUploadBtn.setText(getResources().getString(R.string.upload));
					  	} else {
					  		// The denominator is totalCount when isTotal is set and foldcount
					  		// otherwise; for example, 2 chosen with foldcount 5 reads
					  		// "upload（2/5)".
					  		if (Activity_PhotoView.mainWnd.isTotal){						  			
				  				Activity_PhotoView.mainWnd.mUploadBtn.setText(getResources().getString(R.string.upload) + "（" + Activity_PhotoView.mainWnd.chooseCount + "/" + Activity_PhotoView.mainWnd.totalCount + ")");					  			
					  		}else{						  			
					  			Activity_PhotoView.mainWnd.mUploadBtn.setText(getResources().getString(R.string.upload) + "（" + Activity_PhotoView.mainWnd.chooseCount + "/" + Activity_PhotoView.mainWnd.foldcount + ")");
					  		}							
					  	}
				  	}
					break;
				case R.id.upload_btn:					
					if (Activity_PhotoView.mainWnd!=null) {						
						// Upload only closes the preview; finish then refreshes the grid behind
						// it.
						finish();
					}
					break;
				case R.id.back_layout:
					finish();
					break;
				case R.id.take_photo_bottom:
					// Tapping anywhere on the bottom bar flips the original-image button.
					if (mIsArtwork.isChecked()) {
						mIsArtwork.setChecked(false);
					} else {
						mIsArtwork.setChecked(true);
					}
					break;				
				}
		  }
	 };

	 @Override
	 public void onBackPressed() {			
		 finish();	 	
	 }

	 @Override
	 public void finish() {
		 super.finish();
		 // Redraws the grid so selection marks changed here show up there; this runs on back,
		 // upload and the back layout alike.
		 if (Activity_PhotoView.mainWnd != null) {
		 	Activity_PhotoView.mainWnd.mAdapter.notifyDataSetChanged();
		 }
		 if(imageView!=null){
			 imageView.destroyDrawingCache();	 
		 }
		 mainWnd=null;
	 }

	 /**
	  * Shows the selected or unselected icon depending on whether the current path is in the
	  * shared selection.
	  */
	 private void isSelect() {
		 if (Activity_PhotoView.mainWnd != null) {
			 if (Activity_PhotoView.mainWnd.mSelectImage.contains(path)) {
				mIsSelect.setImageResource(R.drawable.pictures_selected);
			 } else {
				mIsSelect.setImageResource(R.drawable.picture_unselected);
			 }
		 }
	 }

	 @Override
	 protected void onRestart() {
		 super.onRestart();
		 // Reloads the image, because onStop recycled the bitmap; camera mode reads the path again
		 // from Activity_PhotoView.
		 if (isByTakePhoto) {
			 if (Activity_PhotoView.mainWnd != null) {
				 ShowImg(Activity_PhotoView.mainWnd.tempStrPath);
			 }
		 } else if (path != null) {
			 ShowImg(path);
		 }
	 }

	 @Override
	 protected void onStop() {
		 super.onStop();
		 // The isRecycled check keeps a second stop from recycling the same bitmap twice; bitmap1
		 // is released the same way.
		 if (bitmap != null && !bitmap.isRecycled()) {
			 bitmap.recycle();
			 bitmap = null;
		 }
		 if (bitmap1 != null && !bitmap1.isRecycled()) {
			 bitmap1.recycle();
			 bitmap1 = null;
		 }
		 System.gc();
	 }

}
