package com.quavivik.ralnotor.lib.quiz.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavivik.ralnotor.lib.quiz.model.BrushOperationVO;
import com.quavivik.ralnotor.lib.quiz.model.OperationVO;
import com.quavivik.ralnotor.lib.quiz.model.RectOperationVO;
import com.quavivik.ralnotor.lib.quiz.model.TextOperationVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedList;

@RunWith(RobolectricTestRunner.class)
public class ClasswareManagerTest {

    @Test
    public void theBoardsDrawingsAreKeptPerPageByKindAndCanBeTakenBack() {
        ClasswareManager manager = ClasswareManager.getInstance();
        int page = 41;
        manager.parseJSON(page, "{\"type\":4,\"points\":\"10,20|30,40\",\"color\":255,\"pen\":3}", 1);
        manager.parseJSON(page, "{\"type\":6,\"points\":\"5,6|7,8\",\"text\":\"hi\",\"font\":14}", 2);
        manager.parseJSON(page, "{\"type\":2,\"points\":\"1,1|2,2|3,3\"}", 3);
        // a shape needs exactly two points, a text its font: neither is kept
        manager.parseJSON(page, "{\"type\":3,\"points\":\"1,1|2,2|3,3\"}", 4);
        manager.parseJSON(page, "{\"type\":6,\"points\":\"5,6|7,8\",\"text\":\"no font\"}", 5);

        LinkedList<OperationVO> drawn = manager.getOperations(page);
        assertEquals(3, drawn.size());
        RectOperationVO rect = (RectOperationVO) drawn.get(0);
        assertArrayEquals(new int[]{10, 20}, rect.getStartPoint());
        assertArrayEquals(new int[]{30, 40}, rect.getStopPoint());
        assertEquals(255, rect.getColor());
        assertEquals(3f, rect.getPen(), 0f);
        TextOperationVO text = (TextOperationVO) drawn.get(1);
        assertEquals("hi", text.getText());
        assertEquals(14, text.getFont());
        assertEquals(-1, text.getColor());
        assertEquals(3, ((BrushOperationVO) drawn.get(2)).getPoints().size());

        manager.removeElement(page, 2);
        assertEquals(2, manager.getOperations(page).size());
        assertTrue(manager.getOperations(page).get(1) instanceof BrushOperationVO);
    }

    @Test
    public void aDrawingWithoutPointsDoesNotThrow() {
        ClasswareManager manager = ClasswareManager.getInstance();
        int page = 42;
        // a rectangle and a brush whose messages carry no "points"
        manager.parseJSON(page, "{\"type\":4,\"color\":255}", 1);
        manager.parseJSON(page, "{\"type\":2}", 2);

        LinkedList<OperationVO> drawn = manager.getOperations(page);
        assertEquals(1, drawn.size());
        assertTrue(((BrushOperationVO) drawn.get(0)).getPoints().isEmpty());
    }
}
