/*
 * Exposes a ResultModel in a rows/results/hasError/error shape. Rows come from the parent's stored
 * default model, hasError is the inverse of isSuccess, error reuses the result description, and
 * results reports a count that callers set on their own.
 */
package com.pelderen.server.domain.util;

import com.pelderen.server.domain.model.ResultModel;

import java.util.Map;

/**
 * 标准框架
 */
public class BuiResultModel extends ResultModel {

    private static final long serialVersionUID = -8200328061049507176L;

    public Object getRows() {
        // This calls the parent method directly, which skips the null-returning override below, so
        // rows still return the stored model.
        return super.getDefaultModel();
    }

    public static String ROW_KEY = "MP_ROW";

    /**
     * This is public and starts at 0. It changes only through setResults or direct field access.
     */
    public int count = 0;

    public void setResults(final int count) {
        this.count = count;
    }

    public int getResults() {
        return this.count;
    }

    public boolean getHasError() {
        return !super.isSuccess();
    }

    public String getError() {
        return super.getResultDesc();
    }

    /**
     * Both overrides return null from this subclass no matter what the parent holds.
     */
    @Override
    public Map<String, Object> getModels() {
        return null;
    }

    @Override
    public Object getDefaultModel() {
        return null;
    }
}
