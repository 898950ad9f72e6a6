/*
 * Keeps, per page number, the drawing operations received as JSON commands, plus one shared list
 * of points parsed from "x,y|x,y" strings for the current page. parseJSON reads the type, points,
 * color and pen fields, builds one operation object for a brush, line, rectangle, ellipse, text or
 * arrow, and appends it to that page's list. removeElement drops one operation by id, and the
 * clear methods drop a page or everything. Operations live in the single instance handed out by
 * getInstance, while pointsList and currentPage are static.
 */
package com.quavivik.ralnotor.lib.quiz.utils;

import android.graphics.Point;
import android.util.Log;

import com.quavivik.ralnotor.lib.quiz.model.ArrowOperationVO;
import com.quavivik.ralnotor.lib.quiz.model.BrushOperationVO;
import com.quavivik.ralnotor.lib.quiz.model.EllipseOperationVO;
import com.quavivik.ralnotor.lib.quiz.model.LineOperationVO;
import com.quavivik.ralnotor.lib.quiz.model.OperationVO;
import com.quavivik.ralnotor.lib.quiz.model.RectOperationVO;
import com.quavivik.ralnotor.lib.quiz.model.TextOperationVO;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class ClasswareManager {

	/**
	 * Created lazily under the class lock in getInstance; the constructor is private, so that is
	 * the only way to obtain it.
	 */
	private static ClasswareManager instance = null;

	// 操作的type
	public static final int TYPE_PEN = 1; // 铅笔
	public static final int TYPE_BRUSH = 2; // 画笔
	public static final int TYPE_LINE = 3; // 直线
	public static final int TYPE_RECTANGLE = 4;// 矩形=一点决定的矩形
	public static final int TYPE_ELLIPSE = 5; // 椭圆=一点决定的椭圆
	public static final int TYPE_TEXT = 6; // 文字
	public static final int TYPE_ERASER = 7; // 橡皮
	public static final int TYPE_ARROW = 8; // 箭头
	public static final int TYPE_CANCEL = 9; // 撤销

	/**
	 * Static, so it is shared whatever instance is used; it holds points for currentPage only,
	 * since paresePoint clears it whenever the page changes.
	 */
	private static LinkedList<Point> pointsList = new LinkedList<Point>();
	
	/**
	 * Page whose points pointsList currently holds; it starts at 1, so the first points for page 1
	 * are appended without clearing.
	 */
	public static int currentPage = 1;
	

	// 按页码保存每页的操作列表
	private HashMap<Integer, LinkedList<OperationVO>> operations = new HashMap<Integer, LinkedList<OperationVO>>();

	private ClasswareManager() {
	}

	public static ClasswareManager getInstance() {
		// Locking on the class object makes the null check and the creation one step, so
		// concurrent first calls still get a single instance.
		synchronized (ClasswareManager.class) {
			if (instance == null) {
				instance = new ClasswareManager();
			}
			return instance;
		}
	}

	/**
	 * Removes only the first operation on the page whose id equals deleteId; an unknown page or id
	 * changes nothing. The index is found first and removed afterwards, so the list is not
	 * modified while it is being scanned.
	 */
	public void removeElement(int pageIndex, int deleteId) {
		LinkedList<OperationVO> list = operations.get(pageIndex);
		if (list != null) {
			int index = -1;
			for (int i = 0, len = list.size(); i < len; i++) {
				if (list.get(i).getId() == deleteId) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				list.remove(index);
			}
		}
	}	
	

	// 解析点的协议
	public void paresePoint(int pageIndex,String strPoint){
		// Moving to another page discards the previous page's points; calls for the same page keep
		// appending, so repeated calls accumulate.
		if (currentPage != pageIndex) {
			pointsList.clear();
			currentPage = pageIndex;
		}
		// 格式x,y|x,y|...
		String[] strs = strPoint.split("\\|");
		if (strs == null || strs.length == 0) {
			return;
		}		
		// Each piece must be two comma-separated integers: "3,4|5,6" adds (3,4) and (5,6). A
		// non-numeric part throws NumberFormatException and a piece without a comma throws
		// ArrayIndexOutOfBoundsException; neither is caught here, and points added before it stay.
		for (String point : strs) {
			String[] xy = point.split(",");
			int x = Integer.parseInt(xy[0]);
			int y = Integer.parseInt(xy[1]);
			Point p = new Point(x, y);
			pointsList.add(p);
		}
		
	}
	
	// 解析协议
	public void parseJSON(int pageIndex, String json, int id) {
		if (json == null) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(json);
			// A missing type stays -1, which isInScope rejects, so the command is ignored.
			int type = -1;
			if (obj.has("type")) {
				type = obj.getInt("type");
			}
			if (!isInScope(type)) {
				return;
			}
			// Pen strokes pass the scope check but are never stored.
			if (type == TYPE_PEN) {
				return;
			}
			String path = null;
			if (obj.has("points")) {
				path = obj.getString("points");
			}
			// When a key is absent, the color defaults to -1 and the pen width to 1.6.
			int color = -1;
			if (obj.has("color")) {
				color = obj.getInt("color");
			}
			float pen = 1.6F;
			if (obj.has("pen")) {
				pen = (float) obj.getDouble("pen");
			}
			// A brush keeps its whole points string unparsed, so it may hold any number of points,
			// and it is stored even when there are no points.
			if (type == TYPE_BRUSH) {
				BrushOperationVO brush = new BrushOperationVO();
				if (path != null) {
					brush.setPath(path);
				}
				brush.setType(type);
				brush.setColor(color);
				brush.setId(id);
				brush.setPen(pen);
				addElement(pageIndex, brush);
				return;
			}

			// 1.先解析两点
			if (path == null) {
				return;
			}
			// Every other type needs exactly two points, a start and a stop; any other count drops
			// the command without notice.
			String[] strs = path.split("\\|");
			if (strs == null) {
				return;
			}
			if (strs != null && strs.length != 2) {
				return;
			}
			String[] startStr = strs[0].split(",");
			int[] startPoint = new int[2];
			// A point that is not two comma-separated parts stays (0,0), while a non-integer part
			// throws NumberFormatException, which the JSONException handler does not catch. For
			// "10,20|30,40" the start is [10,20] and the stop [30,40].
			if (startStr != null && startStr.length == 2) {
				startPoint[0] = Integer.valueOf(startStr[0]);
				startPoint[1] = Integer.valueOf(startStr[1]);
			}
			String[] stopStr = strs[1].split(",");
			int[] stopPoint = new int[2];
			if (stopStr != null && stopStr.length == 2) {
				stopPoint[0] = Integer.valueOf(stopStr[0]);
				stopPoint[1] = Integer.valueOf(stopStr[1]);
			}
			switch (type) {
			case TYPE_LINE:
				LineOperationVO line = new LineOperationVO();
				line.setType(type);
				line.setColor(color);
				line.setId(id);
				line.setPen(pen);
				line.setStartPoint(startPoint);
				line.setStopPoint(stopPoint);
				addElement(pageIndex, line);
				break;
			case TYPE_RECTANGLE:
				RectOperationVO rect = new RectOperationVO();
				rect.setType(type);
				rect.setColor(color);
				rect.setId(id);
				rect.setPen(pen);
				rect.setStartPoint(startPoint);
				rect.setStopPoint(stopPoint);
				addElement(pageIndex, rect);
				break;
			case TYPE_ELLIPSE:
				EllipseOperationVO elipse = new EllipseOperationVO();
				elipse.setType(type);
				elipse.setColor(color);
				elipse.setId(id);
				elipse.setPen(pen);
				elipse.setStartPoint(startPoint);
				elipse.setStopPoint(stopPoint);
				addElement(pageIndex, elipse);
				break;
			case TYPE_TEXT:
				TextOperationVO text = new TextOperationVO();
				// The text and font keys are required: if either is missing, getString or getInt
				// throws JSONException, the handler prints it and nothing is added.
				String content = obj.getString("text");
				int fontSize = obj.getInt("font");
				text.setFont(fontSize);
				text.setType(type);
				text.setColor(color);
				text.setId(id);
				text.setText(content);
				text.setPen(pen);
				text.setStartPoint(startPoint);
				text.setStopPoint(stopPoint);
				addElement(pageIndex, text);
				break;
			case TYPE_ARROW:
				ArrowOperationVO arrow = new ArrowOperationVO();
				arrow.setType(type);
				arrow.setColor(color);
				arrow.setId(id);
				arrow.setPen(pen);
				arrow.setStartPoint(startPoint);
				arrow.setStopPoint(stopPoint);
				addElement(pageIndex, arrow);
				break;
			// An eraser (type 7) passes the scope check and the point parsing but builds nothing
			// here.
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the page's list on first use, so later calls append to it in arrival order.
	 */
	private void addElement(int pageIndex, OperationVO opt) {
		if (operations.get(pageIndex) == null) {
			LinkedList<OperationVO> list = new LinkedList<OperationVO>();
			list.add(opt);
			operations.put(pageIndex, list);
		} else {
			operations.get(pageIndex).add(opt);
			Log.i("ClasswareManager", "pageIndex=" + pageIndex + ",len=" + operations.get(pageIndex).size());
		}
	}

	// 将一页的操作列表加入集合
	public void addElement(int pageIndex, LinkedList<OperationVO> opts) {
		// When the page has no list yet, the passed list itself is stored, so later additions to
		// that page also change the caller's list; otherwise its items are appended.
		if (operations.get(pageIndex) == null) {
			operations.put(pageIndex, opts);
		} else {
			operations.get(pageIndex).addAll(opts);
		}
	}

	// 清楚一页的课件操作信息
	public void clearOneClasswareOpts(int pageIndex) {
		if (operations != null) {
			operations.remove(pageIndex);
		}
	}

	/**
	 * Returns the live list held for the page, so changes made by the caller affect the stored
	 * state; returns null when nothing is stored for that page.
	 */
	public LinkedList<OperationVO> getOperations(int pageIndex) {
		if (operations != null) {
			return operations.get(pageIndex);
		}
		return null;
	}
	
	// 获取点信息
	public LinkedList<Point> getPoints(){
		// Returns the shared list itself, or null instead of an empty list, so callers must check
		// for null.
		if (pointsList != null && pointsList.size() > 0) {
			return pointsList;
		}
		return null;
	}

	/**
	 * Empties both the per-page operations and the shared points, but leaves currentPage as it
	 * was.
	 */
	public void clearAll() {
		if (operations != null) {
			operations.clear();
		}
		
		if (pointsList != null) {
			pointsList.clear();
		}
		
	}

	private boolean isInScope(int type) {
		// Accepts types 1 to 8 only, so TYPE_CANCEL (9) and anything else, including the -1
		// default, are rejected.
		return (type > 0) && (type <= 8);
	}

}
