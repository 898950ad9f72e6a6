/*
 * Builds a bottom-anchored dialog for picking a whiteboard drawing tool or a pen colour, using the
 * portrait or landscape layout depending on the orientation string. The constructor inflates the
 * layout, marks the current tool, highlights the current colour and may open the colour panel
 * before it stores the listener. The tool row and the colour panel share one root and swap
 * visibility, so only one is shown at a time. A tool tap reports the tool and closes the dialog. A
 * colour tap reports the colour and returns to the tool row, and onModeChanged reports each switch
 * between the two panels.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.quavivik.ralnotor.live.R;

/**
 * 白板工具与调色板选择对话框
 * 
 */
public class WBSelectorDialog extends Dialog {
	/**
	 * Tool codes are passed in as the current tool and reported back through onClickTypeItem;
	 * initType treats TOOL_CANCEL like any unlisted value and marks the pencil.
	 */
	public static final int TOOL_PENCIL = 0;
	public static final int TOOL_LINE = 1;
	public static final int TOOL_RECT = 2;
	public static final int TOOL_OVAL = 3;
	public static final int TOOL_TEXT = 4;
	public static final int TOOL_CANCEL = 5;

	/**
	 * Colour codes are given to resetPalette and forwarded through onClickPaletteItem;
	 * PALETTE_CLOSE has no swatch, so like any unlisted value it falls back to the blue swatch and
	 * tint.
	 */
	public static final int PALETTE_BALCK = 0;
	public static final int PALETTE_GREEN = 1;
	public static final int PALETTE_BLUE = 2;
	public static final int PALETTE_RED = 3;
	public static final int PALETTE_YELLOW = 4;
	public static final int PALETTE_CLOSE = 5;

	/**
	 * Any orientation string other than PORTRAIT, null included, selects the landscape layout,
	 * because the check is PORTRAIT.equals(mOrientation).
	 */
	public static final String PORTRAIT = "portrait";
	public static final String LAND = "land";

	private Context mContext;
	private String mOrientation = PORTRAIT;

	public WBSelectorDialog(final Context context, final int type, final int draw, boolean showPalette,
			final String orientation, final OnClickItemListener listener){
		super(context);
		mContext = context;
		mOrientation = orientation;

		// initLayout must run first because it looks up every view that initType, resetPalette and
		// showPaletteView touch.
		initLayout();
		initType(type);
		// The listener is still null at this point, so the starting colour is drawn without an
		// onClickPaletteItem callback.
		resetPalette(draw);

		if(showPalette){
			// Opening the panel here sends no onModeChanged(true), unlike tapping the palette
			// button.
			showPaletteView();
		}

		setOnClickItemListener(listener);
	}

