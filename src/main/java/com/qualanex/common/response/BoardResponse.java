/*
 * Parses a board-detail reply from the data object. Two optional arrays of id/name pairs become
 * BoardClass lists, and the required board object becomes a BoardDetail. A list is built only when
 * its key is present, so getBoardClasses and getBoardSorts may return null even on success. Once
 * parsing succeeds, board is always set. Any missing required key throws JSONException from the
 * constructor.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.BoardClass;
import com.qualanex.common.net.model.BoardDetail;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版块详情响应
 */
public class BoardResponse extends ApiResponse {
    
    private static final long serialVersionUID = 1L;
    
    private static final String KEY_BOARDCLASS = "boardclass";
    private static final String KEY_NAME = "name";
    private static final String KEY_ID ="id" ;
    
    private static final String KEY_BOARDSORT ="boardsort" ;
    private static final String KEY_BOARD ="board" ;
    private static final String KEY_HAS_FAVORITE ="has_favorite" ;;
    private static final String KEY_ICON ="icon" ;
    private static final String KEY_DESCRIPTION ="description" ;
    private static final String KEY_POSTPERM ="postperm" ;
    private static final String KEY_POSTS ="posts" ;
    /**
     * Null when the code is not CODE_SUCCESS or when data has no boardclass key; an empty array
     * gives an empty list.
     */
    private ArrayList<BoardClass> boardClasses; // 话题分类
    /**
     * Filled from boardsort, which has the same id/name shape as boardclass, so it reuses
     * BoardClass.
     */
    private ArrayList<BoardClass>boardSorts; // 帖子排序类型
    private BoardDetail board; // 版块详情
    
    /**
     * Instantiates a new board response.
     *
     * @param json the json
     * @param context the context
     * @throws JSONException the jSON exception
     */
    public BoardResponse(JSONObject json,Context context) throws JSONException {
        super(json, context);
        if (code != CODE_SUCCESS) {
            return;
        }
        JSONObject data = json.getJSONObject("data");
        // has() guards only the array itself. Every element inside must be an object with both id
        // and name, or getString throws and the whole parse fails.
        if (data.has(KEY_BOARDCLASS)) {
            JSONArray array = data.getJSONArray(KEY_BOARDCLASS);
            boardClasses = new ArrayList<BoardClass>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                BoardClass boardClass = new BoardClass();
                boardClass.setId(object.getString(KEY_ID));
                boardClass.setName(object.getString(KEY_NAME));
                boardClasses.add(boardClass);
                
            }
        }
        
        if (data.has(KEY_BOARDSORT)) {
            JSONArray array = data.getJSONArray(KEY_BOARDSORT);
            boardSorts = new ArrayList<BoardClass>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                BoardClass boardClass = new BoardClass();
                boardClass.setId(object.getString(KEY_ID));
                boardClass.setName(object.getString(KEY_NAME));
                boardSorts.add(boardClass);
              
            }
        }
        // Unlike the two arrays, board is read without a has() check, so a reply that lacks it
        // fails the whole parse.
        JSONObject jsonBoard = data.getJSONObject(KEY_BOARD);
        board = new BoardDetail();
        
        // has_favorite and postperm are read with getString, which in Android's org.json also
        // accepts a numeric value, and are then turned into ints by CommonUtils.parseIntOrDefault.
        int hasFavorite = CommonUtils.parseIntOrDefault(jsonBoard.getString(KEY_HAS_FAVORITE));
        board.setHasFavorite(hasFavorite);
        String icon = jsonBoard.getString(KEY_ICON);
        board.setIcon(icon);
        String description = jsonBoard.getString(KEY_DESCRIPTION);
        board.setDescription(description);
        int postperm = CommonUtils.parseIntOrDefault(jsonBoard.getString(KEY_POSTPERM));
        board.setPostPerm(postperm);
        String name = jsonBoard.getString(KEY_NAME);
        board.setName(name);
        // posts is kept as the raw string and is not converted to a number.
        String posts = jsonBoard.getString(KEY_POSTS);
        board.setPosts(posts);
    }

    
    /**
     * Returns the stored list itself, so changes made by a caller show through to this response.
     */
    public ArrayList<BoardClass> getBoardClasses() {
        return boardClasses;
    }


    
    public void setBoardClasses(ArrayList<BoardClass> boardClasses) {
        this.boardClasses = boardClasses;
    }


    
    public ArrayList<BoardClass> getBoardSorts() {
        return boardSorts;
    }


    
    public void setBoardSorts(ArrayList<BoardClass> boardSorts) {
        this.boardSorts = boardSorts;
    }


    
    public BoardDetail getBoard() {
        return board;
    }


    
    public void setBoard(BoardDetail board) {
        this.board = board;
    }
    
}
