/*
 * Binds each grid cell of a photo picker, showing either a camera tile or an image loaded from
 * mDirPath joined with the item name. A tap on an image toggles its path in mainWnd.mSelectImage
 * and keeps mainWnd.chooseCount in step. It then relabels and fades or brightens the upload
 * button. A tap on the camera tile calls mainWnd.CapPic instead. Selection state lives on the
 * static Activity_PhotoView.mainWnd, so cells redrawn later can restore their checked overlay from
 * it.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import static com.torvanor.hualan.mobileclassparents.Activity_PhotoView.mainWnd;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Activity_PhotoView;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.ViewHolder;

import java.util.List;

public class MyAdapter extends CommonAdapter<String>
{
	private String mDirPath;
	/**
	 * Last tapped image cell and its check mark, kept so single-choice mode can uncheck the
	 * previous cell when another is picked.
	 */
	private ImageView tempImageView = null;
	private ImageView tempSelect = null;
	private Context mContext = null;
	/**
	 * Positive values cap the selection below CHOSE_COUNT and replace the total in the button
	 * label; zero means no extra cap.
	 */
	private int cameraCount = 0;

	public MyAdapter(Context context, List<String> mDatas, int itemLayoutId,
					 String dirPath)
	{
		super(context, mDatas, itemLayoutId);
		this.mDirPath = dirPath;
		this.mContext = context;
	}

	@Override
	public void convert(final ViewHolder helper, final String item)
	{
		// Reset to the placeholder first, because a recycled cell may still hold the previous
		// item's picture.
		helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
		if (item.equals("camera")){
			helper.setImageBitmap(R.id.id_item_select, null);
			helper.setImageResource(R.id.id_item_image, R.drawable.camera);
		}
		else {
			helper.setImageResource(R.id.id_item_select,
					R.drawable.picture_unselected);
			helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);
		}
		final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
		if (mainWnd != null)
			mImageView.getLayoutParams().height = mainWnd.mScreenWidth / 3;
		final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);
		
		// A recycled cell may still carry the dark selected overlay, so it is cleared here and
		// reapplied at the end if the path is selected.
		mImageView.setColorFilter(null);
		mImageView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Without the activity there is no selection list, so the tap only records this
				// cell.
				if (mainWnd == null)
				{
					tempImageView = mImageView;
					tempSelect = mSelect;
					return;
				}
				// 已经选择过该图片
				if (!item.equals("camera")){
					String str = mDirPath + "/" + item;
					if (mainWnd.mSelectImage.contains(str))
					{
						mainWnd.mSelectImage.remove(str);
						mSelect.setImageResource(R.drawable.picture_unselected);
						mImageView.setColorFilter(null);
						mainWnd.chooseCount--;
					}
					else
					// 未选择该图片
					{
						// With a cap of 3 and chooseCount already 3, the toast is shown and
						// nothing is added.
						if(cameraCount>0){
							if (cameraCount <= mainWnd.chooseCount){
								Toast.makeText(mContext,"照片选择已到限制",Toast.LENGTH_SHORT).show();
							}else if (mainWnd.mSelectImage.size() < mainWnd.CHOSE_COUNT)
							{
								mainWnd.chooseCount++;
								mainWnd.mSelectImage.add(str);
								mSelect.setImageResource(R.drawable.pictures_selected);
								mImageView.setColorFilter(Color.parseColor("#77000000"));
							}
							else if (mainWnd.CHOSE_COUNT == 1)
							{
								mainWnd.mSelectImage.clear();
								mainWnd.mSelectImage.add(str);
								mSelect.setImageResource(R.drawable.pictures_selected);
								mImageView.setColorFilter(Color.parseColor("#77000000"));

								if (tempSelect != null) {
									tempSelect.setImageResource(R.drawable.picture_unselected);
									tempImageView.setColorFilter(null);
								}
							}
							else
							// 已达到最多可选图片数
							{
								mainWnd.alertDialog.show();
							}
						}else {
							if (mainWnd.mSelectImage.size() < mainWnd.CHOSE_COUNT)
							{
								mainWnd.chooseCount++;
								mainWnd.mSelectImage.add(str);
								mSelect.setImageResource(R.drawable.pictures_selected);
								mImageView.setColorFilter(Color.parseColor("#77000000"));
							}
							else if (mainWnd.CHOSE_COUNT == 1)
							{
								mainWnd.mSelectImage.clear();
								mainWnd.mSelectImage.add(str);
								mSelect.setImageResource(R.drawable.pictures_selected);
								mImageView.setColorFilter(Color.parseColor("#77000000"));

								if (tempSelect != null) {
									tempSelect.setImageResource(R.drawable.picture_unselected);
									tempImageView.setColorFilter(null);
								}
							}
							else
							// 已达到最多可选图片数
							{
								mainWnd.alertDialog.show();
							}
						}
					}
					// With 2 chosen of a total of 9, the label reads the upload string followed by
					// （2/9), and the button returns to full opacity.
					if (mainWnd.chooseCount == 0){
						mainWnd.mUploadBtn.setText(mContext.getResources()
								.getString(R.string.upload));
						mainWnd.mUploadBtn.setAlpha(0.6f);
					}
					else{
						if (mainWnd.isTotal)
						{
							int count;
							if (cameraCount>0)
								count = cameraCount;
							else
								count = mainWnd.totalCount;
							mainWnd.mUploadBtn.setText(mContext.getResources()
									.getString(R.string.upload)
									+ "（"+mainWnd.chooseCount+"/"
									+ count+")");
						}
						else
						{
							int count;
							if(cameraCount>0)
								count = cameraCount;
							else
								count = mainWnd.foldcount;
							mainWnd.mUploadBtn.setText(mContext.getResources()
									.getString(R.string.upload)
									+ "（"+mainWnd.chooseCount+"/"
									+ count + ")");
						}

						mainWnd.mUploadBtn.setAlpha(1.0f);
					}
				}else {
					Activity_PhotoView.mainWnd.CapPic();
				}
				// Camera taps are not recorded, so the remembered cell is always the last image
				// cell tapped.
				if (!item.equals("camera")) {
					tempImageView = mImageView;
					tempSelect = mSelect;
				}
			}
		});
		/**
		 * 已经被选择过
		 */
		if (mainWnd == null)
			return;
		// Restores the checked look for a path chosen earlier, since this cell may be bound again
		// after scrolling.
		if (!item.equals("camera")){
			String temp = mDirPath + "/" + item;
			if (mainWnd.mSelectImage.contains(temp))
			{
				mSelect.setImageResource(R.drawable.pictures_selected);
				mImageView.setColorFilter(Color.parseColor("#77000000"));
			}
		}
	}
}
