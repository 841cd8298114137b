/*
 * Thin static wrappers over fastjson that turn JSON text into an object of a given class or Type
 * and turn any object back into JSON; main round-trips a sample object as a demonstration.
 */
package com.syvivio.emb.utils.json;

import com.alibaba.fastjson.JSONObject;
import com.pelderen.server.domain.vo.child.ChildVO;

import java.lang.reflect.Type;

/**
 * josn转换工具类
 */
public class JsonUtils {

    /**
     * 泛型方法 把json字符串转换为相应的JavaBean对象。
     *
     * @param jsonString json字符串
     * @param beanCalss  目标类
     */
    public static <T> T toObject(String jsonString, Class<T> beanCalss) {
        return JSONObject.parseObject(jsonString, beanCalss);
    }

    /**
     * 泛型方法 把json字符串转换为相应的类型对象。
     *
     * @param jsonString json字符串
     * @param type       目标类型
     */
    public static <T> T toObject(String jsonString, Type type) {
        // The Type form lets generic targets such as a parameterized list be named, which a Class
        // cannot express.
        return JSONObject.parseObject(jsonString, type);
    }

    /**
     * 将任意的java类转化为相应的json字符串
     */
    public static <T> String tojson(T bean) {
        return JSONObject.toJSONString(bean);
    }

    public static void main(String[] args) {
        ChildVO childVO = new ChildVO();
        childVO.setAge("1天");
        childVO.setChildId(655);
        // This second call overwrites 655, so the JSON carries childId 44300.
        childVO.setChildId(44300);

        String json = JsonUtils.tojson(childVO);
        System.out.println(json);
        ChildVO childVO1 = JsonUtils.toObject(json, ChildVO.class);
        String json2= JsonUtils.tojson(childVO1.getAge());
        System.out.println(json2);
    }

}