	private void initLayout(){
		View rootView;
		if(PORTRAIT.equals(mOrientation)){
			rootView = LayoutInflater.from(mContext).inflate(R.layout.live_wb_selector_layout,
					null);
		}else{
			rootView = LayoutInflater.from(mContext).inflate(R.layout.live_wb_selector_layout_land,
					null, false);
		}
		initView(rootView);

		// The no-title feature has to be requested before setContentView, otherwise Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(rootView);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.cc_uikit_popup_window_from_bottom);
		// The transparent background plus full width and wrap-content height let the layout run
		// edge to edge along the bottom without the default dialog frame.
		window.setBackgroundDrawableResource(android.R.color.transparent);

		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wl);
	}

	private void initView(View rootView){
		initToolView(rootView);

		initPaletteView(rootView);

		// The dialog starts with the tool row visible and the colour panel hidden; the constructor
		// may then open the panel.
		hidePaletteView();
	}

	private View mRadioTool;
	private View mRadioPencil;
	private View mRadioLine;
	private View mRadioRect;
	private View mRadioOval;
	private View mRadioText;
	private View mRadioPalette;
	private ImageView mRadioPaletteSelectedView;

	private void initToolView(View rootView){
		mRadioTool = rootView.findViewById(R.id.radio_tool);
		mRadioPencil = rootView.findViewById(R.id.radio_pencil);
		mRadioLine = rootView.findViewById(R.id.radio_line);
		mRadioRect = rootView.findViewById(R.id.radio_rect);
		mRadioOval = rootView.findViewById(R.id.radio_oval);
		mRadioText = rootView.findViewById(R.id.radio_text);
		mRadioPalette = rootView.findViewById(R.id.radio_palette);
		// This indicator on the tool row is tinted by resetPalette with the chosen colour.
		mRadioPaletteSelectedView = (ImageView) rootView.findViewById(R.id.radio_palette_selected);

		// One shared handler maps the clicked id to a tool code; -1 marks the palette button,
		// which swaps to the colour panel instead and keeps the dialog open.
		View.OnClickListener listener = new View.OnClickListener(){
			@Override
			public void onClick(View view){
				int type = -1;
				if(view.getId() == R.id.radio_pencil){
					type = TOOL_PENCIL;
				}else if(view.getId() == R.id.radio_line){
					type = TOOL_LINE;
				}else if(view.getId() == R.id.radio_rect){
					type = TOOL_RECT;
				}else if(view.getId() == R.id.radio_oval){
					type = TOOL_OVAL;
				}else if(view.getId() == R.id.radio_text){
					type = TOOL_TEXT;
				}else if(view.getId() == R.id.radio_palette){
					if(mListener != null){
						mListener.onModeChanged(true);
					}

					showPaletteView();
				}else{
					type = TOOL_PENCIL;
				}

				// dismiss sits inside the listener check, so with no listener set a tool tap
				// neither reports nor closes the dialog.
				if(type != -1){
					if(mListener != null){
						mListener.onClickTypeItem(type);
						dismiss();
					}
				}
			}
		};

		mRadioPencil.setOnClickListener(listener);
		mRadioLine.setOnClickListener(listener);
		mRadioRect.setOnClickListener(listener);
		mRadioOval.setOnClickListener(listener);
		mRadioText.setOnClickListener(listener);
		mRadioPalette.setOnClickListener(listener);
	}

	private View radioPaletteView;
	private ImageView radioPaletteBlackView;
	private ImageView radioPaletteGreenView;
	private ImageView radioPaletteBlueView;
	private ImageView radioPaletteRedView;
	private ImageView radioPaletteYellowView;
	private View radioPaletteCloseView;

	private void initPaletteView(View rootView){
		radioPaletteView = rootView.findViewById(R.id.radio_palette_view);
		radioPaletteBlackView = (ImageView)rootView.findViewById(R.id.radio_palette_black);
		radioPaletteGreenView = (ImageView)rootView.findViewById(R.id.radio_palette_green);
		radioPaletteBlueView = (ImageView)rootView.findViewById(R.id.radio_palette_blue);
		radioPaletteRedView = (ImageView) rootView.findViewById(R.id.radio_palette_red);
		radioPaletteYellowView = (ImageView) rootView.findViewById(R.id.radio_palette_yellow);
		radioPaletteCloseView = rootView.findViewById(R.id.radio_palette_close);

		// Each swatch applies its colour through resetPalette, which itself calls
		// onClickPaletteItem, then sends onModeChanged(false) and returns to the tool row; close
		// does only the last two steps and leaves the colour unchanged; the dialog stays open in
		// every case.
		View.OnClickListener listener = new View.OnClickListener(){
			@Override
			public void onClick(View view){
				int id = view.getId();
				if(id == R.id.radio_palette_black){
					resetPalette(PALETTE_BALCK);
					if(mListener != null){
						mListener.onModeChanged(false);
					}

					hidePaletteView();
				}else if(id == R.id.radio_palette_green){
					resetPalette(PALETTE_GREEN);
					if(mListener != null){
						mListener.onModeChanged(false);
					}

					hidePaletteView();
				}else if(id == R.id.radio_palette_blue){
					resetPalette(PALETTE_BLUE);
					if(mListener != null){
						mListener.onModeChanged(false);
					}

					hidePaletteView();
				}else if(id == R.id.radio_palette_red){
					resetPalette(PALETTE_RED);
					if(mListener != null){
						mListener.onModeChanged(false);
					}

					hidePaletteView();
				}else if(id == R.id.radio_palette_yellow){
					resetPalette(PALETTE_YELLOW);
					if(mListener != null){
						mListener.onModeChanged(false);
					}

					hidePaletteView();
				}else if(id == R.id.radio_palette_close){
					if(mListener != null){
						mListener.onModeChanged(false);
					}

					hidePaletteView();
				}
			}
		};

		radioPaletteBlackView.setOnClickListener(listener);
		radioPaletteGreenView.setOnClickListener(listener);
		radioPaletteBlueView.setOnClickListener(listener);
		radioPaletteRedView.setOnClickListener(listener);
		radioPaletteYellowView.setOnClickListener(listener);
		radioPaletteCloseView.setOnClickListener(listener);
	}

	/**
	 * Clears every tool's selected state and then selects exactly one; for example, initType(9)
	 * leaves only the pencil selected.
	 */
	private void initType(int type){
		mRadioPencil.setSelected(false);
		mRadioLine.setSelected(false);
		mRadioRect.setSelected(false);
		mRadioOval.setSelected(false);
		mRadioText.setSelected(false);

		if(type == TOOL_PENCIL){
			mRadioPencil.setSelected(true);
		}else if(type == TOOL_LINE){
			mRadioLine.setSelected(true);
		}else if(type == TOOL_RECT){
			mRadioRect.setSelected(true);
		}else if(type == TOOL_OVAL){
			mRadioOval.setSelected(true);
		}else if(type == TOOL_TEXT){
			mRadioText.setSelected(true);
		}else{
			mRadioPencil.setSelected(true);
		}
	}

	/**
	 * Shrinks all five swatches to the small drawable, enlarges the chosen one, tints the mask
	 * with the chosen colour for the tool-row indicator, and then reports the code exactly as it
	 * was passed in. For example, resetPalette(7) enlarges and tints blue but still reports 7.
	 */
	private void resetPalette(int type){
		radioPaletteBlackView.setImageResource(R.drawable.live_bg_wb_palette_small);
		radioPaletteGreenView.setImageResource(R.drawable.live_bg_wb_palette_small);
		radioPaletteBlueView.setImageResource(R.drawable.live_bg_wb_palette_small);
		radioPaletteRedView.setImageResource(R.drawable.live_bg_wb_palette_small);
		radioPaletteYellowView.setImageResource(R.drawable.live_bg_wb_palette_small);

		int colorResId = R.color.live_wb_draw_color_blue;

		if(type == PALETTE_BALCK){
			colorResId = R.color.live_wb_draw_color_black;
			radioPaletteBlackView.setImageResource(R.drawable.live_bg_wb_palette_big);
		}else if(type == PALETTE_GREEN){
			colorResId = R.color.live_wb_draw_color_green;
			radioPaletteGreenView.setImageResource(R.drawable.live_bg_wb_palette_big);
		}else if(type == PALETTE_BLUE){
			colorResId = R.color.live_wb_draw_color_blue;
			radioPaletteBlueView.setImageResource(R.drawable.live_bg_wb_palette_big);
		}else if(type == PALETTE_RED){
			colorResId = R.color.live_wb_draw_color_red;
			radioPaletteRedView.setImageResource(R.drawable.live_bg_wb_palette_big);
		}else if(type == PALETTE_YELLOW){
			colorResId = R.color.live_wb_draw_color_yellow;
			radioPaletteYellowView.setImageResource(R.drawable.live_bg_wb_palette_big);
		}else{
			radioPaletteBlueView.setImageResource(R.drawable.live_bg_wb_palette_big);
		}

		Drawable mask = ContextCompat.getDrawable(getContext(), R.drawable.live_bg_wb_palette);
		DrawableCompat.setTint(mask, ContextCompat.getColor(getContext(), colorResId));
		mRadioPaletteSelectedView.setImageDrawable(mask);

		if(mListener != null){
			mListener.onClickPaletteItem(type);
		}
	}

	/**
	 * Stays null until setOnClickItemListener is called, and every callback site checks for null
	 * first.
	 */
	private OnClickItemListener mListener;

	public void setOnClickItemListener(OnClickItemListener listener){
		mListener = listener;
	}

	/**
	 * type is a TOOL_* code in onClickTypeItem and a PALETTE_* code in onClickPaletteItem;
	 * paletteMode is true when the colour panel opens and false when it closes.
	 */
	public interface OnClickItemListener{
		void onClickTypeItem(int type);

		void onClickPaletteItem(int type);

		void onModeChanged(boolean paletteMode);
	}

	/**
	 * showPaletteView and hidePaletteView always set the two containers to opposite visibilities.
	 */
	private void showPaletteView(){
		radioPaletteView.setVisibility(View.VISIBLE);
		mRadioTool.setVisibility(View.GONE);
	}

	private void hidePaletteView(){
		radioPaletteView.setVisibility(View.GONE);
		mRadioTool.setVisibility(View.VISIBLE);
	}
}
