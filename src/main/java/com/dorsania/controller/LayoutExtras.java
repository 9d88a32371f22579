/*
 * Builds rows of a two-column extras list in code. The list builder pairs entries two per row, and
 * each row is a horizontal LinearLayout with weight sum 2. Each half takes weight 1 and holds a
 * tick image followed by grey text. The left tick always shows, and the right tick is gone when
 * the row has no second entry.
 */
package com.dorsania.controller;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsatra.blockingImageView.BlockingImageView;
import com.dorsania.activity.R;
import com.dorsania.objects.Extras;

import java.util.List;

public class LayoutExtras {

	/**
	 * Both halves use width 0 and weight 1 against a sum of 2, so each gets exactly half the row
	 * whatever its text length. isVisible only affects the right tick.
	 */
	public static LinearLayout getLinearLayoutExtras(Context context, String text_left, String text_right, boolean isVisible){
		
		
		LinearLayout layoutcontent = new  LinearLayout(context);
		layoutcontent.setOrientation(LinearLayout.HORIZONTAL);
		ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutcontent.setLayoutParams(layoutparams);
		layoutcontent.setWeightSum(2);
		layoutcontent.setBackgroundColor(context.getResources().getColor(R.color.BLANCO));

		
		   
		layoutcontent.addView(getLayoutLeft(context,text_left,true));
		layoutcontent.addView(getLayoutRight(context,text_right,isVisible));
		
		return layoutcontent;
	}
	
	/**
	 * Mirror of getLayoutLeft, with the 10 px margin and padding on the right instead of the left.
	 */
	public static LinearLayout getLayoutRight(Context context, String text_, boolean isVisible){
		
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1);
		layoutparams.setMargins(0, 0, 10, 0);
		layout.setLayoutParams(layoutparams);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.borderbottom_extras));
		layout.setPadding(0, 0, 10, 0);

		layout.addView(getimage(context,isVisible));
		layout.addView(gettext(context,text_));
		
		return layout;
	}
	
	public static LinearLayout getLayoutLeft(Context context,String text_, boolean isVisible){
		
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1);
		layoutparams.setMargins(10, 0, 0, 0);
		layout.setLayoutParams(layoutparams);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.borderbottom_extras));
		layout.setPadding(10, 0, 0, 0);

		layout.addView(getimage(context,isVisible));
		layout.addView(gettext(context,text_));
				
		return layout;
		
	}
	
	/**
	 * The tick size comes from dimension resources. GONE, unlike INVISIBLE, takes the tick out of
	 * layout, so the text moves to the start of the cell.
	 */
	public static BlockingImageView getimage(Context context, boolean isVisible){
		
		BlockingImageView blockimage = new BlockingImageView(context);
		LinearLayout.LayoutParams layoutparams_block = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.multiple_wheel_image_flecha_width),context.getResources().getDimensionPixelSize(R.dimen.multiple_wheel_image_flecha_height));
		layoutparams_block.setMargins(3, 3, 3, 3);
		blockimage.setLayoutParams(layoutparams_block);
		blockimage.setImageResource(R.drawable.tick);
		if(!isVisible){
			blockimage.setVisibility(View.GONE);
		}
		
		return blockimage;
	}
	
	public static TextView gettext(Context context, String text_){
		
		TextView text = new TextView(context);
		LinearLayout.LayoutParams layoutparams_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutparams_text.setMargins(3, 3, 3, 3);
		text.setLayoutParams(layoutparams_text);
		text.setTextColor(context.getResources().getColor(R.color.gristext));
		text.setText(text_);

		return text;
	}

	/**
	 * Clears the container, then adds one row per pair of entries: extras A, B, C give the rows
	 * (A, B) and (C, blank with a hidden tick).
	 */
	public static LinearLayout getLinearLayoutExtras(Activity activity, List<Extras> lstextras,LinearLayout layout_principal) {
		layout_principal.removeAllViews();
		int i;
		for (i = 0; i < lstextras.size(); i++) {
			// True only at the last index, which is reached here only when the list has an odd
			// count.
			if(i+1 > lstextras.size()-1){
				layout_principal.addView(LayoutExtras.getLinearLayoutExtras(activity,lstextras.get(i).name,"",false));
			}else{
				layout_principal.addView(LayoutExtras.getLinearLayoutExtras(activity,lstextras.get(i).name,lstextras.get(i+1).name,true));
				// Skips the entry just placed on the right; with the loop's own increment, i
				// advances by two.
				i++;
			}
		}

		return layout_principal;
	}
}
