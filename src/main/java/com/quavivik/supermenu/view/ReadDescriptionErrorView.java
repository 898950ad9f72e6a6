/*
 * Shows a word-lookup error popup anchored to the point the user touched. createFloatWindow
 * inflates the layout and binds its widgets, setErrorWord and setErrorMsgTextStatus fill in the
 * word and the message, and showAtLocation places the window above or below the touch. Window and
 * arrow positions are worked out together, so every setter and the arrow methods need
 * createFloatWindow to have run first.
 */
package com.quavivik.supermenu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.supermenu.R;
import com.quavivik.supermenu.interf.IViewProtocol;
import com.quavivik.supermenu.utils.Tools;

/**
 * ReadErrorView
 */
public class ReadDescriptionErrorView extends AbsFloatWindow{
    private  Context context;
    private  TextView readErrorWord;
    private  ImageView readWordErrorTopArrow;
    private  ImageView readWordErrorBottomArrow;
    private TextView readErrorMsg;
    public static final int NET_WORK_ERROR = 4097;
    public static final int NOT_DATA_ERROR = 4098;
    public static final int POOR_NETWORK_ERRIR = 4099;
    @Override
    public PopupWindow createFloatWindow(Context context, PopupWindow popupWindow) {
        // The context is stored, but the popupWindow argument is not used: a new window is built
        // and returned.
        this.context = context;
        final View view = View.inflate(context, R.layout.sword_read_word_popup_error_layout, null);
        // The window fills the parent's width and wraps its content's height, and the third
        // argument makes it focusable.
        final PopupWindow extrasPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Widgets are bound here because every later setter and arrow method dereferences them.
        initWidgets(view);
        return extrasPop;
    }

    private void initWidgets(View view) {
        readErrorWord = (TextView) view.findViewById(R.id.read_error_word);
        readWordErrorTopArrow = (ImageView) view.findViewById(R.id.read_word_error_top_arrow);
        readWordErrorBottomArrow = (ImageView) view.findViewById(R.id.read_word_error_bottom_arrow);
        readErrorMsg = (TextView) view.findViewById(R.id.read_error_message);
    }

    public void setErrorWord(String word){
        // Null and empty input both clear the label, so the word from an earlier lookup does not
        // stay on screen.
        if (!TextUtils.isEmpty(word)) {
                readErrorWord.setText(word);
        }else{
            readErrorWord.setText("");
        }
    }

    /**
    * @Description  设置错误信息的状态
     * */
    public void setErrorMsgTextStatus(int status){
        // The no-connection message uses a darker grey, and the no-definition and poor-network
        // messages use a lighter grey. Any status other than the three constants leaves the text
        // and colour unchanged.
        switch (status){
            case NET_WORK_ERROR:
                readErrorMsg.setTextColor(Color.parseColor("#666666"));
                readErrorMsg.setText("网络未连接,请联网查词");
                break;
            case NOT_DATA_ERROR:
                readErrorMsg.setTextColor(Color.parseColor("#999999"));
                readErrorMsg.setText("未找到释义");
                break;
            case POOR_NETWORK_ERRIR:
                readErrorMsg.setTextColor(Color.parseColor("#999999"));
                readErrorMsg.setText("网络不佳,请稍后重试");
                break;
        }
    }

    /**
    * @Description  重写此方法 使得 箭头跟着手指动  !!!!
     * */
    @Override
    public void showAtLocation(IViewProtocol holder, int x, int y, int gravity) {
        // This gap, in pixels, separates the touch point from the window edge in both placements.
        int offsetHeightDivide2 = 40;
        int[] floatLocation = holder.getLocationInWindow();
        // Centres the window on the touch. For example, x 0, view left 0, touchX 300 and width 400
        // give 300 - 200 = 100.
        x = x + floatLocation[0] + (int) holder.getTouchX() - getWidth() / 2;
        boolean downArrow = false;
        int height = getHeight();
        // Places the window below the touch when fewer than 80 px remain above it. Example: view
        // top 100, touchY 150, height 200 gives 250 - 200 = 50, so y = 250 + 40 = 290 with the top
        // arrow. With touchY 400 it gives 300, so y = 500 - 200 - 40 = 260 with the bottom arrow.
        if (floatLocation[1] + holder.getTouchY() - height < 80) {
            y = (int) (y + (floatLocation[1] + holder.getTouchY() + offsetHeightDivide2));
        } else {
            y = y + floatLocation[1] + (int) holder.getTouchY() - height - offsetHeightDivide2;
            downArrow = true;
        }
        // Arrow margins and visibility are updated before the window is shown.
        moveArrow(holder, x);
        optimizedFloatWindowLoaction(downArrow);
        // A finishing Activity returns here without showing the window, although the arrows have
        // already been laid out.
        if (holder.getContext() instanceof Activity) {
            if(((Activity) holder.getContext()).isFinishing()){
                return;
            }
        }
        popupWindow.showAtLocation(holder.getView(), gravity, x, y);
    }
    /**
     * 移动箭头
     *
     */
    public void moveArrow(IViewProtocol holder, int x) {
        int[] loc = holder.getLocationInWindow();
        // The clamp is local and keeps x within 0..screenWidth - width. Each arrow's margin is
        // then the touch x minus that left edge. Example: touchX 300, loc 0 and x 100 give 200,
        // while x -50 clamps to 0 and gives 300.
        if (x < 0) {
            x = 0;
        } else if (x > Tools.getScreenWidth(holder.getContext().getResources()) - getWidth()) {
            x = Tools.getScreenWidth(holder.getContext().getResources()) - getWidth();
        }
        //向下偏移的箭头
        RelativeLayout.LayoutParams lpBottom = (RelativeLayout.LayoutParams) readWordErrorBottomArrow.getLayoutParams();
        lpBottom.leftMargin = (int) holder.getTouchX() - x + loc[0];
        readWordErrorBottomArrow.setLayoutParams(lpBottom);
        //向上偏移的箭头
        RelativeLayout.LayoutParams lpTop = (RelativeLayout.LayoutParams) readWordErrorTopArrow.getLayoutParams();
        lpTop.leftMargin = (int) holder.getTouchX() - x + loc[0];
        readWordErrorTopArrow.setLayoutParams(lpTop);



    }
    /**
     * 根据弹窗方向显示上箭头或下箭头
     */
    public void optimizedFloatWindowLoaction(boolean downArrow) {
        // downArrow means the window sits above the touch, so the bottom arrow points down at it.
        if (downArrow) {
            readWordErrorTopArrow.setVisibility(View.GONE);
            readWordErrorBottomArrow.setVisibility(View.VISIBLE);
        } else {
            readWordErrorTopArrow.setVisibility(View.VISIBLE);
            readWordErrorBottomArrow.setVisibility(View.GONE);
        }
    }





}
