/*
 * Validates a post's title and content and returns a ValidateParamsDO holding the pass flag and
 * the first failure message. isArticleParamValid checks the title first and checks the content
 * only if the title passes.
 */
package com.syvivio.emb.utils.business;

import com.syvivio.emb.domain.ValidateParamsDO;
import com.syvivio.emb.utils.StringUtils;

public class ArticleValidBusinessUtils {
    /**
     * 验证新增圈子参数
     */
    public static ValidateParamsDO isArticleParamValid(String title, String content) {
        ValidateParamsDO validateParamsDO = isTitleValid(title);
        if (validateParamsDO.isIstrue()){
            validateParamsDO = isContentValid(content);
        }
        return validateParamsDO;
    }

    /**
     * 验证标题参数
     */
    public static ValidateParamsDO isTitleValid(String title) {
        ValidateParamsDO validateParamsDO = new ValidateParamsDO();
        validateParamsDO.setIstrue(true);
        if (StringUtils.isBlank(title)) {
            validateParamsDO.setIstrue(false);
            validateParamsDO.setMessage("请输入标题");
        } else if (title.length()>20) {
            validateParamsDO.setIstrue(false);
            validateParamsDO.setMessage("帖子标题不能超过20个字");
        }
        return validateParamsDO;
    }

    /**
     * 验证内容参数
     */
    public static ValidateParamsDO isContentValid(String content) {
        ValidateParamsDO validateParamsDO = new ValidateParamsDO();
        validateParamsDO.setIstrue(true);
        if (StringUtils.isBlank(content)) {
            validateParamsDO.setIstrue(false);
            validateParamsDO.setMessage("请输入内容");
        } else if (content.length()>500) {
            validateParamsDO.setIstrue(false);
            validateParamsDO.setMessage("帖子内容不能超过500个字");
        }
        return validateParamsDO;
    }
}
