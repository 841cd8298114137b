/*
 * Unit tests for the server domain types: result codes are looked up by their code string, the
 * mobile pattern accepts an 11-digit number starting with 1 and rejects a country prefix, ten
 * digits or a leading 2, a result's description falls back to its code's detail, and the default
 * model key follows the last non-empty key set.
 */
package com.pelderen.server.domain;

import com.pelderen.server.domain.enums.BusinessResultCode;
import com.pelderen.server.domain.enums.RegEmus;
import com.pelderen.server.domain.model.Result;
import com.pelderen.server.domain.model.ResultModel;
import com.pelderen.server.domain.util.BuiResultModel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class DomainRulesTest {

    @Test
    public void resultCodesAreFoundByTheirCode() {
        // Lookup works from a literal code and from the enum's own getCode, and it gives null for
        // an unknown code or null; toString yields the code.
        assertSame(BusinessResultCode.TOKEN_INVALID_ERROR, BusinessResultCode.getEnumByCode("000000000002"));
        assertSame(BusinessResultCode.MOBILE_NUMBER_ILLEGAL, BusinessResultCode.getEnumByCode(BusinessResultCode.MOBILE_NUMBER_ILLEGAL.getCode()));
        assertNull(BusinessResultCode.getEnumByCode("999999999999"));
        assertNull(BusinessResultCode.getEnumByCode(null));
        assertEquals("000000000002", BusinessResultCode.TOKEN_INVALID_ERROR.toString());
    }

    @Test
    public void mobilePatternTakesElevenDigitsFromOne() {
        String reg = RegEmus.getEnumByCode("mobile_number_check_reg").getReg();
        assertTrue("13800000000".matches(reg));
        assertFalse("+8613800000000".matches(reg));
        assertFalse("1380000000".matches(reg));
        assertFalse("23800000000".matches(reg));
    }

    @Test
    public void resultDescriptionPrefersItsOwnTextThenTheCode() {
        ResultModel result = new ResultModel(false, BusinessResultCode.LOGIN_PASSWORD_ERROR);
        assertEquals(BusinessResultCode.LOGIN_PASSWORD_ERROR.getDetail(), result.getResultDesc());
        // Blank text counts as unset, so two spaces still give the code's detail.
        result.setResultDesc("  ");
        assertEquals(BusinessResultCode.LOGIN_PASSWORD_ERROR.getDetail(), result.getResultDesc());
        result.setResultDesc("own");
        assertEquals("own", result.getResultDesc());
        // A model built without a code gives the fixed default description.
        assertEquals("结果描述", new ResultModel().getResultDesc());
    }

    @Test
    public void defaultModelFollowsTheLastKeyAndEmptyKeysFallBack() {
        ResultModel result = new ResultModel();
        // An empty key is replaced by Result.DEFAULT_MODEL_KEY.
        result.setDefaultModel("", "a");
        assertEquals(Result.DEFAULT_MODEL_KEY, result.getDefaultModelKey());
        result.setDefaultModel("k", "b");
        assertEquals("b", result.getDefaultModel());
        // setModel stores under BUSINESS_MODEL_KEY and leaves the default model unchanged.
        result.setModel("m");
        assertEquals("b", result.getDefaultModel());
        assertEquals("m", result.getModel(Result.BUSINESS_MODEL_KEY));

        BuiResultModel rows = new BuiResultModel();
        // BuiResultModel exposes the default model as rows, so getDefaultModel is null, and
        // hasError is the inverse of success.
        rows.setDefaultModel("row");
        rows.setSuccess(false);
        assertEquals("row", rows.getRows());
        assertNull(rows.getDefaultModel());
        assertTrue(rows.getHasError());
    }
}
