/*
 * Shows an exit dialog made of an image and two buttons, each wired to its own caller-supplied
 * callback interface. Callers hand in the image, the keep-button text and the three callbacks
 * through setters before the dialog is first shown, since onCreate reads those fields only once
 * while building the views. A tap on the image, the close button or the keep button is passed
 * straight to the matching callback.
 */
package com.calrarex.pay.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.calrarex.pay.R;

public class DialogExit extends Dialog{
	private Context context;
	private ImageView dialog_title_image;
	private String texttitle="";
	private String textName;
	private Bitmap bitmap;
	private ClickOK clickOK;
	private ClickCancle clickCancle;
	private ClickImage clickImage;

	public DialogExit(Context context) {
		super(context);
	}
	/**
	 * Only this constructor stores the context; the theme is passed on to the base dialog.
	 */
	public DialogExit(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected DialogExit(Context context, boolean cancelable,
                         DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.papasdk_dialog_exitlayout);
		dialog_title_image=(ImageView) findViewById(R.id.dialog_title_image);
		dialog_title_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// With no bitmap set, the image keeps whatever the layout gives it.
		if(bitmap != null){
			dialog_title_image.setImageBitmap(bitmap);
		}
		Button button_keep=(Button) findViewById(R.id.dialog_button_keep);
		Button button_close=(Button) findViewById(R.id.dialog_button_close);
		// A null or empty text leaves the layout's own label on the keep button.
		if(textName != null && !textName.equals("")){
			button_keep.setText(textName);
		}
		dialog_title_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickImage.clickImage();
			}
		});
		// The close button reports through ClickOK, while the keep button below reports through
		// ClickCancle.
		button_close.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				clickOK.clickOKs();
			}
		});
		button_keep.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				clickCancle.clickCancles();
			}
		});
	}
	public void setMYDialogTitle(String title){
		texttitle=title;
	}
	public void setImage(Bitmap bitmap){
		this.bitmap = bitmap;
	}
	public void setCancleText(String str){
		textName=str;
	}
	public void setClickOK(ClickOK clickOK){
		this.clickOK=clickOK;
	}
	public void setClickCancle(ClickCancle clickCancle){
		this.clickCancle=clickCancle;
	}
	public void setClickImage(ClickImage clickImage){
		this.clickImage=clickImage;
	}
    public interface ClickOK{
        void clickOKs();
	}
    public interface ClickCancle{
        void clickCancles();
	}
    public interface ClickImage{
        void clickImage();
	}
}
