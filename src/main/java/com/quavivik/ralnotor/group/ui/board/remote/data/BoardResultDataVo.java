package com.quavivik.ralnotor.group.ui.board.remote.data;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to adding a content to a board: empty when it was added, or the board's contents
 * when the board is full and one of them must be replaced.
 */
public class BoardResultDataVo implements Serializable {

    private List<BoardVo> boardList;

    public List<BoardVo> getBoardList() {
        return boardList;
    }

    public void setBoardList(List<BoardVo> boardList) {
        this.boardList = boardList;
    }
}
