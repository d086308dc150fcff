/*
 * Wraps the board list in two levels: a status beside a nested Result, whose list holds the
 * CircleCategoryDetail entries. Callers reach the boards through getResult().getList().
 */
package com.zalberex.www.bgi.Circle.model;

import java.util.ArrayList;

/**
 * The answer of r=sns.board.get_boardlist: status 1 on success and the boards at result.list.
 */
public class CircleCategoryInfo {

    private int status;
    /**
     * Null until set, so check it before calling getList(), or the call throws
     * NullPointerException.
     */
    private Result result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        private ArrayList<CircleCategoryDetail> list;

        public ArrayList<CircleCategoryDetail> getList() {
            return list;
        }

        public void setList(ArrayList<CircleCategoryDetail> list) {
            this.list = list;
        }
    }
}
